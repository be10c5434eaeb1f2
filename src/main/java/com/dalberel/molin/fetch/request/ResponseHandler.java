/*
 * Adapts Volley's string success and error listeners to two abstract methods that subclasses
 * implement. Each getter builds a fresh listener bound to this handler instance. UrlFetcher hands
 * both results to RequestSender.
 */
package com.dalberel.molin.fetch.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ResponseHandler {

    /**
     * These fields are static, so each getter call overwrites them for every handler. A request
     * should keep the returned value, not read the field.
     */
    public static Response.Listener<String> successListener;
    public static Response.ErrorListener errorListener;
    public ResponseHandler(Context context){

    }

    public abstract void onResponse(Object response);

    public abstract void onError(VolleyError error);

    public Response.Listener<String> getSuccessListener() {
        successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseHandler.this.onResponse(response);
            }
        };

        return successListener;
    }

    public Response.ErrorListener getErrorListener() {
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ResponseHandler.this.onError(error);
            }
        };
        return errorListener;
    }
}
