/*
 * Shows a post feed with an image carousel on top, a paged list below it, native ads mixed into
 * the list, and a banner ad. Filters for category, search, exclusion and tag are read from the
 * arguments in onCreate and applied to the PostListRequest on each LoadPostsTask. The first page
 * is fetched from onCreateView or from setUserVisibleHint, depending on a process-wide flag and
 * the force flag. Further pages come from the endless scroll listener while currentPage stays
 * within totalPages. Each page reaches the listener in onCreateView, which splits posts between
 * sliderPosts and items and then requests native ads, spliced into items at nextAdPosition.
 */
package id.syvotro.app.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import org.jsoup.Jsoup;

import id.rmolkalteng.app.R;
import id.syvotro.app.AppConfig;
import id.syvotro.app.DetailActivity;
import id.syvotro.app.MainApplication;
import id.syvotro.app.adapters.MainFeedAdapter;
import id.syvotro.app.models.posts.Post;
import id.syvotro.app.network.PostListRequest;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import id.syvotro.app.others.EndlessScrollListener;
import id.syvotro.app.others.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleHomeWithSliderFragment extends Fragment {

  /**
   * Shown while a page after the first is loading, and hidden when its result or failure arrives.
   */
  RelativeLayout loadingMoreView;
  /**
   * Set whenever a load has been started for this instance, so setUserVisibleHint starts none of
   * its own.
   */
  boolean loadingStarted;
  private MainFeedAdapter postAdapter;
  /**
   * Holds Post and UnifiedNativeAd objects side by side; the click handler checks the type before
   * casting.
   */
  private List<Object> items = new ArrayList<>();

  private LinearLayout loadingView;
  CarouselView carouselView;

  private String category;
  private String searchQuery;
  private Integer tagId;
  private String excludeFilter;
  private boolean forceReload;

  PostListRequest postLoader;
  LinearLayoutManager layoutManager;

  private int currentPage = 1;
  /**
   * Index in items where the next native ad goes; starts at 1 and moves 5 further after each
   * placed ad.
   */
  private int nextAdPosition = 1;
  private int totalPages;

  AdLoader adLoader;

  /**
   * Buffer for the posts of the latest page that go to the list; cleared at the start of each
   * result.
   */
  private List<Post> pendingPosts = new ArrayList<>();
  /**
   * Never cleared here, so it keeps the first five posts that reach it for as long as the fragment
   * lives.
   */
  private List<Post> sliderPosts = new ArrayList<>();

  public SimpleHomeWithSliderFragment() {
    // Required empty public constructor
  }

  /**
   * Stores the filters under the keys onCreate reads back; tags is stored as an int.
   */
  public static SimpleHomeWithSliderFragment newInstance(String category, String searchQuery, String exclude, Integer tags, boolean refresh) {
    SimpleHomeWithSliderFragment fragment = new SimpleHomeWithSliderFragment();
    Bundle args = new Bundle();
    args.putString("arg_category", category);
    args.putString("arg_exclude",exclude);
    args.putString("arg_search", searchQuery);
    args.putBoolean("arg_force", refresh);
    args.putInt("tags", tags);
    fragment.setArguments(args);
    return fragment;
  }


  /**
   * The carousel asks for five pages, which sliderViewListener builds by reading sliderPosts at
   * the same position.
   */
  private void showSlider(){
    carouselView.setVisibility(View.VISIBLE);
    carouselView.setViewListener(sliderViewListener);
    carouselView.setPageCount(5);
  }


 /**
  * Each carousel page shows the post's featured image or a plain colour, its title, and its first
  * category name. Tapping the page opens DetailActivity for that post.
  */
 ViewListener sliderViewListener = new ViewListener() {
    @Override
    public View setViewForPosition(final int position) {

      final View v = getLayoutInflater().inflate(R.layout.slider_item_layout,null);
      ImageView sliderImageView = v.findViewById(R.id.sliderImageView);
      TextView sliderTitle = v.findViewById(R.id.sliderTitleView);
      TextView postCategory = v.findViewById(R.id.sliderCategoryTitle);

      if(sliderPosts.get(position).getFeaturedImage() != null)
        Glide.with(getActivity()).load(sliderPosts.get(position).getFeaturedImage().getUrl()).into(sliderImageView);
      else
        Glide.with(getActivity()).load(R.color.md_red_200).into(sliderImageView);
      // Jsoup parses the rendered title as HTML and text() keeps only its text, dropping tags and
      // entities.
      sliderTitle.setText(Jsoup.parse(sliderPosts.get(position).getTitle().getRendered()).text());
      if(sliderPosts.get(position).getCategoryDetails() != null &&
          sliderPosts.get(position).getCategoryDetails().size() > 0)
        postCategory.setText(Jsoup.parse(sliderPosts.get(position).getCategoryDetails().get(0).getName()).text());
      v.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getContext(), DetailActivity.class);
          // Unlike list taps, slider taps also pass the author and do not set the single-top flag.
          intent.putExtra("ARG_POSTID", sliderPosts.get(position).getId());
          if(sliderPosts.get(position).getFeaturedImage() != null )
            intent.putExtra("ARG_IMAGE", sliderPosts.get(position).getFeaturedImage().getUrl());
          intent.putExtra("ARG_TITLE", sliderPosts.get(position).getTitle().getRendered());
          intent.putExtra("ARG_DATESTRING", sliderPosts.get(position).getDate());
          intent.putExtra("ARG_AUTHOR", sliderPosts.get(position).getAuthor());

          ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v.findViewById(R.id.sliderImageView), "featImg");
          startActivity(intent, options.toBundle());

        }
      });

      return v;
    }
  };


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_simple_home_with_slider, container, false);
    // Binding sets carouselView, which is used later by showSlider.
    ButterKnife.bind(this, rootView);

    final LayoutAnimationController controller =
        AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);

    layoutManager = new LinearLayoutManager(getContext());
    loadingView = rootView.findViewById(R.id.loadingView);
    loadingMoreView = rootView.findViewById(R.id.loadingMoreView);

    RecyclerView recyclerView = rootView.findViewById(R.id.simpleHomeRecyclerView);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setLayoutAnimation(controller);

    postAdapter = new MainFeedAdapter(items);
    recyclerView.setAdapter(postAdapter);
    recyclerView.scheduleLayoutAnimation();

    // This first ad request runs before any posts exist. With items empty, the check 0 > 1 fails,
    // so ads arriving before posts are not placed.
    loadAd();

    EndlessScrollListener endlessScrollListener = new EndlessScrollListener(layoutManager) {
        @Override
        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            // As in the category grid, the page rises on every call, and loads stop once it passes
            // totalPages.
            currentPage++;
            if (currentPage <= totalPages) {
                loadingMoreView.setVisibility(View.VISIBLE);
                new LoadPostsTask().execute(currentPage);
            }
        }
    };

    recyclerView.addOnScrollListener(endlessScrollListener);
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Taps on ad rows do nothing; only Post entries open the detail screen.
        if(items.get(position) instanceof Post){
          Post post = (Post) items.get(position);
          Intent intent = new Intent(getContext(), DetailActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          intent.putExtra("ARG_POSTID", post.getId());
          if(post.getFeaturedImage() != null)
            intent.putExtra("ARG_IMAGE", post.getFeaturedImage().getUrl());
          intent.putExtra("ARG_TITLE", post.getTitle().getRendered());
          intent.putExtra("ARG_DATESTRING", post.getDate());

          ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.featImg), "featImg");
          startActivity(intent, options.toBundle());
        }

      }

      @Override
      public void onItemLongClick(View view, int position) {

      }
    }));

    WordpressApi apiService = RetrofitClient.getRetrofit().create(WordpressApi.class);

    postLoader = new PostListRequest(apiService, getContext());
    postLoader.setListener(new PostListRequest.OnPostsLoadedListener() {
        @Override
        public void onPostsLoaded(List<Post> posts, int total, int pages) {
          // Results that arrive after the view is gone are dropped.
          if(getView() != null){
            loadingMoreView.setVisibility(View.GONE);
            totalPages = pages;
            pendingPosts.clear();
            // The first five posts of a larger page fill the slider, the rest go to the list
            if(posts.size() > 5){
              // Example: a first page of 10 posts sends 0–4 to the slider and 5–9 to the list. A
              // later page of 10 finds the slider full and sends all 10 to the list. A page of 5
              // or fewer skips the slider entirely.
              for (int i = 0;  i < posts.size(); i++){
                if(sliderPosts.size() < 5){
                  sliderPosts.add(posts.get(i));
                }
                else {
                  pendingPosts.add(posts.get(i));
                }
              }
            }
            else
              pendingPosts.addAll(posts);

            items.addAll(pendingPosts);
            // The inserted range starts at the old size: with 12 items and 5 new posts, items
            // grows to 17 and positions 12–16 are inserted.
            postAdapter.notifyItemRangeInserted(items.size() - pendingPosts.size(), pendingPosts.size());

      // Runs after every page while the slider holds posts, setting the listener and page count
      // again each time.
      if(sliderPosts.size()  > 0)
        showSlider();
            loadingView.setVisibility(View.GONE);
            // Each page asks for more native ads, so slots among the newly added posts can be
            // filled.
            loadAd();
          }
        }

        @Override
        public void onPostsLoadFailed(String reason) {
          if(getView() != null){
            loadingMoreView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Failed "+reason, Toast.LENGTH_SHORT).show();
          }
        }
    });

    // The static flag lets only the first instance in the process load here. Later instances load
    // here only with forceReload, or else through setUserVisibleHint() once it sees them visible.
    if(!MainApplication.isListOpened){
      MainApplication.isListOpened = true;
      // Keeps setUserVisibleHint() from starting a second load for this instance.
      loadingStarted = true;
      Toast.makeText(getContext(), "Loading", Toast.LENGTH_SHORT).show();
      new LoadPostsTask().execute(currentPage);
    }
    else {
      if(forceReload) {
        loadingStarted = true;
        new LoadPostsTask().execute(currentPage);
      }
    }

    // The banner becomes visible only after an ad has loaded.
    final AdView adView = rootView.findViewById(R.id.adView);
    adView.loadAd(new AdRequest.Builder().build());
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
      }
    });

    return rootView;
  }




  /**
   * Each run applies the page passed as its first argument, plus every filter, to the shared
   * postLoader, then loads in the background. Results arrive through the listener set in
   * onCreateView.
   */
  private class LoadPostsTask extends AsyncTask<Integer, Void, Void> {

    @Override
    protected Void doInBackground(Integer... integers) {
      Log.e("Site URL", RetrofitClient.baseUrl);
      postLoader.setPage(integers[0]);
      postLoader.setTag(tagId);
      postLoader.setCategory(category);
      postLoader.setSearchQuery(searchQuery);
      postLoader.setExclude(excludeFilter);
      postLoader.load();
      return null;
    }
  }


  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Needs the fragment resumed and visible, and no load started yet by onCreateView or an
    // earlier call.
    if (isResumed() && isVisibleToUser && !loadingStarted) {
      Toast.makeText(getContext(), "Loading", Toast.LENGTH_SHORT).show();
      new LoadPostsTask().execute(currentPage);
      loadingStarted = true;
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments, the filters stay null and forceReload stays false.
    if (getArguments() != null) {
      category = getArguments().getString("arg_category");
      searchQuery = getArguments().getString("arg_search");
      // getInt returns 0 when the key is absent.
      tagId = getArguments().getInt("tags");
      excludeFilter = getArguments().getString("arg_exclude");
      forceReload = getArguments().getBoolean("arg_force");
    }
  }


  private void loadAd(){
    // Native ads are requested only when the app-wide flag is on; otherwise adLoader stays unset.
    if(AppConfig.NATIVE_ADS_ENABLED){
      AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.admob_native_unit_id));
      builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
          // While the loader is still loading, each ad goes into the next ad slot of the list,
          // slots being five items apart.
          Log.e("MakingRequest", "Loaded ad");

              String adLoadingStatus = "All loaded";
              if (adLoader.isLoading()) {
                adLoadingStatus = "Loading more";
                // Example: with 12 items and nextAdPosition 1, the ad goes in at index 1, later
                // posts shift down one, and nextAdPosition becomes 6. If items is not longer than
                // nextAdPosition, the ad is dropped.
                if(items.size() > nextAdPosition){
                  items.add(nextAdPosition,unifiedNativeAd);
                  postAdapter.notifyItemInserted(nextAdPosition);
                  nextAdPosition+=5;
                }
              }
              Log.e("MakingRequest", adLoadingStatus);

        }
      });

      builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
          }).withNativeAdOptions(new NativeAdOptions.Builder().build());

      adLoader = builder.build();
      // Asks for two native ads; each call replaces adLoader, which the callback above reads for
      // its loading state.
      adLoader.loadAds(new AdRequest.Builder().build(), 2);
    }


  }

}
