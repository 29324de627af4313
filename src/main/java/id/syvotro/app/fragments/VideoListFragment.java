/*
 * Shows the videos of one YouTube playlist in a RecyclerView, fetches them page by page and opens
 * a player activity when a row is tapped. newInstance stores the playlist id in the arguments,
 * onCreate reads it back, and onCreateView wires the adapter, scroll and touch listeners before
 * calling loadVideos for the first page. Each response appends items to the shared videos list
 * that the adapter displays and stores the next page token. loadMore is called from the scroll
 * listener while no request is pending, and it fetches again only when such a token exists.
 */
package id.syvotro.app.fragments;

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
import id.syvotro.app.AppConfig;
import id.syvotro.app.YouTubePlayActivity;
import id.syvotro.app.adapters.ArticleAdapter;
import id.syvotro.app.models.videos.ArticleItem;
import id.syvotro.app.models.videos.VideoListResponse;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import id.syvotro.app.others.EndlessRecyclerListener;
import id.syvotro.app.others.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends Fragment {

	RecyclerView videosRecycler;
	ArticleAdapter adapter;
	/**
	 * Playlist id sent with each request. onCreate replaces it with the argument when arguments
	 * are present, and onCreateView loads nothing if it is null or empty.
	 */
	String playlistId = "YOUR_PLAYLIST_ID";
	/**
	 * The adapter shows this same list, so appending to it and calling notifyDataSetChanged is how
	 * new rows appear. Click positions index into it too.
	 */
	List<ArticleItem> videos = new ArrayList<>();
	/**
	 * This is set when a request starts and cleared by its response or failure, so onLoadMore
	 * requests nothing while one is in flight.
	 */
	boolean isLoading;
	/**
	 * Page token for the next request. It starts empty, so the first call asks for the first page;
	 * loadMore requests nothing while the token is null or empty.
	 */
	private String nextPageToken = "";

	private void loadVideos() {
		isLoading = true;
		WordpressApi wordpressApi = RetrofitClient.getRetrofit().create(WordpressApi.class);
		// A service is created per call from the shared Retrofit instance. The endpoint passed
		// through @Url is resolved against the base URL, and an absolute one replaces it. Each
		// page asks for 20 items with their snippet and contentDetails parts.
		Call<VideoListResponse> call = wordpressApi.getPlaylistItems(AppConfig.YOUTUBE_VIDEOS_ENDPOINT, "YOUR_YOUTUBE_API_KEY", AppConfig.YOUTUBE_CHANNEL_ID, nextPageToken, playlistId, "snippet,contentDetails", 20);
		Log.e("Making Request", "Url: " + call.request().url());
		call.enqueue(new Callback<VideoListResponse>() {
			@Override
			public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
				// The flag is cleared before the body checks, so an error response with a null
				// body still lets the next scroll trigger a request.
				isLoading = false;
				if (response.body() != null) {
					// The token is stored even when the item list is missing, so whether paging
					// continues depends on this response alone.
					VideoListFragment.this.setNextPageToken(response.body().getNextPageToken());
					if (response.body().getItems() != null) {
						VideoListFragment.this.videos.addAll(response.body().getItems());
					}
					adapter.notifyDataSetChanged();
				}
				// size() - 1 >= 0 holds only for a non-empty list, and only then is the first
				// title logged.
				if (response.body() != null && response.body().getItems() != null && response.body().getItems().size() - 1 >= 0) {
					Log.d("VideoListFragment", "onResponse: " + response.body().getItems().get(0).getSnippet().getTitle());
				}
			}

			@Override
			public void onFailure(Call<VideoListResponse> call, Throwable t) {
				isLoading = false;
				// isAdded guards the toast because the callback can arrive after the fragment has
				// left its activity, when getContext returns null.
				if (isAdded()) Toast.makeText(getContext(), "failed", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void setNextPageToken(String token) {
		this.nextPageToken = token;
	}

	public VideoListFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
		// A null id only produces a toast here. The load at the end of this method is then
		// skipped.
		if (playlistId == null) {
			Toast.makeText(getContext(), "Invalid playlist", Toast.LENGTH_SHORT).show();
		}
		videosRecycler = rootView.findViewById(R.id.playlistVideosRecyclerview);
		adapter = new ArticleAdapter(videos, getContext());
		videosRecycler.setAdapter(adapter);
		LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		videosRecycler.setLayoutManager(linearLayoutManager);
		videosRecycler.setLayoutAnimation(animation);
		videosRecycler.scheduleLayoutAnimation();
		videosRecycler.addOnScrollListener(new EndlessRecyclerListener(linearLayoutManager) {
			@Override
			public int getFooterLayoutId(int index) {
				return R.layout.add_items;
			}

			@Override
			public void onLoadMore(int lastTotal, int pageNumber) {
				if (!isLoading) {
					loadMore();
				}
			}
		});
		videosRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), videosRecycler, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getContext(), YouTubePlayActivity.class);
				// The tapped position indexes the same list the adapter shows. The video id from
				// contentDetails is passed to the player as the videoId extra.
				intent.putExtra("videoId", videos.get(position).getContentDetails().getVideoId());
				startActivity(intent);
			}

			@Override
			public void onItemLongClick(View view, int position) {
				Toast.makeText(getContext(), "CLicked " + position, Toast.LENGTH_SHORT).show();
			}
		}));
		if (playlistId != null && !playlistId.equals("")) {
			loadVideos();
		}
		return rootView;
	}


	/**
	 * The id travels under param1 in the arguments, so it survives fragment re-creation. onCreate
	 * reads it back into playlistId.
	 */
	public static VideoListFragment newInstance(String playlistId) {
		VideoListFragment fragment = new VideoListFragment();
		Bundle args = new Bundle();
		args.putString("param1", playlistId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			playlistId = getArguments().getString("param1");
		}

	}

	public void loadMore() {
		// Needs a non-empty page token. Without one, reaching the end of the list does nothing and
		// shows no toast.
		if (nextPageToken != null && !nextPageToken.equals("")) {
			Toast.makeText(getContext(), "Loading more posts...", Toast.LENGTH_SHORT).show();
			loadVideos();
		}
	}

}
