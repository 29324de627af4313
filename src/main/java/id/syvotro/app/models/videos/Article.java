package id.syvotro.app.models.videos;

import com.google.gson.annotations.SerializedName;

/**
 * The snippet of a video: its title and its thumbnails.
 */
public class Article {

	@SerializedName("title")
	private String title;

	@SerializedName("thumbnails")
	private Thumbnails thumbnails;

	public String getTitle() {
		return title;
	}

	public Thumbnails getThumbnails() {
		return thumbnails;
	}
}
