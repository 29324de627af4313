/*
 * Gson model for a tag record holding its count, link, name, description, id, taxonomy and slug.
 * Only count, id and name have getters. toString prints all seven fields, each quoted, and shows
 * absent string keys as null.
 */
package id.syvotro.app.tags;

import com.google.gson.annotations.SerializedName;

public class Tag {

	@SerializedName("count")
	private int count;

	@SerializedName("link")
	private String link;

	@SerializedName("name")
	private String name;

	@SerializedName("description")
	private String description;

	@SerializedName("id")
	private int id;

	@SerializedName("taxonomy")
	private String taxonomy;

	@SerializedName("slug")
	private String slug;

	public int getCount(){
		return count;
	}

	public int getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	@Override
 	public String toString(){
		return 
			"Tag{" + 
			"count = '" + count + '\'' + 
			",link = '" + link + '\'' +
			",name = '" + name + '\'' +
			",description = '" + description + '\'' +
			",id = '" + id + '\'' +
			",taxonomy = '" + taxonomy + '\'' +
			",slug = '" + slug + '\'' +
			"}";
		}
}
