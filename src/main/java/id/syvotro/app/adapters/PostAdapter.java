/*
 * Binds the home feed list, where each item is either a CategorySection or a list of category
 * strings, and picks the row layout by testing the item's class. Section rows get their title and
 * a nested RecyclerView with a fresh PostListAdapter, which receives the click listener set here.
 * Category rows are refilled with one TextView per string. The listener must be set before rows
 * are bound, since it is handed over only at bind time.
 */
package id.syvotro.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.rmolkalteng.app.R;
import id.syvotro.app.home.CategorySection;

import java.util.List;

/**
 * Home feed: a List of "<id> <name>" category strings shown as one row of names, and
 * CategorySections each shown as its title above its posts. A section's type is the view type of
 * the PostListAdapter that shows its posts.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CATEGORIES = 0;
    private static final int TYPE_SECTION = 1;

    private List<Object> items;
    private Activity activity;
    /**
     * Passed to each section's PostListAdapter when it is bound; may be null.
     */
    private PostListAdapter.OnItemClickListener itemClickListener;

    public PostAdapter(List<Object> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void setOnItemClickListener(PostListAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a CategorySection is treated as a categories row, so it must be a
        // List<String> or null.
        return items.get(position) instanceof CategorySection ? TYPE_SECTION : TYPE_CATEGORIES;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_SECTION)
            return new SectionViewHolder(inflater.inflate(R.layout.home_section, parent, false));
        return new CategoriesViewHolder(inflater.inflate(R.layout.home_categories_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionViewHolder) {
            CategorySection section = (CategorySection) items.get(position);
            SectionViewHolder svh = (SectionViewHolder) holder;
            svh.titleView.setText(section.getTitle());
            // Featured cards go down the page; the other types scroll sideways.
            svh.recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                    section.getType() == 3 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
            // A new adapter and layout manager are built on every bind, so a recycled row never
            // shows the posts of the section it held before.
            PostListAdapter adapter = new PostListAdapter(section.getPosts(), section.getTitle(), section.getType(), activity);
            adapter.setOnItemClickListener(itemClickListener);
            svh.recyclerView.setAdapter(adapter);
        } else {
            @SuppressWarnings("unchecked")
            List<String> categories = (List<String>) items.get(position);
            CategoriesViewHolder cvh = (CategoriesViewHolder) holder;
            // Clearing first matters because holders are recycled; without it a reused row would
            // keep the old names and add the new ones after them.
            cvh.row.removeAllViews();
            if (categories == null) return;
            for (String category : categories) {
                // For "12 Sports" indexOf gives 2 and substring(3) yields "Sports"; a string with
                // no space gives -1, so substring(0) shows it whole.
                TextView name = (TextView) LayoutInflater.from(activity).inflate(R.layout.home_category_item, cvh.row, false);
                // Each string is "<id> <name>"; only the name is shown.
                name.setText(category.substring(category.indexOf(" ") + 1));
                cvh.row.addView(name);
            }
        }
    }

    private static class CategoriesViewHolder extends RecyclerView.ViewHolder {

        LinearLayout row;

        CategoriesViewHolder(@NonNull View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.homeCategoriesRow);
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView recyclerView;

        SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.homeSectionTitle);
            recyclerView = itemView.findViewById(R.id.homeSectionRecycler);
        }
    }
}
