/*
 * Sets up multidex, a global application context and one shared Volley request queue when the app
 * process starts. It also records a low-memory notice in a static flag and keeps a static counter
 * that callers raise with acquire and lower with release. isIdle reads that counter.
 */
package com.dalberel.molin.core;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppExtend extends MultiDexApplication {
	private static int foregroundCount;
	public static boolean lowMemory = false;
	public static Context appContext;
	public static RequestQueue requestQueue;
	
	@Override
	public void onCreate()
    {
        super.onCreate();
        MultiDex.install(this);
        
        foregroundCount = 0;
        
        appContext = this.getApplicationContext();
        
        requestQueue = Volley.newRequestQueue(getApplicationContext());
    }
    
    
    @Override
    public void onLowMemory()
    {
    	super.onLowMemory();
    	AppExtend.lowMemory = true;
    }
    
    
	public static void acquire() {
		foregroundCount++;
	}
	
	public static void release(){
		foregroundCount--;
	}
		
	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
		
	public static boolean isIdle()
	{
		// The test is <= 0 rather than == 0, so unbalanced release calls that push the counter
		// below zero still report idle.
		return foregroundCount <= 0;
	}
}
