/*
 * Base for fetchers that GET one URL. Subclasses set context, url and listener, call sendRequest,
 * and override onResponse and onError, which do nothing here, to receive the outcome.
 */
package com.dalberel.molin.fetch;

import android.content.Context;

import com.android.volley.VolleyError;

import com.dalberel.molin.fetch.request.FetchListener;
import com.dalberel.molin.fetch.request.RequestSender;
import com.dalberel.molin.fetch.request.ResponseHandler;

public class UrlFetcher {

    Context context;
    String url;
    FetchListener listener;

    public UrlFetcher(){
        url = "";
    }

    protected void sendRequest() {
        // An anonymous ResponseHandler forwards both Volley callbacks to this fetcher's
        // overridable methods, so the result reaches the subclass.
        ResponseHandler handler = new ResponseHandler(context) {
            @Override
            public void onError(VolleyError error) {
                UrlFetcher.this.onError(error);
            }

            @Override
            public void onResponse(Object response) {
                UrlFetcher.this.onResponse(response);
            }
        };
        RequestSender.send(context, url, "get", handler);
    }

    protected void onResponse(Object response) {

    }

    protected void onError(VolleyError error) {

    }
}
