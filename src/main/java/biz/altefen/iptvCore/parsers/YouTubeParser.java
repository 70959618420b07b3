/*
 * Turns server JSON into Category trees and Channel maps for video content. parseCategories sends
 * the top-level array to parseChildren, which calls parseCategory for each element. parseCategory
 * calls parseChildren again for any propMap.children array, so the tree is as deep as the JSON.
 * parseChannels reads the "list" array, parseChannelItems builds a Channel per entry through
 * parseChannelItem, and getEpisodes makes one Episode per line of the episode text.
 */
package biz.altefen.iptvCore.parsers;

import android.text.TextUtils;
import android.util.Log;

import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.Episode;
import biz.altefen.iptvCore.utils.iptvService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeParser
{
    static final String TAG = "YouTubeParser";
    
    /**
     * Returns null rather than throwing when id is absent, name is empty, or allowed is non-null
     * and lacks the id; for example, id 7 with allowed [3, 5] is logged and skipped.
     */
    protected static Category parseCategory(JSONObject json, List<Integer> allowed) throws JSONException
    {
    	Category result = null;
    	if(!iptvService.isJsonValidValue(json, "id"))
    		return result;

    	if(!iptvService.isJsonNonEmptyString(json, "name"))
    		return result;

    	if(allowed != null && !allowed.contains(json.getInt("id")))
    	{
    		Log.v(TAG, "parseCategory(): SKIPPED Category["+json.getInt("id")+"] "+json.getString("name"));
    		return result;
    	}
		
		result = new Category(json.getInt("id"), json.getString("name"));	  
        Log.v(TAG, "parseCategory(): new Category["+result.id()+"] "+result.name());
        if(iptvService.isJsonValidValue(json, "sort"))
        	result.sort(json.getInt("sort"));
        
		if(iptvService.isJsonValidValue(json, "propMap"))
		{
			final JSONObject props = json.getJSONObject("propMap");
			if(iptvService.isJsonValidValue(props, "children"))
	        {
				Log.v(TAG, "parseCategory(): Children +++");
				// Children are parsed with a null filter, so allowed only limits the top level and
				// a child whose id is outside it is still kept.
				result.categories().putAll(parseChildren(props.getJSONArray("children"), null));
				Log.v(TAG, "parseCategory(): Children ---");
	        }
		}
		
    	return result;
    }

    /**
     * Collects into a HashMap keyed by id, so input order is lost and a later element with a
     * repeated id replaces the earlier one.
     */
    protected static Map<Integer, Category> parseChildren(JSONArray json, List<Integer> allowed) throws JSONException
    {    	
    	Map<Integer, Category> result = new HashMap<Integer, Category>();
    	for(Integer i=0; i < json.length(); i++)
        {
    		final Category category = parseCategory(json.getJSONObject(i),allowed);
    		if(category!=null)
    			result.put(category.id(), category);
        }
		
    	return result;
    }
    
    public static Map<Integer, Category> parseCategories(String json, List<Integer> allowed) throws JSONException
    {    	
        return parseChildren(new JSONArray(json), allowed);        
    }

    /**
     * Splits on carriage-return plus line-feed pairs and skips empty pieces, so "a", CRLF, CRLF,
     * "b" gives two episodes with file ids a and b.
     */
    protected static Collection<Episode> getEpisodes(String data)
    {
    	final List<String> urls = Arrays.asList(data.replace("\\r\\n\\r\\n","\\r\\n").split("\\r\\n"));
    	
    	List<Episode> episodes = new ArrayList<Episode>();

    	for(String url : urls)
    	{
    		if(TextUtils.isEmpty(url))
    			continue;

	    	Episode ep = new Episode();
	    	ep.fileId(url);
	    	
	    	episodes.add(ep);
    	}
    	
    	return episodes;
    }
    
    /**
     * Returns null unless id, a non-empty name and a non-empty episode string are present; every
     * channel built here is VOD and not peer-to-peer.
     */
    public static Channel parseChannelItem(JSONObject entry) throws JSONException
    {
    	Channel result = null;
        
    	if(!iptvService.isJsonValidValue(entry, "id"))
    		return result;

    	if(!iptvService.isJsonNonEmptyString(entry, "name"))
    		return result;

    	if(!iptvService.isJsonNonEmptyString(entry, "episode"))
            return result;

        result = new Channel();
        result.id(entry.getInt("id"));
        result.name(entry.getString("name"));
        result.episodes().addAll(getEpisodes(entry.getString("episode")));
        result.isVod(true);
        result.isP2p(false);

        if(iptvService.isJsonNonEmptyString(entry, "logo"))
        	result.logo(entry.getString("logo"));
		
        Log.v(TAG, "parseChannelItem(): new Channel["+result.id()+"] "+result.name());
    	
    	return result;
    }
    
    /**
     * A LinkedHashMap keeps array order; a repeated id overwrites the value but keeps the position
     * of its first appearance.
     */
    public static LinkedHashMap<Integer, Channel> parseChannelItems(JSONArray entries) throws JSONException
    {
    	LinkedHashMap<Integer, Channel> result = new LinkedHashMap<Integer, Channel>();
        for (int i = 0; i < entries.length(); i++)
        {
            try
            {
            	final Channel item = parseChannelItem(entries.getJSONObject(i));
            	if(item!=null)
            		result.put(item.id(), item);
            }
            catch (JSONException e)
            {
                // malformed items are skipped
            }
        }
        return result;
    }

    public static LinkedHashMap<Integer, Channel> parseChannels(String json) throws JSONException
    {
        JSONObject data = new JSONObject(json);
        // Returns null, not an empty map, when "list" is missing or JSON null.
        return data.has("list") && !data.isNull("list") ? parseChannelItems(data.getJSONArray("list")) : null;
    }

}
