/*
 * Shows a scrolling list of YouTube entries fetched through Retrofit, in one of two modes chosen
 * by the "query" argument that onCreate reads: null lists the channel's videos, while any other
 * value, even an empty string, searches the channel's playlists. onCreateView builds the adapter
 * over the list for that mode, wires endless scrolling and row clicks, then starts the first
 * fetch. Both fetch methods share nextPageToken and the loading flag. Each successful response
 * stores the next token, appends its items to the list the adapter already holds and notifies it,
 * and loadMore uses the token to ask for the following page.
 */
package id.syvotro.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import id.rmolkalteng.app.R;
import id.syvotro.app.adapters.SectionPostAdapter;
import id.syvotro.app.playlist.PlaylistItem;
import id.syvotro.app.playlist.PlaylistSearch;
import id.syvotro.app.models.videos.ArticleItem;
import id.syvotro.app.models.videos.VideoListResponse;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import id.syvotro.app.others.EndlessRecyclerListener;
import id.syvotro.app.others.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends Fragment {

    /**
     * Empty on the first request, then replaced by each response's token; loadMore checks it to
     * decide whether another page exists.
     */
    private String nextPageToken = "";
    /**
     * Set before each request and cleared in both callbacks, so onLoadMore does not start a second
     * request while one is pending.
     */
    private boolean loading;
    private String query;
    private SectionPostAdapter adapter;
    /**
     * The adapter holds these lists, which is why responses append to them in place instead of
     * replacing them.
     */
    private List<ArticleItem> videos = new ArrayList<>();
    private List<PlaylistItem> playlists = new ArrayList<>();


    /**
     * Requests up to 25 channel videos for the current page; "contentDetails" is asked for because
     * the row click reads the video id from it.
     */
    private void fetchVideos(){
        loading = true;
        Call<VideoListResponse> call = RetrofitClient
               .getRetrofit()
               .create(WordpressApi.class)
               .getChannelVideos(AppConfig.YOUTUBE_VIDEOS_ENDPOINT,"YOUR_YOUTUBE_API_KEY",AppConfig.YOUTUBE_CHANNEL_ID,nextPageToken,"snippet,contentDetails",25);

        Log.e("Making Request","Url: "+call.request().url());

           call.enqueue(new Callback<VideoListResponse>() {
               @Override
               public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                   loading = false;
                   // A failed response or one with no body only clears loading, leaving the list
                   // and token as they were.
                   if (response.isSuccessful() && response.body() != null){
                      nextPageToken = response.body().getNextPageToken();
                      videos.addAll(response.body().getItems());
                      adapter.notifyDataSetChanged();
                   }
               }

               @Override
               public void onFailure(Call<VideoListResponse> call, Throwable t) {
                   loading = false;
                   // isAdded guards the toast because getContext returns null once the fragment is
                   // detached.
                   if (isAdded()) Toast.makeText(getContext(),"failed",Toast.LENGTH_SHORT).show();
               }
           });

    }




    /**
     * The key "query" must match the one read back in onCreate().
     */
    public static PlaylistFragment newInstance(String channelId,String query) {

        PlaylistFragment playlistFragment = new PlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chanelId",channelId);
        bundle.putString("query",query);
        playlistFragment.setArguments(bundle);
        return playlistFragment;
    }


    /**
     * Same paging flow as fetchVideos, but a search limited to the configured channel's playlists
     * that match query, 25 per page; the row click reads each result's playlist id.
     */
    private void fetchPlaylists(String query){
        loading = true;
        Call<PlaylistSearch> call = RetrofitClient
                .getRetrofit()
                .create(WordpressApi.class)
                .searchVideos(AppConfig.YOUTUBE_SEARCH_ENDPOINT,"YOUR_YOUTUBE_API_KEY", query,AppConfig.YOUTUBE_CHANNEL_ID,nextPageToken,"snippet","playlist",25);

        Log.e("Making Request","Url: "+call.request().url());

        call.enqueue(new Callback<PlaylistSearch>() {
            @Override
            public void onResponse(Call<PlaylistSearch> call, Response<PlaylistSearch> response) {
                loading = false;
                if (response.isSuccessful() && response.body() != null){
                    nextPageToken = response.body().getNextPageToken();
                    playlists.addAll(response.body().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PlaylistSearch> call, Throwable t) {
                loading = false;
                if (isAdded()) Toast.makeText(getContext(),"failed",Toast.LENGTH_SHORT).show();
                Log.e("Error","Msg: "+t.getLocalizedMessage());
            }
        });

    }





    /**
     * The framework recreates fragments through this public no-argument constructor, so state
     * travels in the arguments bundle.
     */
    public PlaylistFragment () {



    }


    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_playlists,container,false);
        RecyclerView recyclerView = layout.findViewById(R.id.playlistRecyclerView);

        // The adapter is bound to the list for the current mode; playlist rows use the
        // three-argument constructor.
        if(query==null){
            adapter = new SectionPostAdapter(videos,getContext());
        }else {
            adapter = new SectionPostAdapter(playlists,getContext(),true);
        }


        recyclerView.setAdapter(adapter);
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext(),R.anim.layout_animation_from_bottom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(animationController);
        // Starts the bottom-up layout animation for the first batch of rows.
        recyclerView.scheduleLayoutAnimation();

        recyclerView.addOnScrollListener(new EndlessRecyclerListener(layoutManager) {
            @Override
            public int getFooterLayoutId(int position) {
                return R.layout.add_items;
            }

            @Override
            public void onLoadMore(int currentPage, int totalCount) {
                // The loading check drops scroll events that arrive while a page is still in
                // flight.
                if (!loading){
                    Toast.makeText(getActivity(),"Loading more posts...",Toast.LENGTH_SHORT).show();
                    loadMore();
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both branches open PostListActivity with the same flags and differ only in the
                // id under "playlistId": the video's own id in video mode, the playlist id in
                // search mode; position indexes the list the adapter shows.
                if (query == null){
                    Intent intent = new Intent(getContext(),PostListActivity.class);
                    intent.putExtra("youtubeFrag",true);
                    intent.putExtra("yt_videos",true);
                    intent.putExtra("playlistId",videos.get(position).getContentDetails().getVideoId());
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getContext(),PostListActivity.class);
                intent.putExtra("youtubeFrag",true);
                intent.putExtra("yt_videos",true);
                intent.putExtra("playlistId",playlists.get(position).getId().getPlaylistId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        // The first page is fetched only after the adapter exists, because the callbacks call
        // notifyDataSetChanged on it.
        if(query==null){
            fetchVideos();
        }else {
            fetchPlaylists(query);
        }


        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView uses query to choose the mode.
        if (getArguments() != null){
            query = getArguments().getString("query");
        }
    }


    /**
     * loading is set before the token check, so once a response stores a null or empty token it
     * stays true and later scroll events start nothing more.
     */
    public void loadMore(){
        loading = true;
        if (nextPageToken != null && !nextPageToken.equals(""))
        {
            if (query == null){
                fetchVideos();
            }else {
                fetchPlaylists(query);
            }
        }
    }
}
