/*
 * Loads a Google Mobile Ads interstitial and presents it as a mediation interstitial. loadAd first
 * checks the placement ID, then calls InterstitialAd.load. On success, the loaded ad is stored and
 * the callback returned by adLoadCallback.onSuccess is kept. showAd must come after that. It
 * attaches a full-screen callback that forwards open, close, click, impression and show-failure
 * events to the kept callback, then shows the ad only if the given context is an Activity.
 * Dismissal or a show failure clears the stored ad, so each loaded ad can be shown once and a new
 * loadAd is needed before the next showAd.
 */
package app.mediation.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration

class AdmobInterstitialAdapter @SuppressLint("VisibleForTests") constructor(
    private val adConfiguration: MediationInterstitialAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
) :
    MediationInterstitialAd {

    /**
     * Set only by a successful load and cleared on load failure, dismissal or show failure; while
     * it is null, showAd only logs.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Null until a load succeeds, so events before that are logged but not forwarded.
     */
    private var callback: MediationInterstitialAdCallback? = null

    fun getContext(): Context {
        return adConfiguration.context
    }

    fun getPlacementId(): String {
        return AdmobUtils.getPlacementId(adConfiguration)
    }

    fun loadAd() {

        // An empty ID means AdmobUtils found no usable placement ID; failure is reported with code
        // 101 and the SDK is never called.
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
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            getContext(),
            getPlacementId(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    Log.d("AdmobMediationAdapter", "Ad was loaded.")
                    interstitialAd = ad
                    // onSuccess receives the adapter rather than the SDK ad; showAd later presents
                    // the ad stored on the line above.
                    callback = adLoadCallback.onSuccess(this@AdmobInterstitialAdapter)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("AdmobMediationAdapter", adError.toString())
                    interstitialAd = null
                    // adLoadCallback is told of the failure; callback is left as it was.
                    adLoadCallback.onFailure(adError)
                }
            },
        )
    }

    override fun showAd(context: Context) {
        // Runs only while an ad is held, replacing the full-screen callback on each showAd call.
        interstitialAd?.apply {
            fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        Log.d("AdmobMediationAdapter", "Ad was clicked.")
                        callback?.reportAdClicked()
                    }

                    override fun onAdDismissedFullScreenContent() {
                        Log.d("AdmobMediationAdapter", "Ad dismissed fullscreen content.")
                        // Clearing here makes a repeated showAd after closing skip both this setup
                        // and the show call.
                        interstitialAd = null
                        callback?.onAdClosed()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.e("AdmobMediationAdapter", "Ad failed to show fullscreen content.")
                        interstitialAd = null
                        callback?.onAdFailedToShow(adError)
                    }

                    override fun onAdImpression() {
                        Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                        callback?.reportAdImpression()
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("AdmobMediationAdapter", "Ad showed fullscreen content.")
                        callback?.onAdOpened()
                    }
                }
        }

        // Showing needs an Activity; with an application context, or with no ad loaded, nothing is
        // shown and only a debug line is logged, so callback hears nothing.
        if (interstitialAd != null && context is Activity) {
            interstitialAd?.show(context)
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
}
