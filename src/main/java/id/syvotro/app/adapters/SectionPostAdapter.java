/*
 * Shows a title list drawn from either article items or playlist items, with the source fixed by
 * the constructor that was used. getItemCount and onBindViewHolder both branch on
 * usePlaylistItems, so the row count and the list read for each row come from the same source.
 * Rows use the post_list_2 layout, and only the title view is filled.
 */
package id.syvotro.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.rmolkalteng.app.R;
import id.syvotro.app.playlist.PlaylistItem;
import id.syvotro.app.models.videos.ArticleItem;

import java.util.List;

/**
 * Shows either ArticleItem rows or PlaylistItem rows, chosen by usePlaylistItems.
 */
public class SectionPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ArticleItem> items;
    boolean usePlaylistItems;
    /**
     * Stays null when the article constructor is used.
     */
    List<PlaylistItem> playlistItems;

    Context context;


    /**
     * usePlaylistItems stays false, so items drives the count.
     */
    public SectionPostAdapter(List<ArticleItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Passing false here leaves items null, so the adapter reports zero rows.
     */
    public SectionPostAdapter(List<PlaylistItem> playlistItems, Context context, boolean usePlaylistItems) {
        this.playlistItems = playlistItems;
        this.context = context;
        this.usePlaylistItems = usePlaylistItems;
    }

    @Override
    public int getItemCount() {
        if (usePlaylistItems) {
            return playlistItems == null ? 0 : playlistItems.size();
        } else {
            return items == null ? 0 : items.size();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.post_list_2, null, false);

        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a SectionViewHolder for every view
        // type.
        SectionViewHolder viewHolder = (SectionViewHolder)holder;
        TextView titleView = viewHolder.titleView;

        // Playlist rows take their text from the snippet's getText and article rows from getTitle;
        // the early return keeps the article branch from running for playlist rows.
        if(usePlaylistItems) {
            titleView.setText(playlistItems.get(position).getSnippet().getText());
            return;
        }
        titleView.setText(items.get(position).getSnippet().getTitle());

    }

    public class SectionViewHolder extends RecyclerView.ViewHolder{

        TextView titleView, categoryView;
        ImageView imageView;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.vl_title);
            categoryView = itemView.findViewById(R.id.vl_category);
            imageView = itemView.findViewById(R.id.featImg);
        }
    }
}
