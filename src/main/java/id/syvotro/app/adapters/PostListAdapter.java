/*
 * Shows HomePost entries or titles in one of three row styles, chosen by the viewType given to the
 * constructor rather than by position. Style 3 uses FeaturedPostViewHolder, style 7 uses
 * CategoryViewHolder, and any other value uses HorizontalPostViewHolder. Tapping a featured or
 * horizontal row opens DetailActivity for that post, and a long press is forwarded to the
 * OnItemClickListener when one is set. The two-argument constructor leaves viewType at 0, which
 * selects the horizontal style.
 */
package id.syvotro.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.jsoup.Jsoup;

import id.rmolkalteng.app.R;
import id.syvotro.app.DetailActivity;
import id.syvotro.app.home.HomePost;

import java.util.List;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomePost> posts;
    private int viewType;
    private Context context;
    private String category;
    private List<String> titles;

    /**
     * Receives long presses from featured and horizontal rows. It stays null until
     * setOnItemClickListener is called, and while it is null long presses are not consumed.
     */
    private OnItemClickListener itemClickListener;
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    /**
     * Counts posts when present, else titles, else zero; no constructor sets both lists.
     */
    @Override
    public int getItemCount() {
        if (posts != null){
            return posts.size();
        }
        if (titles != null){
            return titles.size();
        }

        return 0;
    }

    public PostListAdapter(List<HomePost> posts, Context context){
        this.posts = posts;
        this.context = context;
    }

    /**
     * With this constructor titles drives the row count, while the style 7 bind writes a fixed
     * text rather than reading titles.
     */
    public PostListAdapter(List<String> titles, Context context, int viewType ){
        this.titles = titles;
        this.viewType = viewType;
        this.context = context;
    }

    public PostListAdapter(List<HomePost> posts, String category, int viewType, Context context){
        this.posts = posts;
        this.viewType = viewType;
        this.category = category;
        this.context = context;
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // The layout follows the adapter's own view type, not the one passed in.
        switch (this.viewType) {
            case 3:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dummy_item,
                                parent, false);

                return new FeaturedPostViewHolder(view);
            case 7:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_category_layout,
                                parent, false);
                return new CategoryViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.post_list_horizontal, parent, false);

                return new HorizontalPostViewHolder(view, 1);

        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Example: an adapter built with viewType 3 binds every row as featured, reading
        // posts.get(position) for the title and image and putting the one adapter-wide category
        // label on each row.
        switch (viewType){
            case 3:
                FeaturedPostViewHolder fvh = (FeaturedPostViewHolder) holder;
                fvh.titleView.setText(Jsoup.parse(posts.get(position).getTitle()).text());
                // A post with no image skips loading and clears the image view.
                if (posts.get(position).getImg() != null)
                    Glide.with(context).load(posts.get(position).getImg()).into(fvh.imageView);
                else
                    Glide.with(context).clear(fvh.imageView);

                if (category != null)
                    fvh.categoryView.setText(category);
                break;

            case 7:
                CategoryViewHolder cvh = (CategoryViewHolder) holder;
                cvh.titleView.setText("Something");
                break;

            default:
                HorizontalPostViewHolder hvh = (HorizontalPostViewHolder) holder;
                // Jsoup strips the HTML from the title, so tags and entities do not show as raw
                // text.
                hvh.titleText.setText(Jsoup.parse(posts.get(position).getTitle()).text());
                // Image loading is skipped when there is no context, and the image view then keeps
                // whatever it showed before.
                if (context != null){
                    if (posts.get(position).getImg() != null)
                        Glide.with(context).load(posts.get(position).getImg()).into(hvh.imageView);
                    else
                        Glide.with(context).clear(hvh.imageView);

                }

                if (hvh.categoryText != null){
                    hvh.categoryText.setVisibility(View.VISIBLE);
                }

        }

    }



    /**
     * Handles a tap by opening DetailActivity for the post at the holder's current adapter
     * position. A long press shows a "Long click" toast and is then passed to the item listener,
     * if one is set.
     */
    private class HorizontalPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        private ImageView imageView;
        private TextView titleText, categoryText;

        public HorizontalPostViewHolder(@NonNull View itemView, int i) {
            super(itemView);
            titleText = itemView.findViewById(R.id.horizontal_textview);
            imageView = itemView.findViewById(R.id.horizontal_img_view);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at click time, so it reflects the holder's current place in the
            // adapter rather than the one it was bound at.
            int position = getAdapterPosition();
            Intent i = new Intent(context, DetailActivity.class);
            // Only the id, the title and an optional image are sent, with no date, category or
            // author extras.
            i.putExtra("ARG_POSTID", posts.get(position).getId());
            if (posts.get(position).getImg() != null)
                i.putExtra("ARG_IMAGE", posts.get(position).getImg());

            i.putExtra("ARG_TITLE", posts.get(position).getTitle());
            context.startActivity(i);
        }

        @Override
        public boolean onLongClick(View v) {
            Toast.makeText(context, "Long click", Toast.LENGTH_SHORT).show();
            if (itemClickListener != null){
                itemClickListener.onItemClick(v, getAdapterPosition());
                // Returning true consumes the long press; false lets it count as unhandled.
                return true;
            } else {
                return false;
            }
        }
    }

/**
 * Same tap and long-press handling as HorizontalPostViewHolder, without the toast.
 */
private class FeaturedPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        ImageView imageView;
        TextView titleView, categoryView;
        public FeaturedPostViewHolder(@NonNull View itemView) {
            super(itemView);
             titleView = itemView.findViewById(R.id.vl_title);
             categoryView = itemView.findViewById(R.id.vl_category);
             imageView = itemView.findViewById(R.id.featImg);
             itemView.setOnClickListener(this);
             itemView.setOnLongClickListener(this);
        }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        Intent i = new Intent(context, DetailActivity.class);
        i.putExtra("ARG_POSTID", posts.get(position).getId());
        if (posts.get(position).getImg() != null)
            i.putExtra("ARG_IMAGE", posts.get(position).getImg());

        i.putExtra("ARG_TITLE", posts.get(position).getTitle());
        context.startActivity(i);
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(v, getAdapterPosition());
            return true;
        } else {
            return false;
        }
    }
}

/**
 * Holds the item_title view, which onBindViewHolder fills with the same fixed text for every row.
 */
private class CategoryViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);

        }
    }
}
