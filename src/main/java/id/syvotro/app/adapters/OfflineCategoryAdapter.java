/*
 * FastAdapter item for one offline category, showing its name and a switch. On bind the switch
 * shows the category's enabled flag, and each user toggle is written straight back into that same
 * OfflineCategory object, so whoever holds the objects reads the choices from them.
 */
package id.syvotro.app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import org.jsoup.Jsoup;

import id.rmolkalteng.app.R;
import id.syvotro.app.models.category.OfflineCategory;

import java.util.List;

public class OfflineCategoryAdapter extends AbstractItem<OfflineCategoryAdapter, OfflineCategoryAdapter.OfflineCategoryViewHolder> {
private OfflineCategory category;

    public OfflineCategoryAdapter(OfflineCategory category, Context context) {
        this.category = category;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.offline_category_item;
    }

    @Override
    public OfflineCategoryViewHolder getViewHolder(View view) {
        return new OfflineCategoryViewHolder(view);
    }

    @Override
    public int getType() {
        return R.id.offline_category_item;
    }

    protected static class OfflineCategoryViewHolder extends FastAdapter.ViewHolder<OfflineCategoryAdapter> {

        TextView titleText;
        SwitchCompat toggle;

        public OfflineCategoryViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.category_text);
            toggle = view.findViewById(R.id.category_switch);

        }

        @Override
        public void unbindView(OfflineCategoryAdapter item) {

        }

        @Override
        public void bindView(OfflineCategoryAdapter item, List<Object> payloads) {
            // Jsoup turns the name into plain text, removing markup and decoding entities.
            titleText.setText(Jsoup.parse(item.category.getName()).text());
            // The previous item's listener goes first, so setChecked does not write to that item.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(item.category.isEnabled());
            // A new listener is attached on each bind, so a toggle updates only the category this
            // holder currently shows.
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.category.setEnabled(isChecked);
                }
            });
        }

    }
}
