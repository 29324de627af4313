/*
 * Gson model of one comment. Gson fills the private fields by their JSON names, and the class has
 * only getters, so an instance is not changed once parsed. The comment's HTML sits in the nested
 * Content class.
 */
package id.syvotro.app.models.comments;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A comment of the WordPress REST API (wp/v2/comments), with the site plugin's reply_count: the
 * number of approved replies to it.
 */
public class Comment {

    @SerializedName("id")
    private int id;

    @SerializedName("post")
    private int post;

    @SerializedName("parent")
    private int parent;

    @SerializedName("author_name")
    private String authorName;

    /**
     * Keyed by avatar size in pixels written as text, each key mapped to an image URL.
     */
    @SerializedName("author_avatar_urls")
    private Map<String, String> authorAvatarUrls;

    @SerializedName("date")
    private String date;

    @SerializedName("content")
    private Content content;

    /**
     * An int, so a comment whose answer lacks reply_count parses with 0 here.
     */
    @SerializedName("reply_count")
    private int replyCount;

    public int getId() {
        return id;
    }

    public int getPost() {
        return post;
    }

    public String getAuthorName() {
        return authorName;
    }

    public Map<String, String> getAuthorAvatarUrls() {
        return authorAvatarUrls;
    }

    public String getDate() {
        return date;
    }

    public Content getContent() {
        return content;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public static class Content {

        @SerializedName("rendered")
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }
}
