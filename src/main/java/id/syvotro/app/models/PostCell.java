/*
 * Builds a FastAdapter list row for a Post. getLayoutRes names the row layout and getViewHolder
 * wraps the inflated view, then ViewHolder.bindView fills that view from the item's post and
 * unbindView clears it when the row is recycled. The context given to the constructor is only used
 * for Glide image loading.
 */
package id.syvotro.app.models;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import org.jsoup.Jsoup;

import id.rmolkalteng.app.R;
import id.syvotro.app.models.posts.Post;

import java.util.List;

/**
 * A saved post as a FastAdapter row: its featured image and title. type is the item's view type.
 */
public class PostCell extends AbstractItem<PostCell, PostCell.ViewHolder> {
    Post post;
    Context context;
    int type;

    public PostCell(Post post, Context context, int type) {
        this.post = post;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.post_cell;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getType() {
        return type;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<PostCell> {

        ImageView imageView;
        TextView titleView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.featImg);
            titleView = view.findViewById(R.id.postCellTitle);
        }

        @Override
        public void bindView(PostCell item, List<Object> payloads) {
            // The rendered title is HTML, so Jsoup parses it and text() keeps only its plain text,
            // turning entities such as &amp; into their characters.
            titleView.setText(Jsoup.parse(item.post.getTitle().getRendered()).text());
            // Rows are recycled, so a post without an image must clear the view, or the previous
            // post's image would stay on screen.
            if (item.post.getFeaturedImage() != null)
                Glide.with(item.context).load(item.post.getFeaturedImage().getUrl()).into(imageView);
            else
                imageView.setImageDrawable(null);
        }

        @Override
        public void unbindView(PostCell item) {
            // Clearing both views on unbind keeps a recycled holder from showing stale content
            // before its next bindView.
            titleView.setText(null);
            imageView.setImageDrawable(null);
        }
    }
}
