package id.syvotro.app;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import id.rmolkalteng.app.R;

public class ThemeChangeActivity_ViewBinding implements Unbinder {
  public ThemeChangeActivity_ViewBinding(ThemeChangeActivity target, View source) {
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.colorRecycler, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.colorChangerToolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
