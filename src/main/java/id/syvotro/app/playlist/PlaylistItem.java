/*
 * Gson model for one entry of a search answer's items array, exposing its snippet and id. toString
 * labels itself ItemsItem and prints snippet and id as Object's default text, since neither class
 * overrides toString.
 */
package id.syvotro.app.playlist;

import com.google.gson.annotations.SerializedName;

public class PlaylistItem {

	@SerializedName("snippet")
	private Snippet snippet;

	@SerializedName("kind")
	private String kind;

	@SerializedName("etag")
	private String etag;

	@SerializedName("id")
	private ResourceId id;

	public Snippet getSnippet(){
		return snippet;
	}

	public ResourceId getId(){
		return id;
	}

	@Override
 	public String toString(){
		return 
			"ItemsItem{" + 
			"snippet = '" + snippet + '\'' + 
			",kind = '" + kind + '\'' + 
			",etag = '" + etag + '\'' + 
			",id = '" + id + '\'' + 
			"}";
		}
}
