/*
 * Holds one channel or series entry as a serializable bean with descriptive text, numeric ids, a
 * pay flag, a logo path, and an episode string that carries a stream address with a query part.
 * Two readers derive values from episode: getParams parses its query pairs once into a cached map,
 * and getChannelId returns the text after "?v=". getImagePath turns the stored logo into a full
 * address under a fixed host prefix, adding the prefix only when it is absent. equals and hashCode
 * use only some of the fields, so two entries that differ only in proxy, type name or video
 * category compare equal.
 */
package biz.altefen.iptvCore.model;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SeriesChannel implements Serializable {
	/**
	 * Lazy cache for getParams, filled on the first call and never rebuilt, so a later setEpisode
	 * leaves it holding the old pairs.
	 */
	private Map<String, String> map;
	//"主持人"
	String actors = "";
	//"分类"
	String category = "";
	//"结束时间"
	String completionDate = "";
	//"描述"
	String description = "";
	//"导演"
	String director = "";
	//"节目id:如0:rtsp://xxx:554/stream1?v=0"
	String episode = "";
	//"频道id"
	int id = 0;
	//"大图路径如：aaa.com/02.jpg"
	String imagePath = "";
	//"前端栏目id"
	int importProgramId = 0;
	//"类型"
	int type;
	//"是否收费频道,1收费,0免费",
	int isFree = 0;
	
	//"节目列表路由代理id",
	int proxyId;
	//"语言",
	String area = "";
	//"频道台标路径如：aa.com/01.jgep",
	String logo = "";
	//"原名称",
	String name = "";
	// 频道栏目名如：新闻/政法
	String typeName;
	int youtubeCategoryId;


	/**
	 * Only the descriptive fields and ids are compared; proxyId, typeName, youtubeCategoryId and
	 * the cached params map are not. String fields are dereferenced, so a null set through a
	 * setter makes this throw. hashCode hashes the same fields.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SeriesChannel)) return false;
		SeriesChannel that = (SeriesChannel) o;
		return
		  actors.equals(that.actors) &&
		  category.equals(that.category) &&
		  completionDate.equals(that.completionDate) &&
		  description.equals(that.description) &&
		  director.equals(that.director) &&
		  episode.equals(that.episode) &&
		  id == that.id &&
		  imagePath.equals(that.imagePath) &&
		  importProgramId == that.importProgramId &&
		  isFree == that.isFree &&
		  area.equals(that.area) &&
		  logo.equals(that.logo) &&
		  name.equals(that.name) &&
		  type == that.type;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { actors, category, completionDate, description, director, episode, id,
				imagePath, importProgramId, isFree, area, logo, name, type });
	}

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
 		// Both branches log the logo and return it with the host prefix added unless it already
 		// starts with that prefix, so the result depends only on logo; for example "img/02.jpg"
 		// becomes the prefix followed by "img/02.jpg".
 		if (episode.contains("logo")){
			Log.d("TAG","logo:"+logo);
			String prefix="http://tvhost.example:8080/";
			if (logo.startsWith(prefix)) {
				return logo;
			} else {
				return prefix + logo;
			}
		}else {
			Log.d("TAG","logo:"+logo);
			String prefix="http://tvhost.example:8080/";
			if (logo.startsWith(prefix)) {
				return logo;
			} else {
				return prefix + logo;
			}
		}
	}

	public Map<String, String> getParams() {
		if (this.map == null) {
			this.map = new HashMap<>();
			String u = episode.substring(episode.indexOf("?") + 1);
			String[] s = u.split("&");
			for (int i = 0; i < s.length; i++) {
				String[] s1 = s[i].split("=");
				String key = s1[0];
				String value = s1.length > 1 ? s1[1] : "";
				map.put(key, value);
			}
		}
		return map;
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
	 * Reads the area field, which its field comment marks as the language.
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
		// Prepends the host prefix every time, unlike setLogo, so passing a value that is already
		// prefixed doubles the prefix.
		this.logo = "http://tvhost.example:8080/" + logoHighlight;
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
	public boolean isLock() {
		return false;
	}
	public String key() {
		return null;
	}
	
	/**
	 * 从episode中取出"?v="之后的部分，没有则返回null
	 */
	public String getChannelId() {
		// Everything after the marker is returned, including later pairs, so "...?v=7&hd=1" gives
		// "7&hd=1".
		if (!episode.contains("?v=")) return null;
		return episode.substring(episode.indexOf("?v=")+"?v=".length());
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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getYoutubeCategoryId() {
		return youtubeCategoryId;
	}

	public void setYoutubeCategoryId(int youtubeCategoryId) {
		this.youtubeCategoryId = youtubeCategoryId;
	}
}
