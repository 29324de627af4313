/*
 * Lists WordPress tags in a vertical RecyclerView and fetches further pages as the user scrolls.
 * onCreateView builds the API service, adapter and scroll listener, then calls loadTags for the
 * first page. Each successful response appends tags to the adapter, hides the loading view and
 * reads the page totals from the response headers. The scroll listener advances currentPage and
 * calls loadTags again only while that page is within totalPages and canLoadMore is set. A
 * successful response raises that flag, and it is lowered once more is requested.
 */
package id.syvotro.app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import id.rmolkalteng.app.R;
import id.syvotro.app.adapters.TagsAdapter;
import id.syvotro.app.tags.Tag;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import id.syvotro.app.others.EndlessScrollListener;

import java.util.List;

public class TagsFragment extends Fragment {
	RecyclerView tagsRecycler;

	/**
	 * One-based page number sent as the page query, so the first request asks for page 1.
	 */
	int currentPage = 1;

	WordpressApi apiService;
	boolean canLoadMore;
	int totalPages;
	int totalCount;
	TagsAdapter adapter;
	LinearLayout loadingView;

	public static TagsFragment newInstance() {
		return new TagsFragment();
	}

	public TagsFragment() {

	}

	private void loadTags() {
		// Retrofit leaves the null search and exclude values out of the query, and hide_empty=1
		// keeps tags without posts out of the result.
		Call<List<Tag>> call = apiService.getTags(currentPage, null, null, 1);
		Log.e("MakingRequest", "Url: " + call.request().url());
		call.enqueue(new Callback<List<Tag>>() {
			@Override
			public void onResponse(Call<List<Tag>> call, Response<List<Tag>> response) {
				if (response.isSuccessful()) {
					loadingView.setVisibility(View.GONE);
					canLoadMore = true;
					// WordPress reports paging in the X-WP-TotalPages and X-WP-Total headers. For
					// example, 45 tags at the default 10 per page give totalPages 5, which caps
					// how far onLoadMore goes.
					totalPages = Integer.parseInt(response.headers().get("x-wp-totalpages"));
					totalCount = Integer.parseInt(response.headers().get("x-wp-total"));
					adapter.addTags(response.body());
				}
			}

			@Override
			public void onFailure(Call<List<Tag>> call, Throwable t) {
				Toast.makeText(getContext(), "Failed to load :"+t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_tags, container, false);
		loadingView = rootView.findViewById(R.id.loadingView);
		apiService = RetrofitClient.getRetrofit().create(WordpressApi.class);
		this.tagsRecycler = rootView.findViewById(R.id.tagsRecycler);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		this.tagsRecycler.setLayoutManager(llm);
		adapter = new TagsAdapter(getActivity());
		this.tagsRecycler.setAdapter(adapter);
		this.tagsRecycler.addOnScrollListener(new EndlessScrollListener(llm) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				// The page number is advanced before it is compared with totalPages. totalPages is
				// 0 until the first response arrives, so scrolling before then requests nothing.
				currentPage++;
				if (currentPage <= totalPages) {
					if (canLoadMore) {
						Toast.makeText(getContext(), "Loading more tags...", Toast.LENGTH_SHORT).show();
						loadTags();
					}
					// Cleared after a request is sent, so further scroll events skip loading until
					// a successful response sets it again.
					canLoadMore = false;
				}
			}
		});
		loadTags();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
