/*
 * Turns touches on a RecyclerView into item click and long-click callbacks that carry the touched
 * child view and its adapter position. A GestureDetector inspects each intercepted event: a single
 * tap reported while intercepting triggers onItemClick, and onLongPress finds the child under the
 * press and calls onItemLongClick. The listener never intercepts, so rows still receive their own
 * touch events.
 */
package id.syvotro.app.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PostTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ItemTouchCallback listener;

    public interface ItemTouchCallback{
        void onItemClick(View childView, int position);
        void onItemLongClick(View childView, int position);
    }



    public PostTouchListener(Context context, final RecyclerView recyclerView, final ItemTouchCallback listener) {

        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on tap-up makes gestureDetector.onTouchEvent return true for a
                // tap, which onInterceptTouchEvent uses as its click signal.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press over empty space finds no child and fires no callback.
                View childView = recyclerView.findChildViewUnder(e.getX(),e.getY());

                if(childView !=null && listener != null){
                    listener.onItemLongClick(childView,recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(),e.getY());

        if(childView!=null && listener!= null && gestureDetector.onTouchEvent(e)) {

            listener.onItemClick(childView,rv.getChildAdapterPosition(childView));

        }

        // Returning false lets events keep flowing to the child views, so this listener only
        // observes them.
        return false;
    }
}
