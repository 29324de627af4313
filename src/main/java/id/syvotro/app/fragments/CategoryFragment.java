/*
 * Shows categories in a two-column grid, filled from the network page by page or from a local
 * database when no connection is up. The first load starts in setUserVisibleHint once the fragment
 * is both resumed and visible. It runs either a FetchCategoriesTask or a LoadCategoriesFromDbTask,
 * then sets fetched so it happens once. Network results come back through the CategoryLoader
 * listener set up in onCreateView. That listener reads currentPage to choose between replacing and
 * appending. Swipe-to-refresh resets currentPage to 1, and the endless scroll listener raises it.
 * The categories list is handed to the adapter, and each change to it is followed by an adapter
 * notification.
 */
package id.syvotro.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.rmolkalteng.app.R;
import id.syvotro.app.PostListActivity;
import id.syvotro.app.adapters.CategoryAdapter;
import id.syvotro.app.adapters.PostTouchListener;
import id.syvotro.app.database.CategoryDatabase;
import id.syvotro.app.models.categories.Category;
import id.syvotro.app.network.CategoryLoader;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import id.syvotro.app.others.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

  private int totalCount;
  private LinearLayout loadingView;
  private RecyclerView recyclerView;
  private List<Category> categories = new ArrayList<>();
  private CategoryAdapter categoryAdapter;
  /**
   * Page the next network fetch asks for; a refresh resets it to 1 and the scroll listener raises
   * it by one per call.
   */
  private int currentPage = 1;
  /**
   * Page count from the last network result, or 1 after a database load; it is 0 until a load
   * arrives, so a scroll fetch then sees 2 <= 0 and starts nothing.
   */
  private int totalPages;
  private SwipeRefreshLayout swipeRefresh;
  /**
   * Set once the first load has been started, so later visibility changes start no further load.
   */
  boolean fetched;
  private CategoryLoader categoryLoader;
  private WordpressApi apiService;


  public static CategoryFragment newInstance() {
    return new CategoryFragment();
  }

  /**
   * An empty result or a fragment without its view leaves the current list untouched. totalPages becomes 1,
   * so scrolling alone never fetches more pages after a database load.
   */
  private void showCategories(List<Category> loadedCategories){
    if(loadedCategories.size() > 0 && getView() != null){
      // Database results replace the whole list, unlike network pages after the first, which are
      // appended.
      categories.clear();
      totalCount += loadedCategories.size();

      if (swipeRefresh.isRefreshing()) {
        swipeRefresh.setRefreshing(false);
      }
      loadingView.setVisibility(View.GONE);
      totalPages = 1;
      categories.addAll(loadedCategories);
      categoryAdapter.notifyDataSetChanged();
      Toast.makeText(getActivity(), "Size: "+loadedCategories.size(), Toast.LENGTH_SHORT).show();
      Log.e("Category Database", "Setup complete");
    }

  }

  /**
   * Reads every stored category on a background thread and hands the list to showCategories on the
   * main thread.
   */
  public class LoadCategoriesFromDbTask extends AsyncTask<Void, Integer, List<Category>> {

    @Override
    protected List<Category> doInBackground(Void... voids) {
      CategoryDatabase categoryDb = CategoryDatabase.getCategoryDatabase(getActivity());
      // The DAO query runs twice: once for the logged count, and again for the list that is
      // returned.
      Log.e("Category Database", "Fetched " +
          categoryDb.getCategoryDao().getAll().size()+ " categories");
      return categoryDb.getCategoryDao().getAll();
    }

    @Override
    protected void onPostExecute(List<Category> storedCategories) {
      super.onPostExecute(storedCategories);
      showCategories(storedCategories);
    }
  }

  /**
   * A missing active network counts as offline; needs the fragment attached, since it reads the
   * system service through getActivity().
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager
        = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    View rootView = inflater.inflate(R.layout.fragment_category, container, false);
    swipeRefresh = rootView.findViewById(R.id.categorySwipeRefreshLayout);
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
      public void onRefresh() {
        // Resetting to page 1 makes the listener clear the old list before adding the new results.
        currentPage = 1;

          new FetchCategoriesTask().execute();
      }
    });
    swipeRefresh.setColorSchemeColors(
        getResources().getColor(R.color.colorAccent),
        getResources().getColor(R.color.md_green_500),
        getResources().getColor(R.color.md_yellow_500),
        getResources().getColor(R.color.md_orange_500),
        getResources().getColor(R.color.md_deep_purple_500)
    );
    recyclerView = rootView.findViewById(R.id.categoryRecyclerView);
    loadingView = rootView.findViewById(R.id.loadingView);

    final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

    // View type 0 spans both columns, view type 1 takes one column
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // categoryAdapter is assigned further down; the lookup still works because it only runs
        // during layout, after the adapter is set.
        switch (categoryAdapter.getItemViewType(position)) {
          case 0:
            return 2;
          case 1:
            return 1;
          default:
            return -1;
        }
      }
    });
    recyclerView.setLayoutManager(layoutManager);

    categoryAdapter = new CategoryAdapter(categories, getContext());
    recyclerView.scheduleLayoutAnimation();
    EndlessScrollListener endlessScrollListener = new EndlessScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // The page rises on every call, even past totalPages. With totalPages 3, calls fetch pages
        // 2 and 3, then 4, 5 and so on fetch nothing until a refresh resets the page.
        currentPage++;
        if (currentPage <= totalPages) {
          new FetchCategoriesTask().execute();
        }
      }
    };

    recyclerView.addOnScrollListener(endlessScrollListener);

    // A tap opens PostListActivity for the tapped category, and the tapped row's title view is
    // shared in the transition under the name "category_name".
    recyclerView.addOnItemTouchListener(new PostTouchListener(getContext(), recyclerView, new PostTouchListener.ItemTouchCallback() {
      @Override
      public void onItemClick(View view, int position) {
        Intent intent = new Intent(getContext(), PostListActivity.class);
        // The empty-string concatenation turns id, count and name into strings, while the image
        // URL is passed as it is.
        intent.putExtra("category", "" + categories.get(position).getId());
        intent.putExtra("posts_count", ""+categories.get(position).getCount());
        intent.putExtra("category_name", ""+categories.get(position).getName());
        intent.putExtra("img_url", categories.get(position).getImageUrl());

        ActivityOptionsCompat options =  ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.categoryTitle), "category_name");
        startActivity(intent, options.toBundle());
      }

      @Override
      public void onItemLongClick(View view, int position) {

      }
    }));

    recyclerView.setAdapter(categoryAdapter);

       // The service and loader exist only after the view is created. FetchCategoriesTask needs
       // them, and the isResumed() check in setUserVisibleHint keeps a fetch from starting before
       // this runs.
       apiService = RetrofitClient.getRetrofit().create(WordpressApi.class);
      categoryLoader = new CategoryLoader(apiService, getContext());
      categoryLoader.setListener(new CategoryLoader.OnCategoriesLoadedListener() {
          @Override
          public void onCategoriesLoaded(List<Category> loadedCategories, int pages, int totalCategories) {
            // Results arriving after the view is gone are dropped.
            if(getView() != null){
              // Page 1, from a first load or a refresh, drops the old list before the new results
              // are added.
              if(currentPage == 1)
                categories.clear();

              totalCount += loadedCategories.size();
              if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
              }
              loadingView.setVisibility(View.GONE);
              // Taken from the server's count, this bounds how far the scroll listener may fetch.
              totalPages = pages;
              List<Category> filtered = new ArrayList<Category>();

              // Categories with status "on" are left out
              for (int i = 0; i < loadedCategories.size(); i++){
                // A category's status must be non-null here, or the comparison throws.
                if(!loadedCategories.get(i).getStatus().equals("on")) {
                  filtered.add(loadedCategories.get(i));
                }
              }
              // Later pages are appended through the adapter with totalCategories, while page 1
              // replaces the whole list and redraws it.
              if(currentPage != 1)
                categoryAdapter.addCategories(filtered, totalCategories);
              else {
                categories.addAll(filtered);
                categoryAdapter.notifyDataSetChanged();
              }

              filtered.clear();

            }

          }

          @Override
          public void onCategoriesLoadFailed(String errorMessage) {
            // On failure only the refresh spinner stops; loadingView and the list stay as they
            // were.
            if(getView() != null){
              if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
              }
            }

          }
      });


    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Sets the loader's page to currentPage as read at run time, sets its refresh flag, and starts
   * the load off the main thread; results return through the listener set in onCreateView.
   */
  private class FetchCategoriesTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
      categoryLoader.setPage(currentPage);
      categoryLoader.setRefresh(true);
      categoryLoader.load();
      return null;
    }
  }
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The connection check picks the source: the network when connected, otherwise the stored
    // categories.
    if (isResumed() && isVisibleToUser && !fetched) {
      if(isNetworkAvailable()){
        new FetchCategoriesTask().execute();
      }
      else {
        new LoadCategoriesFromDbTask().execute();
      }
      fetched = true;
    }
  }
}
