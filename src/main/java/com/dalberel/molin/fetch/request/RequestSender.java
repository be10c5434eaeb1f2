package com.dalberel.molin.fetch.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import com.dalberel.molin.core.AppExtend;

public class RequestSender {
    public static StringRequest request;

    /**
     * Requests are tagged with method, so a send cancels any pending request with the same tag.
     * Always issues GET, whatever method says.
     */
    public static void send(Context context, String url, String method, ResponseHandler handler){

        AppExtend.getSharedInstance().cancelAll(method);

        request = new StringRequest(Request.Method.GET, url, handler.getSuccessListener(), handler.getErrorListener());
        request.setTag(method);

        AppExtend.getSharedInstance().add(request);
        AppExtend.release();
    }
}
