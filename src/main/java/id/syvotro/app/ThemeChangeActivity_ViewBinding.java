/*
 * Binds the two views ThemeChangeActivity marks with @BindView: ButterKnife.bind(this) creates
 * this class, whose constructor finds the recycler and toolbar by id under source and assigns
 * them, failing if either is absent or of another type; unbind does nothing.
 */
package id.syvotro.app;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class ThemeChangeActivity_ViewBinding implements Unbinder {
  public ThemeChangeActivity_ViewBinding(ThemeChangeActivity target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.colorRecycler, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.colorChangerToolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
