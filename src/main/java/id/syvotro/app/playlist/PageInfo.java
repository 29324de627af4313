package id.syvotro.app.playlist;

import com.google.gson.annotations.SerializedName;

/**
 * The pageInfo object of a search answer.
 */
public class PageInfo {

	@SerializedName("totalResults")
	private int totalResults;

	@SerializedName("resultsPerPage")
	private int resultsPerPage;
}
