/*
 * Posts lyric candidates to the remote match endpoint and returns the response text with every
 * double quote removed. BASE_URL is built once, when the class loads, from AppState's netUrl.
 */
package com.dalberel.molin.service;

import android.util.Log;

import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.AppUtils;
import com.dalberel.molin.service.http.HttpService;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class MatchLrcService extends HttpService {
    public static final String BASE_URL = AppState.getInstance().netUrl + "LRCProject/LRCSrv.asmx/";

    public String matchLrc(String app, String duration, String lrcBuffer) {
        List<BasicNameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("App", app));
        parameters.add(new BasicNameValuePair("MediaDuraton", duration));
        parameters.add(new BasicNameValuePair("LRCs", lrcBuffer));
        parameters.add(new BasicNameValuePair("v", "2016"));
        // Drops the first underscore of the locale suffix, so "_en" would be sent as "en".
        parameters.add(new BasicNameValuePair("Lang", AppUtils.getLocaleSuffix().replaceFirst("_", "")));
        String responseText = request(BASE_URL + "getMatchLRCWithLang", parameters, "utf-8");
        String cleanxml = responseText.replaceAll("\"", "");
        Log.d("MatchLRCService", cleanxml);
        return cleanxml;
    }
}
