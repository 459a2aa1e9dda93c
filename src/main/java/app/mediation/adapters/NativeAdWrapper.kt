package app.mediation.adapters

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The mapper the host shows for a loaded native ad. Impressions and clicks that the host records
 * go to the inner ad, whose listener in AdmobNativeAdapter reports them to the mediation callback.
 */
class NativeAdWrapper(private val ad: NativeAd, context: Context) : UnifiedNativeAdMapper() {

    init {
        headline = ad.headline
        body = ad.body
        callToAction = ad.callToAction
        advertiser = ad.advertiser
    }

    override fun recordImpression() {
        ad.recordImpression(Bundle())
    }

    override fun handleClick(view: View) {
        ad.performClick(Bundle())
    }
}
