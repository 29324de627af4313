package id.syvotro.app;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import id.rmolkalteng.app.R;

public class ThemeChangeActivity_ViewBinding implements Unbinder {
  public ThemeChangeActivity_ViewBinding(ThemeChangeActivity target, View source) {
    target.recyclerView = butterknife.b.c_2.b(source, R.id.colorRecycler, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = butterknife.b.c_2.b(source, R.id.colorChangerToolbar, "field 'toolbar'", Toolbar.class);
  }
}
