/*
 * Assigns the fragment's package-private view fields from the inflated layout when
 * ButterKnife.bind(this, v) runs in onCreateView. Each lookup names the field in its description,
 * and ButterKnife fails with that description if the view is missing or has another type.
 */
package id.syvotro.app.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.rmolkalteng.app.R;

public class PostFragment_ViewBinding implements Unbinder {
    /**
     * Every field the fragment reads before the post loads (fab, fab1 to fab3, cardView,
     * commentCountTextView) is set here, so bind must come first.
     */
    public PostFragment_ViewBinding(PostFragment target, View source) {
        target.relatedPostsLayout = Utils.findRequiredViewAsType(source, R.id.relatedPostsLayout, "field 'relatedPostsLayout'", LinearLayout.class);
        target.relatedPostsFrame = Utils.findRequiredViewAsType(source, R.id.relatedPostsFrame, "field 'relatedPostsFrame'", FrameLayout.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        target.fab1 = Utils.findRequiredViewAsType(source, R.id.fab1, "field 'fab1'", FloatingActionButton.class);
        target.fab2 = Utils.findRequiredViewAsType(source, R.id.fab2, "field 'fab2'", FloatingActionButton.class);
        target.fab3 = Utils.findRequiredViewAsType(source, R.id.fab3, "field 'fab3'", FloatingActionButton.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.commentCard, "field 'cardView'", CardView.class);
        target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.commentCountTextView, "field 'commentCountTextView'", TextView.class);
        target.aboveWebview = Utils.findRequiredViewAsType(source, R.id.aboveWebview, "field 'aboveWebview'", ImageView.class);
        target.belowWebview = Utils.findRequiredViewAsType(source, R.id.belowWebview, "field 'belowWebview'", ImageView.class);
    }

    /**
     * Left empty, so the fragment keeps its view references after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
