/*
 * Collects helpers for SharedPreferences, network status, date differences, asset and cache-file
 * I/O, and remote URLs built from AppState fields. The preference and network instance methods
 * read the static appContext set by the constructor, so an AppUtils must be built before they run.
 * The static file helpers use AppExtend.appContext instead. Cached files live in a per-channel
 * folder under the app cache directory, which getCachePath creates on demand.
 */
package com.dalberel.molin.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalberel.molin.util.CharsetDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public class AppUtils {
	/**
	 * Static, so each new AppUtils overwrites it for every instance. The Activity argument is not
	 * stored.
	 */
	static Context appContext;
	
	
	public AppUtils(Activity activity, Context context){
		appContext = context;
	}
	
    public int getIntPref(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // A missing key reads as 0.
        return prefs.getInt(key, 0);
    }	
    
    public void putIntPref(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }
    
    public void putLongPref(String key, long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
	}
    
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	
	    // True only when an active network exists and is connected. getActiveNetworkInfo returns
	    // null when there is no network.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}        
	
    public long getLongPref(String key){
    	// Unlike the int getter, this one returns 0 when no context has been set yet.
    	// getFirstRunDate reads 0 as "never saved".
    	if(appContext == null)
    		return 0;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        
        return prefs.getLong(key, 0);
    } 
    
	public static long diffMillis(Date date1, Date date2) {
		// Computes date1 minus date2, so the result is positive when date1 is the later date.
		// There is no null check here.
		long diff = date1.getTime() - date2.getTime();

		return diff;
	}	

    public static int diffDays(Date date1, Date date2) {
    	if (date1 == null || date2 == null)
    		return 0;
    	
    	// The operand order is reversed from diffMillis: date2 minus date1. Integer division
    	// truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
    	long diff = date2.getTime() - date1.getTime();
        int diffDays = (int) (diff / (24 * 60 * 60 * 1000));
        return diffDays;
    }    
    
    public static int diffMinutes(Date date1, Date date2) {
    	if (date1 == null || date2 == null)
    		return 0;
    	
    	long diff = date2.getTime() - date1.getTime();
        // Truncates the same way, so 150 seconds gives 2.
        int diffMinutes = (int) (diff / (60 * 1000));
        return diffMinutes;
    } 
	
    public Date getFirstRunDate(){
    	// The first call stores the current time and returns now. Later calls rebuild the stored
    	// instant.
    	if (getLongPref("FirstRunDate") == 0){
    		saveFirstRunDate();
    		return new Date();
    	}
    	
		Date firstRun = new Date(getLongPref("FirstRunDate"));    	
    	return firstRun;
    }
    
    public void saveFirstRunDate(){
    	Date dt = new Date(System.currentTimeMillis());
    	putLongPref("FirstRunDate", dt.getTime());
    }    
    
	public static String getObbName()
	{
		AppState state = AppState.getInstance();
		// For example, channel "abc" gives "main.101.abc.obb".
		String obbName = "main.101.";
		obbName += state.channel;
		obbName += ".obb";
		return obbName;
	}
	
	// Re-decodes text whose UTF-8 bytes were read as ISO-8859-1.
	public static String fixEncoding(String response)
	{
		try{
			byte[] u;
			u = response.getBytes("ISO-8859-1");
			response = new String(u, "UTF-8");
			return response;
		}
		catch(UnsupportedEncodingException e)
		{
			return null;
		}
	}
	
	// On a read error the content read so far is returned.
	public static String readAssetFile(Context context, String fileName){
		BufferedReader bufferedReader = null;
		StringBuilder builder = new StringBuilder();
	    try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
	    String line;
	    while ((line = bufferedReader.readLine()) != null) {
	        builder.append(line);
	    }

	    } catch (IOException e) {

	    } finally {
	        if (bufferedReader != null) {
	            try {
	                bufferedReader.close();

	            } catch (IOException e) {

	            }
	        }
	    }		
	    return builder.toString();
	}	
	
	public static String getCachePath() {
        String cachePath = AppExtend.appContext.getCacheDir().toString();
        String channel = AppState.getInstance().channel;
        cachePath = cachePath + "/" + channel;
        
        File cacheDir;
        
        cacheDir = new File(cachePath);
        if (!cacheDir.exists()||!cacheDir.isDirectory()) {
        	cacheDir.mkdirs();
        }
        
        // The result always ends with "/", which lets callers such as readFile append a file name
        // directly. This needs AppExtend.onCreate to have set appContext.
        return cacheDir.getAbsoluteFile() + "/";
	}
	
	public static String getRegionSuffix()
	{
		AppState state = AppState.getInstance();	
				
			// For example, regionCode "tw" gives "_tw".
			if(state.regionCode != "")
				return "_" + state.regionCode;
			else
				return "";

	}	
	
	public static String getChannelSuffix()
	{
		AppState state = AppState.getInstance();
		String channelSuffix = "";
		// Any channel containing "redleaf" anywhere gets the suffix.
		if(state.channel.contains("redleaf"))
			channelSuffix = "_redleaf";
		
		return channelSuffix;		
	}	
	
	public static String getVersionsUrl()
	{
		// For example, channel "redleaf-x" gives maoyingUrl followed by
		// "android_redleaf/versions2020.json".
		return AppState.getInstance().maoyingUrl + "android" + getChannelSuffix() + "/versions2020.json";
	}	
    
	public static String getPlaylistPath()
	{
		AppState state = AppState.getInstance();
		// For example, appName "MingNanYu" with regionCode "tw" gives
		// "Product/app/MingNanYu/An_MingNanYu_Playlist_tw.json" under maoyingUrl.
		return state.maoyingUrl + "Product/app/" + state.appName + "/An_" + state.appName + "_Playlist" + AppUtils.getRegionSuffix() + ".json";
	}
	
    public static String getLocaleSuffix(){
    	String localePriority = "";
    	AppState state = AppState.getInstance();
    	// The region becomes the suffix only if the config's lyric-language list contains it.
    	if(state.config.getLrcLangs().contains(state.regionCode)){
    		localePriority  = state.regionCode;
    	}
    		
    	
    	// An obb name equal to this fixed string forces "_en" regardless of region.
    	if(getObbName().equals("com.example.learnenglishnews")){
    		return "_en";
    	}
    	else{
        	if(localePriority != "")
    			return "_" + state.regionCode;
        	else
        		return "";
    	}
    }
	
	/**
	 * Overwrites the named file in the channel cache folder. On IOException it logs the error and,
	 * for "playlist.json" only, keeps the content in AppState.playlistJson as an in-memory copy.
	 */
	public static void writeFile(String content, String fileName){
	try{
		try (FileWriter fw=new FileWriter(new File(getCachePath(), fileName))) {
			fw.write(content);
		}
	}
	catch(IOException ioe){
		Log.d("write to a file", ioe.toString());
		
		if(fileName.equals("playlist.json"))
			AppState.getInstance().playlistJson = content;
		}
	}
	
	public static String readFile(String filename){
		StringBuilder builder = new StringBuilder();
		String content = null;

        try {
        	File file = new File(getCachePath() + filename);
        	
        	// Detects the file's charset before decoding instead of assuming UTF-8. Lines are
        	// joined without separators, and a missing file gives an empty string after logging.
        	String encoding = CharsetDetector.detectCharset(getCachePath() + filename);

        	try (FileInputStream fis = new FileInputStream(file);
  			        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis,encoding))) {
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    builder.append(line);
            }
        }catch (FileNotFoundException e) {
    		Log.d("Read a file", e.toString());
		}catch (IOException e) {
    		Log.d("Read a file", e.toString());
		}
        
        content = builder.toString();
        
        // Drop a leading byte order mark.
        if (content != null && (content.startsWith("\uFEFF"))) {
            content = content.substring(1);
        }        

		return content;
	}	
	
	public static boolean fileExists(String fileName){
		// Returns false for a null name, and true only for an existing regular file, not a
		// directory.
		if(fileName == null) return false;
		File f = new File(getCachePath(),fileName);
		return f.isFile();
	}
	
	
}
