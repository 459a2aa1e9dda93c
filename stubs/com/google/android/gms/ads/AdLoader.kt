// Stand-in for the Google Mobile Ads SDK's native ad loader: only the members that this project calls.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener,
) {
    /** A loaded native ad's text assets name the ad unit it was loaded for. */
    fun loadAd(adRequest: AdRequest) =
        decideLoad(
            adUnitId,
            {
                val ad = NativeAd("Headline $adUnitId", "Body $adUnitId", "Install", "Advertiser $adUnitId", adListener)
                nativeAdLoadedListener?.onNativeAdLoaded(ad)
            },
            adListener::onAdFailedToLoad,
        )

    class Builder(context: Context, private val adUnitId: String) {
        private var nativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener = object : AdListener() {}

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeAdLoadedListener = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(adUnitId, nativeAdLoadedListener, adListener)
    }
}
