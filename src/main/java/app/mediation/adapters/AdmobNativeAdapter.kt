/*
 * Loads a Google Mobile Ads native ad through an AdLoader and reports it to mediation. loadAd
 * checks the placement ID, then builds a loader with default native options and sends one request.
 * A successful load goes to onNativeAdLoaded. That method passes a NativeAdWrapper around the SDK
 * ad to adLoadCallback.onSuccess, not this mapper, and keeps the callback that is returned. The
 * loader's AdListener sends load failures to adLoadCallback, and clicks and impressions to the
 * kept callback.
 */
package app.mediation.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdmobNativeAdapter
@SuppressLint("VisibleForTests")
constructor(
    private val adConfiguration: MediationNativeAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>,
) : UnifiedNativeAdMapper() {

    // Set in onNativeAdLoaded; listener events that arrive while it is null are only logged.
    private var callback: MediationNativeAdCallback? = null

    fun getContext(): Context {
        return adConfiguration.context
    }

    fun getPlacementId(): String {
        return AdmobUtils.getPlacementId(adConfiguration)
    }

    private fun onNativeAdLoaded(ad: NativeAd) {
        Log.d("AdmobMediationAdapter", "Ad was loaded.")
        // The wrapper, built from the SDK ad and this adapter's context, is what mediation
        // receives.
        val nativeAd = NativeAdWrapper(ad, getContext())
        callback = adLoadCallback.onSuccess(nativeAd)
    }

    fun loadAd() {
        // AdmobUtils yields "" for any missing or unreadable placement ID, so such configurations
        // fail here with code 101 before a loader is built.
        if (TextUtils.isEmpty(getPlacementId())) {
            val error =
                AdmobUtils.createAdError(
                    101,
                    "Failed to load interstitial ad from Admob. Missing or invalid Placement ID."
                )
            Log.e("AdmobMediationAdapter", error.toString())
            adLoadCallback.onFailure(error)
            return
        }

        val builder =
            AdLoader.Builder(getContext(), getPlacementId())
                .forNativeAd { ad: NativeAd -> onNativeAdLoaded(ad) }
                .withAdListener(
                    object : AdListener() {
                        override fun onAdClicked() {
                            Log.d("AdmobMediationAdapter", "Ad was clicked")
                            callback?.reportAdClicked()
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            Log.d("AdmobMediationAdapter", adError.toString())
                            adLoadCallback.onFailure(adError)
                        }

                        override fun onAdImpression() {
                            Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                            callback?.reportAdImpression()
                        }
                    },
                )

        // Built with no settings, so the SDK's default native options apply.
        val adOptions = NativeAdOptions.Builder().build()

        // Options must be attached before build(), because the loader is built from the builder's
        // state at that point.
        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.build()

        // Each loadAd call builds a new loader and sends one request.
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
