/*
 * Holds process-wide app state: server base URLs, paging and ad flags, two song playlists and
 * playback fields. The static nested Settings class decides which playlist is active: 1 means
 * primary and any other value means secondary. findSongByTitle, getSongs, removeSongByTitle and
 * randomSongIndex all branch on that value, so changing Settings.activePlaylist redirects all of
 * them at once. buildShareUrl is a standalone static helper for player links.
 */
package com.dalberel.molin.core;

import com.dalberel.molin.entity.AppConfig;
import com.dalberel.molin.entity.Song;
import com.dalberel.molin.entity.Version;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppState {
	enum ListType{
		music,
		song
	}
	
	public static enum PlayState {
		PAUSED,
		STOPPED,
		PLAYING,
		PREPARING
	}
	
	/**
	 * Created when the class loads, so getInstance normally returns this object and its null
	 * branch does not run.
	 */
	private static AppState instance = new AppState();	
	public  static String defaultLanguage = "zh-CN";
	
	public String homeUrl = "http://www.northwindaudio.example/";
	public String backupUrl = "http://www.northwindaudio.example/";
	public String maoyingUrl = "http://www.redleafaudio.example/";
	public String netUrl = "http://net.northwindaudio.example/";
	public String privacyUrl = "https://greenhillaudio.example/android/PrivacyPolicy.html";
	public String appName = "MingNanYu";
	public int pageSize = 150;
	public boolean adsDisabled = false;
	public boolean offline = false;
	public String releaseDate = "23-08-2013";
	public int currentPosition;
	public List<Song> primaryPlaylist = new ArrayList<Song>();
	public List<Song> secondaryPlaylist = new ArrayList<Song>();
	public List<Song> songList;
		
	public String channel = "";
	
	public String regionCode = "";
	
	public String pendingQuery = "";
	
	public boolean ready = false;	
	public boolean isLoading;
	public AppConfig config = new AppConfig();	
	public int selectedIndex = -1;	
	public String playlistJson;
	public int errorCount = 0;

	public int trackIndex;
	public int playMode;
	
	
	public Version version = new Version();	
	
	public AppState() {		
	}
	
	public static String buildShareUrl(String albumKey, String audioPath, String source) throws UnsupportedEncodingException{
		String subUrl = "http://www.greenhillaudio.example/";
		// Only the audio path and the source are percent-encoded as UTF-8, and the album key is
		// appended as given. For example, key "a1", path "x y.mp3" and source "s" give
		// player.html?A=a1&F=x+y.mp3&S=s, because URLEncoder turns a space into "+".
		return subUrl + "player.html?A=" + albumKey + "&F=" + URLEncoder.encode(audioPath, "utf-8") + "&S=" + URLEncoder.encode(source, "utf-8");
	}
	
	public	static synchronized AppState getInstance()   
	{   
	    if(instance == null) 
	    { 
	    	instance= new AppState();   
	    }   
	    return instance;
	}	
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Refusing clone keeps a second copy of the shared state from being made that way.
		throw new CloneNotSupportedException("Clone is not allowed.");
	}
	
	/**
	 * Does a linear, case-sensitive scan of the active playlist and returns the first song whose
	 * title equals the argument, or null when none matches.
	 */
	public Song findSongByTitle(String songTitle){
		
		List<Song> songs;
		if(Settings.activePlaylist == 1){
			songs = primaryPlaylist;
			for(Song song: songs){
				if(song.getTitle().equals(songTitle)){
					return song;
				}
			}
		}
		else
		{
			songs = secondaryPlaylist;
			for(Song song: songs){
				if(song.getTitle().equals(songTitle)){
					return song;
				}
			}			
		}
		
		return null;
	}
	
	public List<Song> getSongs(){
		if(Settings.activePlaylist == 1){
			return primaryPlaylist;
		}
		else
		{
			return secondaryPlaylist;
		}
	}
	
	public String getMaoyingUrl(){
		return maoyingUrl;
	}
	
	// The match is removed from the list that was searched.
	public void removeSongByTitle(String songTitle){
		// The break right after remove leaves the for-each before its iterator advances again,
		// which would otherwise throw ConcurrentModificationException. It also means only the
		// first matching song is removed.
		if(Settings.activePlaylist == 1){
			List<Song> songs = primaryPlaylist;
			for(Song song:songs){
				if(song.getTitle().equals(songTitle)){
					songs.remove(song);
					break;
				}
			}
		}
		else
		{
			for(Song song: secondaryPlaylist){
				if(song.getTitle().equals(songTitle)){
					secondaryPlaylist.remove(song);
					break;
				}
			}			
		}		
	}
	
	public int randomSongIndex(){
		// Starts at 1 so that a null or empty playlist still gives nextInt a positive bound. In
		// that case the result is always 0, so callers must check that the list has songs before
		// indexing it.
		int playlistSize = 1;
		if(Settings.activePlaylist ==1){
			if(primaryPlaylist != null &&primaryPlaylist.size()>0)
				playlistSize = primaryPlaylist.size();
		}
		else{
			if(secondaryPlaylist != null &&secondaryPlaylist.size()>0)
				playlistSize = secondaryPlaylist.size();
		}
		
		// Returns a uniform index in [0, size) of the active playlist. For example, 4 songs give 0
		// to 3.
		return new Random().nextInt(playlistSize);
			
	}
	
    /**
     * App-wide static settings shared by every caller. activePlaylist selects the list that
     * AppState's lookups use, and it is kept separately from playingPlaylist.
     */
    public static class Settings {
        public static int bgSwitchIndex = 1;
        
        public static int sleepIndex = 1;
        public static int activePlaylist = 1;
        public static int playingPlaylist = 1;
        
		public static int sleepMinutes = 0;
		
		public static boolean enableLockBackground = true;
		public static boolean enableLrcCanvas = true;
		/**
		 * Given in seconds.
		 */
		public static int bgSwitchSeconds = 90;
	}
	
	
	
}
