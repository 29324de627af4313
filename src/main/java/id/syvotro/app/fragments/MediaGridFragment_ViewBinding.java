/*
 * Fills MediaGridFragment's four view fields by looking up ids in an inflated view and casting
 * each view to its field's type. ButterKnife's required lookup throws if an id is missing or has
 * the wrong type, and names the field from the quoted string.
 */
package id.syvotro.app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class MediaGridFragment_ViewBinding implements Unbinder {
  public MediaGridFragment_ViewBinding(MediaGridFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mediaGrid, "field 'recyclerView'", RecyclerView.class);
    target.noPostsLayout = Utils.findRequiredViewAsType(source, R.id.noPostsFound, "field 'noPostsLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mediaSwipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Empty, so unbinding leaves every field pointing at its old view.
   */
  @Override
  public void unbind() {
  }
}
