/*
 * Reads mainconfig.json from assets, picks the object stored under the given culture key, and
 * installs it as an AppConfig in AppState.config. Other code such as InterstitialManager reads
 * that field afterward.
 */
package com.dalberel.molin.core;

import android.content.Context;
import android.util.Log;

import com.dalberel.molin.entity.AppConfig;

import org.json.JSONObject;

public class ConfigLoader  {
	private Context context;
	/**
	 * JsonListParser appends these suffixes to build its cache keys.
	 */
	public static String numericSuffix = "-123";
	public static String appSuffix = "-App";
	
	public ConfigLoader(Context context){
		this.context = context;
	}
	
	
	public void loadConfig(String culture){
		AppState state = AppState.getInstance();
		state.config = readConfig(culture);
		
		Log.d("Config.Java",state.config.toString());
		
	}
	
	/**
	 * Any failure, whether an unreadable asset, bad JSON or a missing culture key, is logged and
	 * yields null. loadConfig then stores that null over the previous config.
	 */
	private AppConfig readConfig(String culture){
		AppConfig config = null;
		try {
			String mainConfig = readMainConfig(context);
			JSONObject configs = new JSONObject(mainConfig);
			JSONObject cultureConfig;
			cultureConfig = configs.getJSONObject(culture);
			config = new AppConfig(cultureConfig);	
		} catch (Exception e) {
			Log.e("Stubs", "Unable to read mainconfig stub data", e);
		}
		
		return config;
	}
	
	public static String readMainConfig(Context context) {
		return AppUtils.readAssetFile(context, "mainconfig.json");
	}
	
	
	
}
