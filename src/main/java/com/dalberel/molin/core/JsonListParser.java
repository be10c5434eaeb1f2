/*
 * Turns JSON array text into a list of entity objects, choosing Song, Version or ServerEntity from
 * the runtime class of a sample argument. The static fields are cache keys built from ConfigLoader
 * suffixes, for example "northwindaudio-123".
 */
package com.dalberel.molin.core;

import com.dalberel.molin.entity.ServerEntity;
import com.dalberel.molin.entity.Song;
import com.dalberel.molin.entity.Version;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListParser<T> {
	public static String primaryCacheKey = "northwindaudio" + ConfigLoader.numericSuffix;
	public static String appCacheKey = "northwindaudio" + ConfigLoader.appSuffix;
	public static int nativeAdCount = 5;
	
	
	// The sample object only selects which entity type each JSON element is parsed into.
	@SuppressWarnings("unchecked")
	public List<T> parseList(String jsonStr, T sample)
	{
       	List<T> list = new ArrayList<T>();
       	T t;
        	
       	// Runs fixEncoding first, so the input is expected to be UTF-8 bytes read as Latin-1. Text
       	// that already decodes correctly and contains non-ASCII characters would come out changed.
       	jsonStr = AppUtils.fixEncoding(jsonStr);
       	
   		// Null, empty, or the JSON empty-string literal "" yields an empty list.
   		if(jsonStr == null || jsonStr.equals("\"\"") || jsonStr.equals(""))
       	{
       		return list;
       	}
        				    	
      	try {
	    	JSONArray arr = new JSONArray(jsonStr);
	    	for(int i = 0; i < arr.length(); i++)
	    	{
	    		JSONObject obj = arr.getJSONObject(i);
	    		t = null;
	    		
	    		// Requires an exact class match. A sample of any other class, including a
	    		// subclass, leaves t null, and that element is skipped.
	    		if(sample.getClass() == Song.class){
	    			t = (T) new Song(obj);
	    		}
	    		else if(sample.getClass() == Version.class){
	    			t = (T) new Version(obj);
	    		}
	    		else if(sample.getClass() == ServerEntity.class){
	    			t = (T) new ServerEntity(obj);
	    		}	    		
	    		
	    		if(t != null)
		    		list.add(t);
	    	}
	    	
		} catch (JSONException e) {
			// On malformed JSON or a non-object element, the elements parsed before the error are
			// still returned.
			e.printStackTrace();
		}        	
    	return list;
	}
	
}
