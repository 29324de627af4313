/*
 * Gives every RecyclerView item the same inset on all four sides, taken either as raw pixels or
 * from a dimension resource.
 */
package id.syvotro.app;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {


    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Converts the dimension resource to whole pixels for the screen density before delegating.
     */
    public SpacingItemDecoration(Context context, int spacingId){
        this(context.getResources().getDimensionPixelSize(spacingId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring offsets add up: with spacing 8, two adjacent items sit 16 pixels apart
        // while the list edges get 8.
        super.getItemOffsets(outRect, view, parent, state);

        // same spacing on every side of each item
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
