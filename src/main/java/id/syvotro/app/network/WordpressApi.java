/*
 * Declares the HTTP calls the app makes through Retrofit: WordPress REST routes relative to the
 * base URL for settings, tags, categories, posts and comments, and three YouTube calls whose
 * address is given per call through @Url. Each method returns a Call that the caller runs itself,
 * and parameters passed as null are dropped from the query string.
 */
package id.syvotro.app.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import id.syvotro.app.models.categories.Category;
import id.syvotro.app.models.comments.Comment;
import id.syvotro.app.home.HomeResponse;
import id.syvotro.app.playlist.PlaylistSearch;
import id.syvotro.app.models.posts.Post;
import id.syvotro.app.tags.Tag;
import id.syvotro.app.models.videos.VideoListResponse;

import java.util.List;

public interface WordpressApi {
	@GET(value = "wordroid/v2/settings")
	Call<HomeResponse> getSettings();

	/**
	 * page is a primitive int and is always sent. The nullable search, exclude and hide_empty
	 * values are omitted when null.
	 */
	@GET("wp/v2/tags")
	Call<List<Tag>> getTags(@Query("page") int page, @Query("search") String search, @Query("exclude") String excludeArray, @Query("hide_empty") Integer hideEmpty);

	@GET("wp/v2/categories")
	Call<List<Category>> getCategories(@Query("page") Integer page, @Query("hide_empty") Integer hideEmpty, @Query("per_page") Integer perPage);

	@GET("wp/v2/posts")
	Call<List<Post>> getPosts(@Query("page") Integer page, @Query("categories") String categories, @Query("search") String search, @Query("per_page") Integer perPage, @Query("context") String context, @Query("tags") Integer tags, @Query("exclude") String exclude);

	@GET("wp/v2/categories")
	Call<List<Category>> searchCategories(@Query("page") Integer page, @Query("search") String search, @Query("parent") Integer parent);

	/**
	 * postId fills the {id} path segment, and slug and password go as query parameters alongside
	 * it.
	 */
	@GET("wp/v2/posts/{id}")
	Call<Post> getPost(@Path("id") Integer postId, @Query("slug") String slug, @Query("password") String password);

	/**
	 * Looks posts up by slug, so the result is a list even when a single post matches.
	 */
	@GET("wp/v2/posts/")
	Call<List<Post>> getPostBySlug(@Query("slug") String slug, @Query("password") String password);

	@GET("wp/v2/comments")
	Call<List<Comment>> getComments(@Query("post") Integer postId, @Query("parent") Integer parent, @Query("page") Integer page, @Query("search") String search, @Query("orderby") String order);

	/**
	 * The comment fields are sent as query parameters of the POST rather than as a request body.
	 * post and parent are primitives, so both are always present, and 0 as parent marks a
	 * top-level comment.
	 */
	@POST("wp/v2/comments")
	Call<Comment> createComment(@Query("post") int postId, @Query("parent") int parent, @Query("author_name") String name, @Query("author_email") String email, @Query("content") String content);

	@GET
	Call<VideoListResponse> getChannelVideos(@Url String url, @Query("key") String apiKey, @Query("channelId") String channelId, @Query("pageToken") String pageToken, @Query("part") String parts, @Query("maxResults") int perPage);

	/**
	 * Same shape as getChannelVideos plus a playlistId filter, with perPage sent as maxResults.
	 */
	@GET
	Call<VideoListResponse> getPlaylistItems(@Url String url, @Query("key") String apiKey, @Query("channelId") String channelId, @Query("pageToken") String pageToken, @Query("playlistId") String playlistId, @Query("part") String parts, @Query("maxResults") int perPage);

	@GET
	Call<PlaylistSearch> searchVideos(@Url String url, @Query("key") String apiKey, @Query("q") String query, @Query("channelId") String channelId, @Query("pageToken") String pageToken, @Query("part") String parts, @Query("type") String type, @Query("maxResults") int perPage);

}
