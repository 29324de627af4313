/*
 * Fills the toolbar and title fields of PostListActivity by id, each as a required lookup cast to
 * its type; the search view is found separately in the activity.
 */
package id.syvotro.app;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class PostListActivity_ViewBinding implements Unbinder {
    public PostListActivity_ViewBinding(PostListActivity postListActivity, View view) {
        postListActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbarPostList, "field 'toolbar'", Toolbar.class);
        postListActivity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
