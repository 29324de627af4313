package id.syvotro.app.models.videos;

import com.google.gson.annotations.SerializedName;

/**
 * The snippet of a video: its title (also read as getText()) and its thumbnails.
 */
public class Article {

	@SerializedName("title")
	private String title;

	@SerializedName("thumbnails")
	private Thumbnails thumbnails;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return title;
	}

	public Thumbnails getThumbnails() {
		return thumbnails;
	}
}
