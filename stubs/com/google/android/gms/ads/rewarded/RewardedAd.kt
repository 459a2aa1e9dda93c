// Stand-in for the Google Mobile Ads SDK's rewarded ad: only the members that this project calls.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.FullScreenPresenter
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.decideLoad

data class RewardItem(val amount: Int, val type: String)

/** Shown like an interstitial; once shown, the listener earns one reward. */
class RewardedAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private val presenter = FullScreenPresenter()

    fun show(activity: Activity, rewardListener: OnUserEarnedRewardListener) =
        presenter.show(activity, fullScreenContentCallback) { rewardListener.onUserEarnedReward(RewardItem(1, "reward")) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) =
            decideLoad(adUnitId, { loadCallback.onAdLoaded(RewardedAd()) }, loadCallback::onAdFailedToLoad)
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()
