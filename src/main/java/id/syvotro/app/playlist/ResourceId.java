package id.syvotro.app.playlist;

import com.google.gson.annotations.SerializedName;

/**
 * The id object of a search result: its kind and, for a playlist, the playlist id.
 */
public class ResourceId {

	@SerializedName("kind")
	private String kind;

	@SerializedName("playlistId")
	private String playlistId;

	public String getPlaylistId() {
		return playlistId;
	}
}
