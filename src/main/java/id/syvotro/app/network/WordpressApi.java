package id.syvotro.app.network;

import g.q.k;
import g.q.o;
import g.q.p;
import g.q.t;

import id.syvotro.app.models.categories.Category;
import id.syvotro.app.models.channel.ChannelVideosResponse;
import id.syvotro.app.models.comments.Comment;
import id.syvotro.app.home.HomeResponse;
import id.syvotro.app.playlist.PlaylistSearch;
import id.syvotro.app.models.posts.Post;
import id.syvotro.app.tags.Tag;
import id.syvotro.app.models.videos.VideoListResponse;

import java.util.List;

/**
 * These map WordPress REST routes under wp/v2, plus one custom settings route. WordPress reports
 * page totals in the x-wp-total and x-wp-totalpages headers.
 */
public interface WordpressApi {
	@g.q.d_2(value = "wordroid/v2/settings")
	g.b_2<HomeResponse> getSettings();

	/**
	 * TagsFragment passes null for search and exclude, and 1 for hide_empty.
	 */
	@g.q.d_2("wp/v2/tags")
	g.b_2<List<Tag>> getTags(@p("page") int page, @p("search") String search, @p("exclude") String excludeArray, @p("hide_empty") Integer hideEmpty);

	@g.q.d_2("wp/v2/categories")
	g.b_2<List<Category>> getCategories(@p("page") Integer page, @p("hide_empty") Integer hideEmpty, @p("per_page") Integer perPage);

	@g.q.d_2("wp/v2/posts")
	g.b_2<List<Post>> getPosts(@p("page") Integer page, @p("categories") String categories, @p("search") String search, @p("per_page") Integer perPage, @p("context") String context, @p("tags") Integer tags, @p("exclude") String exclude);

	@g.q.d_2("wp/v2/categories")
	g.b_2<List<Category>> searchCategories(@p("page") Integer page, @p("search") String search, @p("parent") Integer parent);

	/**
	 * The id fills the {id} segment of the path. Slug and password are sent as well.
	 */
	@g.q.d_2("wp/v2/posts/{id}")
	g.b_2<Post> getPost(@o("id") Integer postId, @p("slug") String slug, @p("password") String password);

	@g.q.d_2("wp/v2/posts/")
	g.b_2<List<Post>> getPostBySlug(@p("slug") String slug, @p("password") String password);

	@g.q.d_2("wp/v2/comments")
	g.b_2<List<Comment>> getComments(@p("post") Integer postId, @p("parent") Integer parent, @p("page") Integer page, @p("search") String search, @p("orderby") String order);

	/**
	 * This is the only route here that sends a write. Post and parent are primitive ints, so they
	 * cannot be left null.
	 */
	@k("wp/v2/comments")
	g.b_2<Comment> createComment(@p("post") int postId, @p("parent") int parent, @p("author_name") String name, @p("author_email") String email, @p("content") String content);

	/**
	 * These three take a full endpoint address in url rather than a path. Their key, pageToken,
	 * part and maxResults parameters follow the YouTube Data API.
	 */
	@g.q.d_2
	g.b_2<ChannelVideosResponse> getChannelVideos(@t String url, @p("key") String apiKey, @p("channelId") String channelId, @p("pageToken") String pageToken, @p("part") String parts, @p("maxResults") int perPage);

	@g.q.d_2
	g.b_2<VideoListResponse> getPlaylistItems(@t String url, @p("key") String apiKey, @p("channelId") String channelId, @p("pageToken") String pageToken, @p("playlistId") String plyalistId, @p("part") String parts, @p("maxResults") int perPage);

	@g.q.d_2
	g.b_2<PlaylistSearch> searchVideos(@t String url, @p("key") String apiKey, @p("q") String query, @p("channelId") String channelId, @p("pageToken") String pageToken, @p("part") String parts, @p("type") String type, @p("maxResults") int perPage);

}
