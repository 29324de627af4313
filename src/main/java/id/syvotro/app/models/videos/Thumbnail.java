/*
 * Gson model of one video thumbnail, holding its image url.
 */
package id.syvotro.app.models.videos;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {

	@SerializedName("url")
	private String url;

	public String getUrl() {
		return url;
	}
}
