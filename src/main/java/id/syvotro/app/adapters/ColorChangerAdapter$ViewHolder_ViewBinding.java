/*
 * Fills the two view fields of ColorChangerAdapter.ViewHolder; ButterKnife.bind finds this class
 * by the holder's name and calls the constructor. Each lookup fails at bind time if the id is
 * missing or its view has another type, and unbind leaves the fields set.
 */
package id.syvotro.app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class ColorChangerAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ColorChangerAdapter$ViewHolder_ViewBinding(ColorChangerAdapter.ViewHolder target, View source) {
        target.cardView = Utils.findRequiredViewAsType(source, R.id.colorItem, "field 'cardView'", CardView.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.colorCheckImage, "field 'check'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
