package id.syvotro.app.fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class MixedContentFragment_ViewBinding implements Unbinder {
  /**
   * Only swipeRefreshLayout is bound. The recycler is found by id in onCreateView.
   */
  public MixedContentFragment_ViewBinding(MixedContentFragment target, View source) {
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
  }
}
