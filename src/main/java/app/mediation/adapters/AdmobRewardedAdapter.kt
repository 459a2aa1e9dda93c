/*
 * Loads a Google Mobile Ads rewarded ad and exposes it as a mediation rewarded ad. It follows the
 * same flow as the interstitial adapter. loadAd checks the placement ID and calls RewardedAd.load.
 * A successful load stores the ad and keeps the callback from adLoadCallback.onSuccess. showAd
 * attaches full-screen event forwarding, then shows the ad in an Activity with a reward listener
 * that passes earned rewards to the callback. Dismissal or a show failure clears the stored ad, so
 * every shown ad needs a fresh loadAd before showAd can present another.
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
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdmobRewardedAdapter
@SuppressLint("VisibleForTests")
constructor(
    private val adConfiguration: MediationRewardedAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
) : MediationRewardedAd {

    // Non-null only between a successful load and dismissal or a show failure; while it is null,
    // showAd does nothing but log.
    private var rewardedAd: RewardedAd? = null
    // Null until a load succeeds, so events before that, including rewards, reach nobody.
    private var callback: MediationRewardedAdCallback? = null

    fun getPlacementId(): String {
        return AdmobUtils.getPlacementId(adConfiguration)
    }

    fun getContext(): Context {
        return adConfiguration.context
    }

    fun loadAd() {
        // Any missing or unreadable placement ID arrives here as "", so it fails with code 101
        // without calling the SDK.
        if (TextUtils.isEmpty(getPlacementId())) {
            val error =
                AdmobUtils.createAdError(
                    101,
                    "Failed to load interstitial ad from Admob. Missing or invalid Placement ID.",
                )
            Log.e("AdmobMediationAdapter", error.toString())
            adLoadCallback.onFailure(error)
            return
        }

        RewardedAd.load(
            getContext(),
            getPlacementId(),
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    Log.d("AdmobMediationAdapter", "Ad was loaded.")
                    // The parameter has the same name as the field and hides it, so the qualifier
                    // is needed to store the ad on the adapter.
                    this@AdmobRewardedAdapter.rewardedAd = rewardedAd
                    // Mediation receives the adapter itself; showAd later uses the ad stored
                    // above.
                    callback = adLoadCallback.onSuccess(this@AdmobRewardedAdapter)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("AdmobMediationAdapter", adError.toString())
                    // No parameter hides the field in this method, so this clears the adapter's
                    // stored ad.
                    rewardedAd = null
                    adLoadCallback.onFailure(adError)
                }
            },
        )
    }

    override fun showAd(context: Context) {
        // Skipped when no ad is held; otherwise the full-screen callback is replaced on each
        // showAd call.
        rewardedAd?.apply {
            fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        Log.d("AdmobMediationAdapter", "Ad was clicked.")
                        callback?.reportAdClicked()
                    }

                    override fun onAdDismissedFullScreenContent() {
                        Log.d("AdmobMediationAdapter", "Ad dismissed fullscreen content.")
                        // Clearing on close means a second showAd for the same load only logs.
                        rewardedAd = null
                        callback?.onAdClosed()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.e("AdmobMediationAdapter", "Ad failed to show fullscreen content.")
                        rewardedAd = null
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

        // Both a loaded ad and an Activity context are required; otherwise nothing is shown and
        // callback is not told.
        if (rewardedAd != null && context is Activity) {
            // The lambda runs when the SDK reports that the user earned the reward, and the SDK's
            // reward item is passed on unchanged.
            rewardedAd?.show(context) { rewardItem ->
                Log.d("AdmobMediationAdapter", "User earned reward.")
                callback?.onUserEarnedReward(rewardItem)
            }
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
}
