/*
 * Fetches the version list from AppUtils.getVersionsUrl, parses it with JsonListParser, and stores
 * in AppState the entry whose app matches appState.appName. Failures reach the listener as a
 * localized message followed by the Volley error text. checkVersion starts the request.
 */
package com.dalberel.molin.fetch;

import android.content.Context;

import com.android.volley.VolleyError;
import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.AppUtils;
import com.dalberel.molin.core.JsonListParser;
import com.dalberel.molin.entity.PlayerEvent;
import com.dalberel.molin.entity.Version;
import com.dalberel.molin.fetch.request.FetchListener;

import java.util.List;

public class VersionFetcher extends UrlFetcher{
    AppState appState = AppState.getInstance();

    /**
     * The listener must not be null, because onError and onResponse both call it without checking.
     */
    public VersionFetcher(Context context, FetchListener listener) {
        url=AppUtils.getVersionsUrl();
        this.context=context;
        this.listener=listener;
    }

    @Override
    protected void onError(VolleyError error) {
        super.onError(error);
        // The message is the failedtogetversion string, a newline, then error.getMessage(). That
        // last part reads "null" when Volley supplies no message.
        listener.onFailure(context.getString(R.string.failedtogetversion)+"\n"+error.getMessage());
    }

    /**
     * The first version whose app equals appState.appName is stored. If none matches, the listener
     * is not called at all.
     */
    @Override
    protected void onResponse(Object response) {
        super.onResponse(response);
        // Each entry needs a non-null app, because equals is called on it before the comparison
        // with appState.appName.
        List<Version> versions = new JsonListParser<Version>().parseList(response.toString(), new Version());
        for (Version v: versions) {
            if (v.getApp().equals(appState.appName)){
                appState.version=v;
                listener.onSuccess(PlayerEvent.Version);
                break;
            }
        }
    }

    public void checkVersion(){
        sendRequest();
    }
}
