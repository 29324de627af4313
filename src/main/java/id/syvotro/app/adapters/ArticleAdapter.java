/*
 * Binds a list of ArticleItem entries into RecyclerView rows inflated from post_list_2, with one
 * view holder type for every row. Each bind reads the item's snippet, shows its title and has
 * Glide load the high thumbnail URL into the row image.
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

import com.bumptech.glide.Glide;

import id.rmolkalteng.app.R;
import id.syvotro.app.models.videos.Article;
import id.syvotro.app.models.videos.ArticleItem;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ArticleItem> items = new ArrayList<>();
    Context context;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing, so the adapter can be attached
        // before any data has arrived.
        return items == null ? 0 : items.size();
    }

    public ArticleAdapter(List<ArticleItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.post_list_2, parent, false);


        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns an ArticleViewHolder for every view
        // type.
        ArticleViewHolder articleViewHolder = (ArticleViewHolder)holder;
        Article article = items.get(position).getSnippet();

        articleViewHolder.titleView.setText(article.getTitle());
        // The chain getThumbnails().getHigh().getUrl() has no null checks, so each snippet must
        // carry a high thumbnail with a URL.
        Glide.with(context).load(article.getThumbnails().getHigh().getUrl()).into(articleViewHolder.imageView);
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder{

        TextView titleView, categoryView;
        ImageView imageView;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.vl_title);
            categoryView = itemView.findViewById(R.id.vl_category);
            imageView = itemView.findViewById(R.id.featImg);
        }
    }
}
