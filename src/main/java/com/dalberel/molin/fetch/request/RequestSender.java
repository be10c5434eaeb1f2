package com.dalberel.molin.fetch.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import com.dalberel.molin.core.AppExtend;

public class RequestSender {
    public static StringRequest request;

    /**
     * Requests are tagged with their url, so a send cancels any pending request for the same url.
     * Always issues GET, whatever method says.
     */
    public static void send(Context context, String url, String method, ResponseHandler handler){

        AppExtend.getRequestQueue().cancelAll(url);

        request = new StringRequest(Request.Method.GET, url, handler.getSuccessListener(), handler.getErrorListener());
        request.setTag(url);

        AppExtend.getRequestQueue().add(request);
        AppExtend.release();
    }
}
