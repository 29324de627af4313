/*
 * Gson model for one entry of the home response's sections array, mapping each JSON key to a
 * private field through its SerializedName. Gson writes the fields directly, so the setters only
 * serve code that builds or changes objects; posts has no setter. Keys missing from the JSON leave
 * the ints at 0 and title, image and posts as null.
 */
package id.syvotro.app.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategorySection {

	public void setImage(String image) {
		this.image = image;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	@SerializedName("image")
	private String image;

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	@SerializedName("category_id")
	private int categoryId;

	@SerializedName("post_count")
	private int postCount;

	public void setTitle(String title) {
		this.title = title;
	}

	@SerializedName("title")
	private String title;

	public void setType(int type) {
		this.type = type;
	}

	@SerializedName("type")
	private int type;

	@SerializedName("posts")
	private List<HomePost> posts;

	public int getCategoryId() {
		return categoryId;
	}

	public String getImage() {
		return image;
	}

	public int getPostCount() {
		return postCount;
	}

	public List<HomePost> getPosts() {
		return posts;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}
}
