package id.syvotro.app.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import id.rmolkalteng.app.R;
import id.syvotro.app.AppConfig;
import id.syvotro.app.MainApplication;
import id.syvotro.app.adapters.MainFeedAdapter;
import id.syvotro.app.models.posts.Post;
import id.syvotro.app.network.PostListRequest;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import id.syvotro.app.others.EndlessRecyclerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged list of posts with native ads mixed in.
 * Use one of the factory methods to create an instance of this fragment.
 */
public class PostListFragment extends Fragment {
    // Argument keys for the fragment's parameters
    private static final String ARG_QUERY = "param1";
    private static final String ARG_CATEGORY = "param2";
    private static final String ARG_TAG = "param3";
    private static final String ARG_AUTO_LOAD = "param4";
    private static final String ARG_AUTHOR_ID = "param5";
    private static final String ARG_CATEGORY_ID = "param6";

    private SwipeRefreshLayout swipeRefreshLayout;

    private String queryText;
    private String categorySlug;
    private String tagSlug;
    private int authorId;

    /**
     * Page 1 clears items before adding posts. Later pages append to the list.
     */
    private int currentPage = 1;
    private int totalPages;
    /**
     * Set false once a scroll load is requested and back to true when that request succeeds or
     * fails, so only one scroll-triggered load runs at a time.
     */
    private boolean canLoadMore = true;
    public LinearLayout loadingView;

    private List<Post> loadedPosts = new ArrayList<>();
    private boolean autoLoad;
    /**
     * Set by whichever path starts the first load, either setUserVisibleHint or onCreateView, so the other does not
     * start it again.
     */
    private boolean firstLoadStarted = false;

    public MainFeedAdapter postAdapter;
    private int categoryId;

    public LinearLayout errorView;

    LinearLayoutManager layoutManager;

    public PostListFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment using the provided parameters.
     *
     * @param query    Query for the search function
     * @param category category of a category archive page
     * @param tagId    tag of a tag archive page
     * @return A new instance of fragment PostListFragment.
     */
    public static PostListFragment newInstanceWithIds(int userId, String query, String category, String tagId, int categoryIdentifier, boolean shouldLoad) {
        // Same as newInstance but also stores an author id. Note that "param2" holds the
        // category and "param3" the tag, so the key numbers do not follow the parameter order.
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_AUTHOR_ID, userId);
        args.putString(ARG_QUERY, query);
        args.putString(ARG_TAG, tagId);
        args.putString(ARG_CATEGORY, category);
        args.putBoolean(ARG_AUTO_LOAD, shouldLoad);
        args.putInt(ARG_CATEGORY_ID, categoryIdentifier);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no author id. The author filter applies only when authorId is above zero.
     */
    public static PostListFragment newInstance(String query, String category, String tagId, int categoryIdentifier, boolean shouldLoad) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putString(ARG_TAG, tagId);
        args.putString(ARG_CATEGORY, category);
        args.putBoolean(ARG_AUTO_LOAD, shouldLoad);
        args.putInt(ARG_CATEGORY_ID, categoryIdentifier);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            queryText = getArguments().getString(ARG_QUERY);
            tagSlug = getArguments().getString(ARG_TAG);
            categorySlug = getArguments().getString(ARG_CATEGORY);
            autoLoad = getArguments().getBoolean(ARG_AUTO_LOAD);
            authorId = getArguments().getInt(ARG_AUTHOR_ID);
            categoryId = getArguments().getInt(ARG_CATEGORY_ID);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The argument also decides whether the first load starts here.
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            // Starts the first page load at most once per fragment, and only when the argument is
            // true.
            if (isVisibleToUser && !firstLoadStarted) {
                new LoadPostsTask().execute();
                firstLoadStarted = true;
            }
        }
    }

    // Native ads loaded so far, inserted into the list between posts.
    private List<NativeAd> nativeAds = new ArrayList<>();

    private List<Object> items = new ArrayList<>();

    // Inserts the loaded native ads into the list, one every five items.
    private void insertNativeAds() {

        // Worked example with adInterval at 5 and three ads: they go in at positions 5, 11 and 17,
        // because each earlier insert shifts the later positions by one (the +i). That leaves five
        // items between ads.
        int size = nativeAds.size();

        // No ad has loaded yet, so there is nothing to place.
        if (size <= 0) {
            return;
        }

        // A list of five or fewer items gets no ads.
        if (items.size() > 5) {
            for (int i = 0; i < size; i++) {

                // An ad is placed only at a position already inside the list. Ads that do not fit
                // wait in nativeAds for the next load.
                if (items.size() > adInterval + i) {

                    NativeAd nativead = nativeAds.get(i);

                    items.add(adInterval + i, nativead);

                    postAdapter.notifyItemInserted(adInterval + i);
                    adInterval += 5;
                }
            }
            nativeAds.removeAll(items);
        }
    }

    /**
     * Builds the request from the fragment's current fields (page, query, category, tag, author).
     * Results come back through the listener, not through the task's result.
     */
    private class LoadPostsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("Making Request", "Making Post List Request");
            WordpressApi service = RetrofitClient.getRetrofit().create(WordpressApi.class);
            PostListRequest request = new PostListRequest(service, getContext());
            request.setPage(currentPage);
            request.setSearchQuery(queryText);
            request.setCategory(categorySlug);
            request.setTag(tagSlug);

            // Author filtering applies only to a positive id.
            if (authorId > 0) request.setAuthorId(authorId);

            // Sent as decimal text; for example, 12 is sent as "12".
            request.setCategoryId("" + categoryId);

            request.setListener(new PostListRequest.OnPostsLoadedListener() {
                @Override
                public void onPostsLoaded(List<Post> posts, int postCount, int maxPage) {
                    // Re-enables scroll paging even when the page was empty.
                    canLoadMore = true;

                    // Once the view is gone, the posts and maxPage are discarded, but canLoadMore
                    // is still reset above.
                    if (getView() != null) {
                        // Page 1, from the first load or a pull-to-refresh, replaces the list
                        // instead of appending to it.
                        if (currentPage == 1) {
                            PostListFragment.this.items.clear();
                            adInterval = 5;
                            postAdapter.notifyDataSetChanged();
                        }

                        // onLoadMore compares against this value. While it is 0 (before the first
                        // success), scrolling starts no request.
                        PostListFragment.this.totalPages = maxPage;
                        PostListFragment.this.loadedPosts.addAll(posts);

                        PostListFragment.this.items.addAll(posts);

                        postAdapter.notifyDataSetChanged();

                        // An empty page shows the no-posts view, and any other page hides it.
                        errorView.setVisibility(View.GONE);
                        if (posts.size() <= 0) {
                            errorView.setVisibility(View.VISIBLE);
                        }

                        if (PostListFragment.this.swipeRefreshLayout.isRefreshing()) {
                            PostListFragment.this.swipeRefreshLayout.setRefreshing(false);
                        }

                        // Runs after the new posts are added, so ad positions count them.
                        insertNativeAds();
                        loadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPostsLoadFailed(String error) {
                    canLoadMore = true;

                    if (getView() != null) {
                        if (PostListFragment.this.swipeRefreshLayout.isRefreshing()) {
                            PostListFragment.this.swipeRefreshLayout.setRefreshing(false);
                        }
                        Toast.makeText(getContext(), "Failed "+error, Toast.LENGTH_SHORT).show();

                        errorView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });

            request.load();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Ads are requested after every page task. An ad that arrives later is only added to
            // nativeAds; it appears in the list at the next successful page load, when
            // insertNativeAds runs again.
            loadNativeAds();
        }
    }

    // List position where the next native ad is inserted.
    int adInterval = 5;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadNativeAds() {
        // With ads disabled nothing is requested, nativeAds stays empty, and insertNativeAds
        // returns at once.
        if (AppConfig.adsEnabled) {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.admob_native_unit_id));
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAd) {
                    // Both ad types share one list in arrival order.
                    nativeAds.add(nativeAd);
                }
            });
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeAd) {
                    nativeAds.add(nativeAd);
                }
            });

            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failure is only logged; no ad is added.
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting" + " to load another.");
                }
            };
            builder.withAdListener(adListener);

            AdLoader adLoader = builder.build();

            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_post_list, container, false);
        ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.postListRecyclerView);

        loadingView = view.findViewById(R.id.loadingView);

        swipeRefreshLayout = view.findViewById(R.id.listSwipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped and nothing is loaded. A refresh while
                // the fragment is not resumed starts no load.
                if (isNetworkAvailable()) {
                    if (isResumed()) {
                        // Going back to page 1 makes the callback clear the list first.
                        currentPage = 1;
                        new LoadPostsTask().execute();
                    }
                } else {
                    Toast.makeText(getContext(), "No network available", Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500)
        );

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext(),
                R.anim.layout_animation_from_bottom);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(animationController);
        postAdapter = new MainFeedAdapter(items);
        recyclerView.setAdapter(postAdapter);

        recyclerView.scheduleLayoutAnimation();

        recyclerView.addOnScrollListener(new EndlessRecyclerListener(layoutManager) {
            @Override
            public int getFooterLayoutId(int position) {
                return R.layout.add_items;
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // currentPage advances on every callback, even when no request follows. For
                // example, with totalPages 3 and currentPage 3, it becomes 4 and nothing loads.
                currentPage += 1;
                if (currentPage <= totalPages) {

                    if (canLoadMore) {
                        Toast.makeText(getContext(), "Loading more posts...", Toast.LENGTH_SHORT).show();
                        new LoadPostsTask().execute();
                    }

                    // Also set when a load was already pending, so further scrolls wait until the
                    // callback resets it.
                    canLoadMore = false;
                }
            }
        });

        // Only the first instance created while isNotificationOpened is false loads here
        // unconditionally, and it sets the flag. Later instances load only if autoLoad is set or
        // when setUserVisibleHint starts the load.
        if (!MainApplication.isNotificationOpened) {
            MainApplication.isNotificationOpened = true;

            new LoadPostsTask().execute();
            // Keeps setUserVisibleHint from starting a second first load.
            firstLoadStarted = true;

        } else {
            if (autoLoad) {
                new LoadPostsTask().execute();
            }
        }


        return view;
    }
}
