/*
 * Fills the view fields of OfflinePosts in ButterKnife style. The constructor finds the recycler
 * view, refresh layout and toolbar by id inside the given view, and each lookup is required and
 * cast to its expected type.
 */
package id.syvotro.app;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class OfflinePosts_ViewBinding implements Unbinder {
    public OfflinePosts_ViewBinding(OfflinePosts offlinePosts, View view) {
        offlinePosts.recyclerView = Utils.findRequiredViewAsType(view, R.id.offlineRecyclerView, "field 'recyclerView'", RecyclerView.class);
        offlinePosts.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.offlineSwipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        offlinePosts.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbarOffline, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
