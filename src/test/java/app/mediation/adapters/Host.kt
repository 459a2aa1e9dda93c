/*
 * Implements every format's ad callback on one object, so any load callback can return Host itself
 * from onSuccess. Load and show events alike go into events in call order and are printed, and
 * error keeps the last error reported.
 */
package app.mediation.adapters

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Does the Google Mobile Ads SDK's part for the example and the tests: loads a format through
 * AdmobMediationAdapter with the given `parameter` server value, and records each event in order.
 */
class Host(private val activity: Activity) :
    MediationBannerAdCallback, MediationInterstitialAdCallback, MediationRewardedAdCallback, MediationNativeAdCallback {

    val events = mutableListOf<String>()
    /**
     * The object the adapter passed to onSuccess; it stays null while no load has succeeded.
     */
    var ad: Any? = null
    var error: AdError? = null

    fun load(format: String, parameter: String?): Host {
        // The configuration's only server value sits under the key parameter; a null argument is
        // stored as null.
        val serverParameters = Bundle().apply { putString("parameter", parameter) }
        val adapter = AdmobMediationAdapter()
        // Any format other than the first three loads a native ad.
        when (format) {
            "banner" -> adapter.loadBannerAd(MediationBannerAdConfiguration(activity, serverParameters, AdSize.BANNER), loadCallback())
            "interstitial" -> adapter.loadInterstitialAd(MediationInterstitialAdConfiguration(activity, serverParameters), loadCallback())
            "rewarded" -> adapter.loadRewardedAd(MediationRewardedAdConfiguration(activity, serverParameters), loadCallback())
            else -> adapter.loadNativeAd(MediationNativeAdConfiguration(activity, serverParameters), loadCallback())
        }
        return this
    }

    /**
     * The cast can't be checked at run time; it holds because Host implements each callback type
     * the adapters expect.
     */
    @Suppress("UNCHECKED_CAST")
    fun <AdT, CallbackT> loadCallback() = object : MediationAdLoadCallback<AdT, CallbackT> {
        override fun onSuccess(ad: AdT): CallbackT {
            this@Host.ad = ad
            record("success")
            // Handing Host back as the ad callback sends later show, click and reward events to
            // this same list.
            return this@Host as CallbackT
        }

        override fun onFailure(adError: AdError) = record("failure", adError)
    }

    private fun record(event: String, adError: AdError? = null) {
        events += event
        // An event without an error keeps the earlier error instead of clearing it.
        error = adError ?: error
        println("event: $event ${adError ?: ""}")
    }

    override fun reportAdClicked() = record("clicked")

    override fun reportAdImpression() = record("impression")

    override fun onAdOpened() = record("opened")

    override fun onAdClosed() = record("closed")

    override fun onAdFailedToShow(adError: AdError) = record("failed to show", adError)

    override fun onUserEarnedReward(rewardItem: RewardItem) = record("reward $rewardItem")
}
