/*
 * Binds the fragment's errorView field to the noPostsFound layout, which PostListFragment shows
 * when a load fails or a page comes back empty; unbind does nothing.
 */
package id.syvotro.app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class PostListFragment_ViewBinding implements Unbinder {
    public PostListFragment_ViewBinding(PostListFragment target, View source) {
        target.errorView = Utils.findRequiredViewAsType(source, R.id.noPostsFound, "field 'errorView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
