package id.syvotro.app.models.videos;

import com.google.gson.annotations.SerializedName;

/**
 * The contentDetails of a video: its id (also read as getId()).
 */
public class ContentDetails {

	@SerializedName("videoId")
	private String videoId;

	public String getVideoId() {
		return videoId;
	}

	public String getId() {
		return videoId;
	}
}
