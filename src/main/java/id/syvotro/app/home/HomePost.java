/*
 * Gson model for one post inside a section, holding its id, image string and title, which stay
 * read-only once parsed.
 */
package id.syvotro.app.home;

import com.google.gson.annotations.SerializedName;

public class HomePost {

	@SerializedName("id")
	private int id;

	@SerializedName("img")
	private String img;

	@SerializedName("title")
	private String title;

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}
}
