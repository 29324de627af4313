/*
 * Picks one of two requests from the state set beforehand: getPost when postId is positive,
 * otherwise getPostBySlug when a slug is set. Every result goes to the callback. The callback must
 * be set before load, since each branch calls it without a null check.
 */
package id.syvotro.app.network;

import android.content.Context;

import id.syvotro.app.models.posts.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one post, by id when one is set and otherwise by slug.
 */
public class PostLoader {

	public interface PostLoadCallback {
		void onPostLoaded(Post post);

		void onError(String error);
	}

	private final WordpressApi api;
	private int postId;
	private String slug;
	private PostLoadCallback callback;

	public PostLoader(WordpressApi api, Context context) {
		this.api = api;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public void setCallback(PostLoadCallback callback) {
		this.callback = callback;
	}

	public void load() {
		// The id takes priority: with both set, the slug is ignored, and an id of 0 or less falls
		// through to the slug.
		if (postId > 0) {
			api.getPost(postId, null, null).enqueue(new Callback<Post>() {
				@Override
				public void onResponse(Call<Post> call, Response<Post> response) {
					if (response.isSuccessful() && response.body() != null) {
						callback.onPostLoaded(response.body());
					} else {
						callback.onError("HTTP " + response.code());
					}
				}

				@Override
				public void onFailure(Call<Post> call, Throwable t) {
					callback.onError(t.getMessage());
				}
			});
		} else if (slug != null) {
			api.getPostBySlug(slug, null).enqueue(new Callback<List<Post>>() {
				@Override
				public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
					// A slug query answers with a list. The first match is used, and an empty list
					// on success means no post has that slug.
					if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
						callback.onPostLoaded(response.body().get(0));
					} else {
						// An empty but successful answer and an HTTP error give different texts,
						// for example "Post not found" against "HTTP 500".
						callback.onError(response.isSuccessful() ? "Post not found" : "HTTP " + response.code());
					}
				}

				@Override
				public void onFailure(Call<List<Post>> call, Throwable t) {
					callback.onError(t.getMessage());
				}
			});
		} else {
			// With neither id nor slug set, the callback runs synchronously, before load returns.
			callback.onError("Post not found");
		}
	}
}
