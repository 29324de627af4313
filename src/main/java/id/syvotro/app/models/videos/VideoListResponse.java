package id.syvotro.app.models.videos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a YouTube playlistItems answer: the videos and the token of the next page (absent on
 * the last page).
 */
public class VideoListResponse {

	@SerializedName("nextPageToken")
	private String nextPageToken;

	@SerializedName("items")
	private List<ArticleItem> items;

	public String getNextPageToken() {
		return nextPageToken;
	}

	public List<ArticleItem> getItems() {
		return items;
	}
}
