/*
 * Shows an adaptive anchored AdMob banner inside a LinearLayout and swaps in a native ad when the
 * banner fails to load. loadBanner builds an AdView sized by createAdSize, puts it in the
 * container and starts the request. On failure, the listener clears bannerView and calls
 * showNativeAd, which binds a random ad from the shared NativeAdLoader.nativeAds list, so native
 * ads must already be loaded for that fallback. The container's children act as state: loadBanner
 * does nothing while the container holds any view.
 */
package ads.banner

import android.app.Activity
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.nicesongs.learnenglishnews.R
import com.dalberel.molin.core.AppState
import com.dalberel.molin.core.AppUtils
import com.dalberel.molin.core.NativeAdLoader

class BannerAdLoader(activity: Activity, adContainer: LinearLayout) {
    private var activity: Activity? = null
    private var adContainer: LinearLayout? = null
    private var bannerView: AdView? = null
    private var logTag = "SearchFrag"

    init {
        this.activity = activity
        this.adContainer = adContainer
    }

    // Falls back to the screen width while the container has not been laid out yet.
    private fun createAdSize(): AdSize {
        val display = this.activity!!.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = adContainer!!.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Converts pixels to dp for the adaptive size: a 1080 px container at density 2.75 gives
        // 392 dp, with the fraction dropped by toInt.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, adWidth)
    }

    fun showNativeAd() {
        // With no native ads loaded, nothing changes, so a failed banner view stays in the
        // container.
        if (NativeAdLoader.nativeAds.size > 0) {
            val inflater = LayoutInflater.from(this.activity)
            // Passing false keeps the inflated view detached, so it is added only after the
            // container is cleared.
            val adView = inflater.inflate(R.layout.ad_native_hor, adContainer, false) as UnifiedNativeAdView
            NativeAdLoader.bindAdView(NativeAdLoader.randomNativeAd, adView)
            //clear the banner container
            adContainer?.removeAllViews()
            adContainer?.addView(adView)
            bannerView = null
        }
    }

    fun setBannerView(bannerView: AdView?) {
        this.bannerView = bannerView
    }

    fun loadBanner() {
        // Any child, banner or native, blocks a reload until the container is emptied elsewhere.
        if (adContainer!!.childCount > 0) {
            return
        }
        AppUtils(null, activity)
        adContainer?.visibility = LinearLayout.VISIBLE
        bannerView = AdView(activity)

        val config = AppState.getInstance().config
        val bannerId = config.admobBannerId
        Log.i(logTag, "Banner ID:$bannerId")
        bannerView?.adUnitId = bannerId
        bannerView?.adSize = createAdSize()

        // Create an ad request.
        val adRequestBuilder = AdRequest.Builder()

        // Optionally populate the ad request builder.
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")

        // Start loading the ad.
        val adRequest = adRequestBuilder.build()
        // Clearing first leaves at most one ad view in the container.
        adContainer?.removeAllViews()
        adContainer?.addView(bannerView)
        bannerView?.loadAd(adRequest)

        // Set an AdListener for the AdView, so the Activity can take action when an ad has finished
        // loading.
        bannerView?.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: Int) {
                setBannerView(null)
                Log.e("list banner load error", "" + error.toString())
                showNativeAd()
            }

            override fun onAdLoaded() {
                Log.i(logTag, "banner loaded")
            }

        })
    }

}
