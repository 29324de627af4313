/*
 * FastAdapter item for one color swatch: it holds a color resource and the context used to resolve
 * it, and its holder paints a card with that color.
 */
package id.syvotro.app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.ButterKnife;

import id.rmolkalteng.app.R;

import java.util.List;

public class ColorChangerAdapter extends AbstractItem<ColorChangerAdapter, ColorChangerAdapter.ViewHolder> {
    int colorRes;
    Context context;
    public ColorChangerAdapter(Context context, int colorRes){
        this.context =  context;
        this.colorRes = colorRes;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.color_grid_item;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getType() {
        // The view id doubles as this item's FastAdapter type, so every swatch shares one view
        // type.
        return R.id.colorItem;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<ColorChangerAdapter> {

        CardView cardView;
        ImageView check;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife fills cardView and check through the matching binding class.
            ButterKnife.bind(this,view);
        }

        @Override
        public void unbindView(ColorChangerAdapter item) {

        }

        @Override
        public void bindView(ColorChangerAdapter item, List<Object> payloads) {
            // Each bind hides the check mark, so a recycled holder never keeps one from an earlier
            // item.
            check.setVisibility(View.GONE);
            cardView.setCardBackgroundColor(item.context.getResources().getColor(item.colorRes));

        }

    }
}
