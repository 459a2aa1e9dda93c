// Stand-in for the Google Mobile Ads SDK's native ad: only the members that this project calls.
package com.google.android.gms.ads.nativead

import android.os.Bundle
import com.google.android.gms.ads.AdListener

/** Impressions and clicks recorded on the ad reach the AdListener of the loader that made it. */
class NativeAd internal constructor(
    val headline: String,
    val body: String,
    val callToAction: String,
    val advertiser: String,
    private val adListener: AdListener,
) {
    fun recordImpression(bundle: Bundle): Boolean {
        adListener.onAdImpression()
        return true
    }

    fun performClick(bundle: Bundle) = adListener.onAdClicked()

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}
