/*
 * Assigns DetailActivity's view fields from the given root view, looking each one up by id and
 * type; ButterKnife.bind in DetailActivity finds this class by its name. Each lookup names its
 * field, so a missing view or one of another type fails with an error that says which field.
 */
package id.syvotro.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import id.rmolkalteng.app.R;

public class DetailActivity_ViewBinding implements Unbinder {
    /**
     * Runs all eight lookups at once; the target fields are public or package-private so this
     * class can set them.
     */
    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.post_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.relatedPostsFrame = Utils.findRequiredViewAsType(source, R.id.relatedPostsFrame, "field 'relatedPostsFrame'", FrameLayout.class);
        target.relatedPostLayout = Utils.findRequiredViewAsType(source, R.id.relatedPostsLayout, "field 'relatedPostLayout'", LinearLayout.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", ImageView.class);
        target.commentButton = Utils.findRequiredViewAsType(source, R.id.commentButton, "field 'commentButton'", ImageView.class);
        target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.commentCountTextView, "field 'commentCountTextView'", TextView.class);
        target.aboveWebview = Utils.findRequiredViewAsType(source, R.id.aboveWebview, "field 'aboveWebview'", ImageView.class);
        target.belowWebview = Utils.findRequiredViewAsType(source, R.id.belowWebview, "field 'belowWebview'", ImageView.class);
    }

    @Override
    public void unbind() {
    }

}
