/*
 * Gson model for one page of search results: the items on it and the token for the next page.
 * getNextPageToken returns null when the JSON has no nextPageToken key. toString covers every
 * field except that token and prints pageInfo as Object's default text.
 */
package id.syvotro.app.playlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistSearch {

	@SerializedName("regionCode")
	private String regionCode;

	@SerializedName("kind")
	private String kind;

	@SerializedName("pageInfo")
	private PageInfo pageInfo;

	public String getNextPageToken() {
		return nextPageToken;
	}

	@SerializedName("nextPageToken")
	private String nextPageToken;

	@SerializedName("etag")
	private String etag;

	public List<PlaylistItem> getItems() {
		return items;
	}

	@SerializedName("items")
	private List<PlaylistItem> items;

	@Override
 	public String toString(){
		return 
			"PlaylistSearch{" + 
			"regionCode = '" + regionCode + '\'' + 
			",kind = '" + kind + '\'' + 
			",pageInfo = '" + pageInfo + '\'' + 
			",etag = '" + etag + '\'' + 
			",items = '" + items + '\'' + 
			"}";
		}
}
