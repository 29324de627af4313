/*
 * Assigns noPostsLayout from the noPostsFound id in the inflated view. The required lookup throws
 * if that view is absent or is not a LinearLayout, and unbind does nothing.
 */
package id.syvotro.app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class MixedGridFragment_ViewBinding implements Unbinder {
  public MixedGridFragment_ViewBinding(MixedGridFragment target, View source) {
    target.noPostsLayout = Utils.findRequiredViewAsType(source, R.id.noPostsFound, "field 'noPostsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
