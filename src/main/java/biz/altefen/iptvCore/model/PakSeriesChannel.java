/*
 * Serializable record for one series or video entry, holding text fields for cast, category,
 * dates, description and area, integer ids and flags, and an episode string shaped like a URL with
 * a query part. Derived values come from two fields. getImagePath and setLogoHighlight build full
 * image addresses from logo using a fixed media host prefix, while getParams and getChannelId read
 * the query part of episode. equals and hashCode cover the same fourteen fields.
 */
package biz.altefen.iptvCore.model;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 剧集数据类
 */
@SuppressWarnings("serial")
public class PakSeriesChannel implements Serializable {
	
	String actors="";
	
	String category="";

	String completionDate="";

	String description="";

	String director="";

	String episode="";

	int id=0;

	String imagePath="";
	
	int importProgramId=0;

	int isFree=0;

	String area="";

	String logo="";

	String name="";

	int type=0;

	/**
	 * proxyId starts at 0 and typeName at null, unlike the empty-string defaults of the other
	 * strings.
	 */
	int proxyId;

	String typeName;

	/**
	 * proxyId, typeName and youtubeCategoryId are not compared. Every compared string field must
	 * be non-null, since equals is called on it. hashCode hashes the same fields.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof PakSeriesChannel))
			return false;
		PakSeriesChannel u = (PakSeriesChannel) o;
		return actors.equals(u.actors) && category.equals(u.category)
				&& completionDate.equals(u.completionDate)
				&& description.equals(u.description)
				&& director.equals(u.director)
				&& episode.equals(u.episode) && id == u.id
				&& imagePath.equals(u.imagePath)
				&& importProgramId == u.importProgramId && isFree == u.isFree
				&& area.equals(u.area)&&logo.equals(u.logo)&& name.equals(u.name)&&type ==u.type;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { actors, category, completionDate, description, director, episode, id,
				imagePath, importProgramId, isFree, area, logo, name, type });
	}
	
	/**是否加锁*/
	public boolean isLock(){
		// Fixed answers: isLock always returns false, and key() below always returns null.
		return false;
	}
	
	public String key(){
		return null;
	}

	int youtubeCategoryId;

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(String completionDate) {
		this.completionDate = completionDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getEpisode() {
		return episode;
	}

	public void setEpisode(String episode) {
		this.episode = episode;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImagePath() {
		// Returns logo unchanged when it already begins with the media host prefix, otherwise the
		// prefix joined to logo, so a logo set through setLogoHighlight is not prefixed twice.
		// Both logo and episode must be non-null, since methods are called on them.
		String path = "";
		if (this.episode.contains("logo")) {
			Log.d("TAG", "logo:" + this.logo);
			if (logo.startsWith("http://media.example:8080")) {
				path = logo;
			} else {
				path = "http://media.example:8080" + logo;
			}
		} else {
			Log.d("TAG", "logo:" + logo);
			if (logo.startsWith("http://media.example:8080")) {
				path = logo;
			} else {
				path = "http://media.example:8080" + logo;
			}
		}
		return path;
	}
	
	private Map<String, String> map;
	/**
	 * 解析 episode 中 "?" 之后的查询参数,结果会被缓存
	 */
	public Map<String, String> getParams(){
		// Built on the first call and then kept, so changing episode afterwards does not rebuild
		// the map, and every call returns the same map object.
		if (map == null) {
			map = new HashMap<String, String>();
			// With no "?", indexOf gives -1 and the whole episode string is parsed. A pair without
			// "=" or with an empty value maps to "". For "x?a=1&b=2" the map is a→1, b→2, and a
			// repeated key keeps its last value.
			int indexL = episode.indexOf("?");
			String newEpisode = episode.substring(indexL+1);
			String[] arr = newEpisode.split("&");
			for (int i = 0; i < arr.length; i++) {
				// Only the text between the first and second "=" is kept, so "a=b=c" maps a to b;
				// an empty episode yields a single entry mapping "" to "".
				String[] arr2 = arr[i].split("=");
				String key = arr2[0];
				String value = arr2.length > 1 ? arr2[1] : "";
				map.put(key, value);
			}
			return map;
		}else {
			return map;
		}
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getImportProgramId() {
		return importProgramId;
	}

	public void setImportProgramId(int importProgramId) {
		this.importProgramId = importProgramId;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	/**
	 * Returns the area field; there is no separate language field.
	 */
	public String getLanguage() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getLogoHighlight() {
		return logo;
	}

	public void setLogoHighlight(String logoHighlight) {
		// Stores the prefix joined to the argument in logo, so getLogoHighlight, getLogo and
		// getImagePath all see the full address.
		this.logo = "http://media.example:8080" + logoHighlight;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**频道的id,取自 episode 中 "?v=" 之后的部分*/
	public String getChannelId() {
		// Returns everything after the first "?v=" up to the end, later parameters included; for
		// example, "watch?v=abc&t=5" gives "abc&t=5", and the result is null when "?v=" is absent.
		String str = null;
		if (episode.contains("?v=")) {
			str = episode.substring(episode.indexOf("?v=")+"?v=".length());
		}
		return str;
	}

	public int getProxyId() {
		return proxyId;
	}

	public void setProxyId(int proxyId) {
		this.proxyId = proxyId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTypeName(){
		return typeName;
	}

	public void setTypeName(String typeName){
		this.typeName = typeName;
	}

	public int getYoutubeCategoryId(){
		return youtubeCategoryId;
	}

	public void setYoutubeCategoryId(int youtubeCategoryId){
		this.youtubeCategoryId = youtubeCategoryId;
	}
}
