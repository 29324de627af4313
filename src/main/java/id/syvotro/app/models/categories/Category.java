package id.syvotro.app.models.categories;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the WordPress REST API (wp/v2/categories) with the site plugin's image_url and
 * status fields. Also the stored row of CategoryDatabase, and the item of a post's category_details.
 */
@Entity(tableName = "categories")
public class Category {

    @PrimaryKey
    @SerializedName("id")
    private int id;

    @SerializedName("count")
    private int count;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("status")
    private String status;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
