package id.syvotro.app.others;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * EndlessScrollListener for callers that take onLoadMore without the view.
 */
public abstract class EndlessRecyclerListener extends EndlessScrollListener {

    public EndlessRecyclerListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        onLoadMore(page, totalItemsCount);
    }

    /**
     * Layout shown below the list while the next page loads.
     */
    public int getFooterLayoutId(int position) {
        return 0;
    }
}
