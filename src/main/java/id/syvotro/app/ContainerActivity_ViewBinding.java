/*
 * Assigns ContainerActivity's toolbar and title fields from views found by id in the source view;
 * a missing or wrongly typed view makes construction fail.
 */
package id.syvotro.app;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class ContainerActivity_ViewBinding implements Unbinder {
    public ContainerActivity_ViewBinding(ContainerActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarPostList, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
