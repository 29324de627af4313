package id.syvotro.app.playlist;

import com.google.gson.annotations.SerializedName;

/**
 * The snippet of a search result; getText() gives its title.
 */
public class Snippet {

    @SerializedName("title")
    private String title;

    public String getText() {
		return title;
    }
}
