/*
 * Loads the song playlist from two places. loadPlaylist reads a locally saved JSON file and falls
 * back to the bundled asset, while refresh fetches it over the network through UrlFetcher. Both
 * routes parse the JSON into Song objects with Gson, decrypt each title and app field, and keep
 * only the title text before the first '|'. A network response is written back to the local file
 * when it is non-empty, then stored in AppState.primaryPlaylist, and then the listener is
 * notified.
 */
package com.dalberel.molin.fetch;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import app.security.cipher.StringCipher;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.AppUtils;
import com.dalberel.molin.core.JsonListParser;
import com.dalberel.molin.entity.PlayerEvent;
import com.dalberel.molin.entity.Song;
import com.dalberel.molin.fetch.request.FetchListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlaylistFetcher extends UrlFetcher {

    AppState appState;
    FirebaseAnalytics analytics;

    /**
     * Sets only the context. Listener, url, appState and analytics stay null, so this form suits
     * loadPlaylist alone.
     */
    public PlaylistFetcher(Context context) {
        this.context = context;
    }

    /**
     * onResponse writes to appState and logs to analytics, and both are set only here, so network
     * fetches need this constructor.
     */
    public PlaylistFetcher(Context context, FetchListener listener) {
        this.context = context;
        this.listener = listener;
        appState = AppState.getInstance();
        url = AppUtils.getPlaylistPath();
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public List<Song> loadPlaylist(Context context) {
        //引用资源的json数据解析示例，跟网络json数据的解析是一样的
        String json = AppUtils.readFile("playlist.json");
        // A saved file shorter than 20 characters is treated as missing, and the bundled asset
        // copy is read instead.
        if (json.length() < 20) {
            json = AppUtils.readAssetFile(context,"playlist.json");
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<Song>>() {
        }.getType();
        List<Song> result = new ArrayList<>();
        // If the JSON is malformed, the exception is swallowed and the empty list created above is
        // returned.
        try {
            result = gson.fromJson(json, listType);
        }catch (JsonSyntaxException ex){

        }
        // Each title is passed through StringCipher.decrypt, and only the text before the first
        // '|' is kept, so "A|B" becomes "A". App goes through the same call with
        // JsonListParser.appCacheKey.
        for (int i = 0; i < result.size(); i++) {
            Song song = result.get(i);
            String title = StringCipher.decrypt(song.getTitle());
            String[] arr = title.split("\\|");
            song.setTitle(arr[0]);
            String app = StringCipher.decrypt(song.getApp(), JsonListParser.appCacheKey);
            song.setApp(app);
        }
        return result;
    }

    @Override
    protected void onError(VolleyError error) {
        if (listener!=null)
            listener.onFailure(PlayerEvent.Playlist);
    }

    @Override
    protected void onResponse(Object response) {
        super.onResponse(response);
        Type listType = new TypeToken<ArrayList<Song>>() {
        }.getType();
        Gson gson = new Gson();
        List<Song> result = new ArrayList<>();
        // A parse failure is logged and sent to analytics as a JsonParseException event with the
        // request URL. Processing then continues with the empty list.
        try {
            result = gson.fromJson(response.toString().trim(), listType);
        }catch (JsonSyntaxException ex){
            Log.i("VersonJson:", ex.toString());
            Bundle bundle = new Bundle();
            bundle.putString("JsonUrl",url);
            analytics.logEvent("JsonParseException",bundle);
        }
        // An empty body parses to null, and the list stays empty as well.
        if (result == null)
            result = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            Song song = result.get(i);
            String title = StringCipher.decrypt(song.getTitle());
            String[] arr = title.split("\\|");
            song.setTitle(arr[0]);
            String app = StringCipher.decrypt(song.getApp(), JsonListParser.appCacheKey);
            song.setApp(app);
        }
        String resultJson = gson.toJson(result);
        // Only a non-empty list overwrites the local file, so a failed or empty response keeps the
        // previous copy for loadPlaylist.
        if (result.size() > 0) {
            AppUtils.writeFile(resultJson, "playlist.json");
        }

        // The shared playlist is replaced even when the list is empty, so a parse failure still
        // ends in onSuccess with no songs.
        appState.primaryPlaylist = result;
        if (listener != null)
            listener.onSuccess(PlayerEvent.Playlist);
    }

    /**
     * Reads the playlist path again before sending, so the request uses its current value rather
     * than the one taken at construction.
     */
    public void refresh(){
        url = AppUtils.getPlaylistPath();
        Log.d("Playlist URL:",url);
        sendRequest();
    }
}
