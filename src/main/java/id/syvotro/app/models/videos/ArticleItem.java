package id.syvotro.app.models.videos;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a YouTube playlistItems answer: its snippet and its contentDetails.
 */
public class ArticleItem {

	@SerializedName("snippet")
	private Article snippet;

	@SerializedName("contentDetails")
	private ContentDetails contentDetails;

	public Article getSnippet() {
		return snippet;
	}

	public ContentDetails getContentDetails() {
		return contentDetails;
	}
}
