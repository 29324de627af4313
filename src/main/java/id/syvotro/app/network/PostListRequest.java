package id.syvotro.app.network;

import android.content.Context;

import id.syvotro.app.models.posts.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of posts with the filters set on it. The totals come from the x-wp-total and
 * x-wp-totalpages headers.
 */
public class PostListRequest {

	public interface OnPostsLoadedListener {
		void onPostsLoaded(List<Post> posts, int total, int pages);

		void onPostsLoadFailed(String error);
	}

	private final WordpressApi api;
	private OnPostsLoadedListener listener;
	private int page = 1;
	private String search;
	private String category;
	private String categoryId;
	private Integer tag;
	private String exclude;
	private int authorId;

	public PostListRequest(WordpressApi api, Context context) {
		this.api = api;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setSearchQuery(String search) {
		this.search = search;
	}

	/**
	 * The category id (or comma-separated ids) to filter by; null or "" for all categories.
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Used when no category is set; "0" means no filter.
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * 0 or null means no tag filter.
	 */
	public void setTag(Integer tag) {
		this.tag = tag != null && tag > 0 ? tag : null;
	}

	public void setTag(String tag) {
		try {
			setTag(tag == null ? null : Integer.valueOf(tag.trim()));
		} catch (NumberFormatException e) {
			this.tag = null;
		}
	}

	public void setExclude(String exclude) {
		this.exclude = exclude;
	}

	/**
	 * WordpressApi.getPosts takes no author filter, so the id is kept but not sent.
	 */
	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public void setListener(OnPostsLoadedListener listener) {
		this.listener = listener;
	}

	public void load() {
		String categories = category;
		if (categories == null || categories.isEmpty()) {
			categories = categoryId == null || categoryId.isEmpty() || categoryId.equals("0") ? null : categoryId;
		}
		String searchText = search == null || search.isEmpty() ? null : search;
		String excludeIds = exclude == null || exclude.isEmpty() ? null : exclude;

		api.getPosts(page, categories, searchText, 10, null, tag, excludeIds).enqueue(new Callback<List<Post>>() {
			@Override
			public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
				if (listener == null) {
					return;
				}
				if (response.isSuccessful() && response.body() != null) {
					listener.onPostsLoaded(response.body(),
							headerInt(response, "x-wp-total"), headerInt(response, "x-wp-totalpages"));
				} else {
					listener.onPostsLoadFailed("HTTP " + response.code());
				}
			}

			@Override
			public void onFailure(Call<List<Post>> call, Throwable t) {
				if (listener != null) {
					listener.onPostsLoadFailed(t.getMessage());
				}
			}
		});
	}

	static int headerInt(Response<?> response, String name) {
		String value = response.headers().get(name);
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
