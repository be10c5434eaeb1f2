package com.dalberel.molin.core

import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.nicesongs.learnenglishnews.R
import com.dalberel.molin.entity.AppConfig
import java.util.Random

/**
 * Loads a batch of native ads into the shared nativeAds list and calls listener once every
 * requested ad has either loaded or failed.
 */
class NativeAdLoader(private var context: Context?, val listener: Callback) {

    val logTag = "NativeUtils"
    private var appState: AppState = AppState.getInstance()
    private val config: AppConfig = appState.config

    fun loadAds() {
        // nativeAds is shared by all instances, so this discards an earlier batch, and readers see
        // an empty list until new ads arrive.
        nativeAds.clear()
        var adLoader: AdLoader
        var counter = 0
        var unitId = config.nativeId
        val adRequestBuilder: AdRequest.Builder
        val adRequest: AdRequest
        adLoader = AdLoader.Builder(context, unitId)
                .forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                    nativeAds.add(unifiedNativeAd)
                    // Successes and failures both count toward the total. With nativeAdCount 3, two
                    // loads and one failure fire the listener on the third callback.
                    counter++
                    if (counter == JsonListParser.nativeAdCount) {
                        listener.execute()
                    }

                })
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        Log.e(logTag, "onAdFailedToLoad: $errorCode")
                        counter++
                        if (counter == JsonListParser.nativeAdCount) {
                            listener.execute()
                        }
                    }

                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()

        adRequestBuilder = AdRequest.Builder()
        adRequestBuilder.addTestDevice("42C90C1644B37F733FDE9CD3A5E4618D")
        adRequestBuilder.addTestDevice("9776F735D61353A33C2E7108A7ABFD6F")
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        adRequest = adRequestBuilder.build()

        // Asks for nativeAdCount ads in one call. This must match the count checked above, or the
        // listener never fires.
        adLoader.loadAds(adRequest, JsonListParser.nativeAdCount)
    }

    companion object {
        val nativeAds: MutableList<UnifiedNativeAd> = mutableListOf()

        fun bindAdView(nativeAd: UnifiedNativeAd?, adView: UnifiedNativeAdView) {
            // A null ad leaves the view unbound.
            if (nativeAd == null) {
                return
            }
            // Set the media view.
            adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
            // Set other ad assets.
            adView.headlineView = adView.findViewById(R.id.contentad_headline)

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            adView.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

            // Some assets are guaranteed to be in every UnifiedNativeAd.
            if( null != adView.headlineView ){
                (adView.headlineView as TextView).setText(nativeAd.headline)
            }

            // Unlike the headline, this view is cast without a null check, so the layout must
            // contain ad_call_to_action as a TextView.
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
            adView.mediaView.setMediaContent(nativeAd.mediaContent)
            (adView.callToActionView as TextView).setText(nativeAd.callToAction)

            // Assign native ad object to the native view.
            adView.setNativeAd(nativeAd)
        }

        /**
         * Picks one cached ad at random. Random.nextInt throws on an empty list, so callers check
         * the size first.
         */
        val randomNativeAd: UnifiedNativeAd
            get() {
                val r = Random()
                val index = r.nextInt(nativeAds.size)
                return nativeAds[index]
            }
    }
}
