/*
 * Gson model for the whole home response. MixedContentFragment adds getCategories as a single list
 * item, then every CategorySection from getSections; appVersion reads 0 when its key is absent.
 */
package id.syvotro.app.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeResponse {

	@SerializedName("app_version")
	private int appVersion;

	@SerializedName("update_title")
	private String updateTitle;

	@SerializedName("categories")
	private List<String> categories;

	@SerializedName("sections")
	private List<CategorySection> sections;

	public int getAppVersion() {
		return appVersion;
	}

	public List<String> getCategories() {
		return categories;
	}

	public List<CategorySection> getSections() {
		return sections;
	}

	 public String getUpdateTitle() {
		return updateTitle;
	}
}
