/*
 * Backs a RecyclerView of tags that grows as addTags appends pages of results. Each bound row
 * shows a tag's name and count and gets a click listener that starts PostListActivity filtered by
 * that tag.
 */
package id.syvotro.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.rmolkalteng.app.R;
import id.syvotro.app.PostListActivity;
import id.syvotro.app.tags.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag rows with name and post count. A tap opens that tag's posts in PostListActivity.
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {

    /**
     * Owned by the adapter; callers add only through addTags, which keeps the change notifications
     * in step with the list.
     */
    private List<Tag> tags = new ArrayList<>();
    private Activity activity;

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, countView;

        public TagViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tagName);
            countView = itemView.findViewById(R.id.tagCount);
        }
    }

    public TagsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addTags(List<Tag> newTags) {
        // The old size is the first new position: with 10 tags and 5 added, rows 10 to 14 are
        // announced, so the existing rows are not redrawn.
        int start = tags.size();
        tags.addAll(newTags);
        notifyItemRangeInserted(start, newTags.size());
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, parent, false);
        return new TagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // Final so the click listener below keeps this row's tag; the listener is replaced on each
        // bind, so a recycled row opens its new tag.
        final Tag tag = tags.get(position);
        holder.nameView.setText(tag.getName());
        holder.countView.setText(String.valueOf(tag.getCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" is PostListActivity's "no category"; the tag id filters the posts.
                Intent intent = new Intent(activity, PostListActivity.class);
                intent.putExtra("category", "0");
                intent.putExtra("category_name", tag.getName());
                intent.putExtra("tag", tag.getId());
                activity.startActivity(intent);
            }
        });
    }
}
