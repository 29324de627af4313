/*
 * Gson model of a snippet's thumbnails, of which only high is read.
 */
package id.syvotro.app.models.videos;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

	@SerializedName("high")
	private Thumbnail high;

	public Thumbnail getHigh() {
		return high;
	}
}
