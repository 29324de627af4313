/*
 * RecyclerView adapter that shows categories as rows with a background image, a name and a post
 * count. It holds the list passed in by reference, and addCategories grows that list in place and
 * then notifies the view. getItemViewType reports type 1 for each position, so onCreateViewHolder
 * inflates a category row every time.
 */
package id.syvotro.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.rmolkalteng.app.R;
import id.syvotro.app.models.categories.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Category> categories;
    Context context;
    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView titleView,countView;
        public CategoryViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.categoryBackground);
            titleView = itemView.findViewById(R.id.categoryTitle);
            countView = itemView.findViewById(R.id.categoryCount);

        }

    }

    public CategoryAdapter(List<Category> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        if(categories != null)
            return categories.size();
        else
            return 0;
    }


    /**
     * Needs a non-null list from the constructor, because addAll runs on it even though
     * getItemCount tolerates null. The index passed is the old size, where the first appended item
     * lands: with 10 rows and 5 added, size becomes 15, and 15 minus 5 gives 10.
     */
    public void addCategories(List<Category> categories,int size){
        this.categories.addAll(categories);
        // An exception from the notification is logged, not thrown.
        try {
            notifyItemInserted(this.categories.size()-categories.size());

        }catch (Exception e){
            Log.e("Fatal",e.getLocalizedMessage());
        }
    }


    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View viewItem) {
            super(viewItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_loading_bar,parent,false);
            return new LoadingViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item,parent,false);
        return new CategoryViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder){
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // The name is set only when present; the count is always set, followed by " BERITA".
            if (categories.get(position).getName() != null)
                viewHolder.titleView.setText(categories.get(position).getName());
            viewHolder.countView.setText(String.valueOf(categories.get(position).getCount()) + " BERITA");

            // If Glide throws while starting the load, the image falls back to a solid color
            // resource.
            try{
                Glide.with(context).load(categories.get(position).getImageUrl()).into(viewHolder.imageView);
            }catch (Exception e){
                e.printStackTrace();
                Glide.with(context).load(R.color.md_red_300).into(viewHolder.imageView);
            }
        }else if (holder instanceof LoadingViewHolder){

        }
    }


}
