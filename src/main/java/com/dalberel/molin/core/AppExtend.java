package com.dalberel.molin.core;

import a.n.a_2;
import a.n.b_2;

import android.content.Context;

import b.b.c.n;
import b.b.c.v.m;

public class AppExtend extends b_2 {
	private static int foregroundCount;
	public static boolean lowMemory = false;
	public static Context appContext;
	public static n sharedInstance;
	
	@Override
	public void onCreate()
    {
        super.onCreate();
        a_2.d(this);
        
        foregroundCount = 0;
        
        appContext = this.getApplicationContext();
        
        sharedInstance = m.a(getApplicationContext());
    }
    
    
    @Override
    public void onLowMemory()
    {
    	super.onLowMemory();
    	// Sticky flag: this class sets it but never clears it.
    	AppExtend.lowMemory = true;
    }
    
    
	/**
	 * Each acquire must be paired with exactly one release; isIdle treats a count of zero or below
	 * as idle.
	 */
	public static void acquire() {
		foregroundCount++;
	}
	
	public static void release(){
		foregroundCount--;
	}
		
	public static n getSharedInstance() {
		return sharedInstance;
	}
		
	public static boolean isIdle()
	{
		return foregroundCount <= 0;
	}
}
