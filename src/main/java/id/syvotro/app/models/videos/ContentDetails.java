package id.syvotro.app.models.videos;

import com.google.gson.annotations.SerializedName;

/**
 * The contentDetails of a video: its id.
 */
public class ContentDetails {

	@SerializedName("videoId")
	private String videoId;

	public String getVideoId() {
		return videoId;
	}
}
