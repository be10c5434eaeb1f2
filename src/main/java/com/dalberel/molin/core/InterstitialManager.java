/*
 * Wraps one interstitial ad in a lazily created singleton. init builds the ad with the unit id
 * from AppConfig, or a fixed fallback, attaches the listener and starts the first load. show
 * displays a loaded ad; if none is ready, it starts a load and calls the caller's onClosed
 * immediately. After an ad closes, the listener is told unless the ad was clicked, and a reload is
 * scheduled three minutes later. After a failed load, one reload is scheduled six minutes later.
 */
package com.dalberel.molin.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalberel.molin.entity.AppConfig;

public class InterstitialManager {

	private static InterstitialManager instance = null;
	public InterstitialAd interstitialAd;
	private InterstitialListener listener;
	AppState state = AppState.getInstance();
	/**
	 * Captured when the singleton is built, so a later replacement of AppState.config is not seen.
	 * Construction must therefore follow ConfigLoader.loadConfig.
	 */
	AppConfig config = state.config;
	
	private String errorMessage(int errorCode){
		String message = "";
        // Codes 0 to 3 map to text, and any other code gives an empty string.
        switch (errorCode) {
            case 0:
            	message = "Internal error";
                break;
            case 1:
            	message = "Invalid request";
                break;
            case 2:
            	message = "Network Error";
                break;
            case 3:
            	message = "No fill";
                break;
        }		
		
		return message;
	}
	
	public static InterstitialManager getInstance(){
		if(instance == null){
			instance = new InterstitialManager();
		}
		return instance;
	}

	boolean isLoaded(){
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	public interface InterstitialListener {
		public void onClosed();
	}

	/**
	 * Stays true after a failure-triggered reload, so later failures schedule nothing more. Only a
	 * show of a loaded ad clears it.
	 */
	private boolean retryScheduled = false;
	boolean adClicked = false;
	public void init(Context context) {
		interstitialAd = new InterstitialAd(context);
		String adUnitID = config.getAdmobInterId();
		
		if(config.getAdmobInterId() == null || config.getAdmobInterId().equals("")){
			adUnitID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		}
		
		interstitialAd.setAdUnitId(adUnitID);
		interstitialAd.setAdListener(new AdListener() {			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("InterstitialUtils", String.format("onAdFailedToLoad (%s)", errorMessage(errorCode)));

				if (!retryScheduled) {
					retryScheduled = true;
					// Waits 360000 ms, which is six minutes. new Handler() posts to the looper of
					// the thread running this callback.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadAd();
						}
					}, 360000);
				}
            }
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// listener is null until show has displayed an ad, so a close before that neither
				// notifies anyone nor schedules a reload.
				if (listener != null) {
					if (!adClicked)
						listener.onClosed();
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadAd();
						}
					}, 180000);
				}

				// Reset after every close so that the next ad starts unclicked.
				adClicked = false;
			}
			
			@Override
			public void onAdLoaded() {
                Log.i("InterstitialUtils", "on Inter AdLoaded");
			}
			
			@Override
			public void onAdClicked() {
				adClicked = true;
				Log.d("InterstitialUtils", "on Inter Ad clicked");
			}			
		});		
		loadAd();
	}

	public void show(InterstitialListener listener) {
		if (isLoaded()) {
			retryScheduled = false;
			this.listener = listener;
			interstitialAd.show();
		} else {
			loadAd();
			// Called synchronously so the caller's flow continues as if an ad had been shown and
			// closed.
			listener.onClosed();
		}
	}

	void loadAd(){
		// Skips the request when init has not run, a load is in progress, or an ad is already
		// held, so repeated calls do not stack requests.
		if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			AdRequest.Builder requestBuilder = new AdRequest.Builder();
			// Each listed device is registered to receive test ads instead of live ones.
			requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		 	requestBuilder.addTestDevice("EF22387FB9D903D3BF27BE6173E7A451");
		 	requestBuilder.addTestDevice("DADE2D954E266F192376CDE7ECD52022");
		 	requestBuilder.addTestDevice("121721F23389546799C7E4A8CA0BC4D9");
		 	requestBuilder.addTestDevice("FE9EE2A41AE61328FB5ABDCFF0BD9713");
		 	requestBuilder.addTestDevice("B2646A4F8A7EEE10D258CBC9A4F25A3B");
		 	requestBuilder.addTestDevice("C35C28704A0AA0C703E0478FB225F0AA");
		 	requestBuilder.addTestDevice("3228DE8FA538AEDE776DA3F8356D328D");
		 	requestBuilder.addTestDevice("91615B24266D12F7B476D2F7F9BE6F2B");
		 	requestBuilder.addTestDevice("D1D5693AD90735F58D1DC4CAE952980D");			
			AdRequest request = requestBuilder.build();
			interstitialAd.loadAd(request);
			Log.i("Interstitial ID:",interstitialAd.getAdUnitId());
		}
	}

}
