package id.syvotro.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;

import id.rmolkalteng.app.R;

/**
 * ButterKnife.bind(this) in onCreate runs this constructor, so these fields are set before
 * onCreate uses appBarLayout, shareButton or commentButton. Some ids differ from the field names,
 * such as relatedPostsLayout feeding relatedPostLayout.
 */
public class DetailActivity_ViewBinding implements Unbinder {
    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        target.appBarLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.post_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.relatedPostsFrame = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relatedPostsFrame, "field 'relatedPostsFrame'", FrameLayout.class);
        target.relatedPostLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relatedPostsLayout, "field 'relatedPostLayout'", LinearLayout.class);
        target.shareButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", ImageView.class);
        target.commentButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.commentButton, "field 'commentButton'", ImageView.class);
        target.commentCountTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.commentCountTextView, "field 'commentCountTextView'", TextView.class);
        target.aboveWebview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.aboveWebview, "field 'aboveWebview'", ImageView.class);
        target.belowWebview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.belowWebview, "field 'belowWebview'", ImageView.class);
    }

    @Override
    public void unbind() {
    }

}
