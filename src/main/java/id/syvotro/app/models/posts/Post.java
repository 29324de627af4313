/*
 * One class serves as both the Gson model and the Room entity for the posts table. Gson fills the
 * fields from JSON by their SerializedName, and Room stores the same fields as columns through the
 * setters. Room can't store the nested Rendered and Image objects or the two lists directly. The
 * Converters class, registered on the entity, turns each of them into JSON text and back.
 */
package id.syvotro.app.models.posts;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import id.syvotro.app.models.categories.Category;

import java.util.List;

/**
 * A post of the WordPress REST API (wp/v2/posts) with the site plugin's extra fields: author_name,
 * featured_image, category_details and comment_count. Saved posts are stored as this entity.
 */
@Entity(tableName = "posts")
@TypeConverters(Post.Converters.class)
public class Post {

    /**
     * The REST id doubles as the primary key, with no autoGenerate, so a stored row's key always
     * comes from the API and at most one row exists per post id.
     */
    @PrimaryKey
    @SerializedName("id")
    private int id;

    @SerializedName("date")
    private String date;

    @SerializedName("link")
    private String link;

    /**
     * Title and content are objects holding HTML under rendered, so callers read
     * getTitle().getRendered() and may need to strip the markup.
     */
    @SerializedName("title")
    private Rendered title;

    @SerializedName("content")
    private Rendered content;

    /**
     * Holds only the category ids. categoryDetails carries the full Category objects for the same
     * post.
     */
    @SerializedName("categories")
    private List<Integer> categories;

    @SerializedName("comment_status")
    private String commentStatus;

    @SerializedName("author_name")
    private String author;

    @SerializedName("featured_image")
    private Image featuredImage;

    @SerializedName("category_details")
    private List<Category> categoryDetails;

    /**
     * An int, so an answer without comment_count leaves 0.
     */
    @SerializedName("comment_count")
    private int commentCount;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public Rendered getTitle() {
        return title;
    }

    public Rendered getContent() {
        return content;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public String getAuthor() {
        return author;
    }

    public Image getFeaturedImage() {
        return featuredImage;
    }

    public List<Category> getCategoryDetails() {
        return categoryDetails;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(Rendered title) {
        this.title = title;
    }

    public void setContent(Rendered content) {
        this.content = content;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setFeaturedImage(Image featuredImage) {
        this.featuredImage = featuredImage;
    }

    public void setCategoryDetails(List<Category> categoryDetails) {
        this.categoryDetails = categoryDetails;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * An HTML field of the REST API, such as {"rendered": "..."}.
     */
    public static class Rendered {

        /**
         * May hold HTML markup and entities, as the server renders it.
         */
        @SerializedName("rendered")
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }

    /**
     * The featured image: url is the size shown in lists and headers, source_url the original file.
     */
    public static class Image {

        @SerializedName("url")
        private String url;

        /**
         * The original file, while url is the smaller size.
         */
        @SerializedName("source_url")
        private String sourceUrl;

        public String getUrl() {
            return url;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }
    }

    /**
     * Stores the nested fields as JSON text columns.
     */
    public static class Converters {

        /**
         * One Gson instance serves every converter. Gson instances are thread-safe, so Room may
         * call these methods from any thread.
         */
        private static final Gson gson = new Gson();

        @TypeConverter
        public static String fromRendered(Rendered value) {
            // Gson writes a null value as the text null and reads that back as null, so a missing
            // title or image round-trips as null.
            return gson.toJson(value);
        }

        @TypeConverter
        public static Rendered toRendered(String value) {
            return gson.fromJson(value, Rendered.class);
        }

        @TypeConverter
        public static String fromImage(Image value) {
            return gson.toJson(value);
        }

        @TypeConverter
        public static Image toImage(String value) {
            return gson.fromJson(value, Image.class);
        }

        @TypeConverter
        public static String fromIds(List<Integer> value) {
            return gson.toJson(value);
        }

        @TypeConverter
        public static List<Integer> toIds(String value) {
            // The anonymous TypeToken subclass keeps the generic element type, which List.class
            // would lose. Without it, Gson would fill the list with Double values rather than
            // Integer ids.
            return gson.fromJson(value, new TypeToken<List<Integer>>() {}.getType());
        }

        @TypeConverter
        public static String fromCategories(List<Category> value) {
            return gson.toJson(value);
        }

        @TypeConverter
        public static List<Category> toCategories(String value) {
            // The TypeToken makes Gson build Category objects; a raw List would give maps instead.
            return gson.fromJson(value, new TypeToken<List<Category>>() {}.getType());
        }
    }
}
