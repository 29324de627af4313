package id.syvotro.app.models.videos;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a YouTube playlistItems answer. The snippet is also read as getArticle() and
 * getTitle(), the contentDetails as getVideo() and getDetails().
 */
public class ArticleItem {

	@SerializedName("snippet")
	private Article snippet;

	@SerializedName("contentDetails")
	private ContentDetails contentDetails;

	public Article getSnippet() {
		return snippet;
	}

	public Article getArticle() {
		return snippet;
	}

	public Article getTitle() {
		return snippet;
	}

	public ContentDetails getContentDetails() {
		return contentDetails;
	}

	public ContentDetails getVideo() {
		return contentDetails;
	}

	public ContentDetails getDetails() {
		return contentDetails;
	}
}
