/*
 * Lists the videos of one YouTube playlist, whose id comes from the playlistId extra, and opens
 * YouTubePlayActivity with the tapped item's video id. loadVideos sends the request through the
 * Retrofit WordPress API interface, appends the returned items to the videos list that
 * ArticleAdapter shows, and stores the next page token. Scrolling near the end calls
 * loadMoreVideos, which asks for another page only while a token is held and no request is in
 * flight.
 */
package id.syvotro.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import id.rmolkalteng.app.R;
import id.syvotro.app.adapters.ArticleAdapter;
import id.syvotro.app.models.videos.ArticleItem;
import id.syvotro.app.models.videos.VideoListResponse;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import id.syvotro.app.others.EndlessRecyclerListener;
import id.syvotro.app.others.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoListActivity extends AppCompatActivity {

    /**
     * Null before the first response, so the first request starts at the beginning of the
     * playlist; loadMoreVideos treats null or empty as no further page.
     */
    private String nextPageToken;
    /**
     * Set when a request starts and cleared in both callbacks; onLoadMore skips while it is true,
     * so two pages are not fetched at once.
     */
    boolean isLoading;
    Toolbar toolbar;
    String playlistId;
    /**
     * Backing list handed to the adapter; responses append to it and clicks index into it, so list
     * positions match adapter positions.
     */
    List<ArticleItem> videos = new ArrayList<>();
    ArticleAdapter videoAdapter;


    RecyclerView recyclerView;

    /**
     * Each call builds the API from the shared Retrofit client and asks for the page after
     * nextPageToken with the snippet and contentDetails parts; Retrofit on Android runs the
     * callback on the main thread, so it can update the adapter directly.
     */
    private void loadVideos() {
        isLoading = true;
        WordpressApi wordpressApi = RetrofitClient.getRetrofit().create(WordpressApi.class);
        Call<VideoListResponse> call = wordpressApi.getPlaylistItems(AppConfig.YOUTUBE_VIDEOS_ENDPOINT, "YOUR_YOUTUBE_API_KEY", AppConfig.YOUTUBE_CHANNEL_ID, nextPageToken,
                playlistId, "snippet,contentDetails", 20);

        Log.e("Making Request", "Url: " + call.request().url());
        call.enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                isLoading = false;

                if (response.body() != null) {
                    // The token is replaced on every body, even by null, which is how paging stops
                    // after the last page.
                    setNextPageToken(response.body().getNextPageToken());
                    // Items are appended after earlier pages, never replacing them, and the whole
                    // list is then redrawn.
                    if (response.body().getItems() != null) {
                        videos.addAll(response.body().getItems());
                        videoAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                // nextPageToken is left unchanged on failure, so clearing the flag lets the next
                // scroll retry the same page.
                isLoading = false;
                Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launching intent has no playlistId extra, getStringExtra returns null and
        // replaces this value, so the check below closes the screen.
        playlistId = "PLbMVogVj5nJQDqoiKtMDO1UK33uV-VEE3";
        setContentView(R.layout.activity_video_list);
        toolbar = findViewById(R.id.toolbarVideo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null) {
            playlistId = getIntent().getStringExtra("playlistId");
        }

        // Without a playlist the activity closes before the list is set up.
        if (playlistId == null) {
            Toast.makeText(getApplicationContext(), "Invalid playlist", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        recyclerView = findViewById(R.id.playlistVideosRecyclerview);
        videoAdapter = new ArticleAdapter(videos, getApplicationContext());
        recyclerView.setAdapter(videoAdapter);
        // The from-bottom layout animation is scheduled once, so it plays on the next layout pass
        // of the list.
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_from_bottom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(animationController);
        recyclerView.scheduleLayoutAnimation();
        // EndlessRecyclerListener calls onLoadMore as the list nears its end; getFooterLayoutId
        // returns add_items as the footer layout it asks for.
        recyclerView.addOnScrollListener(new EndlessRecyclerListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                if (!isLoading) {
                    Toast.makeText(getApplicationContext(), "Loading more posts...", Toast.LENGTH_SHORT).show();
                    loadMoreVideos();

                }

            }

            @Override
            public int getFooterLayoutId(int position) {
                return R.layout.add_items;

            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), YouTubePlayActivity.class);
                // The video id is taken from the item's contentDetails; position indexes into
                // videos.
                intent.putExtra("videoId", videos.get(position).getContentDetails().getVideoId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        loadVideos();
    }

    /**
     * A null or empty token means there is no next page, so nothing is requested; isLoading is
     * checked by the caller, not here.
     */
    public void loadMoreVideos() {

        if (nextPageToken != null && !nextPageToken.equals("")) {
            loadVideos();
        }
    }


}
