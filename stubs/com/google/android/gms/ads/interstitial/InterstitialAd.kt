// Stand-in for the Google Mobile Ads SDK's interstitial ad: only the members that this project calls.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.FullScreenPresenter
import com.google.android.gms.ads.decideLoad

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private val presenter = FullScreenPresenter()

    fun show(activity: Activity) = presenter.show(activity, fullScreenContentCallback) {}

    companion object {
        /**
         * Answers at once from the ID's form alone; the real SDK requests the ad and answers
         * later.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) =
            decideLoad(adUnitId, { loadCallback.onAdLoaded(InterstitialAd()) }, loadCallback::onAdFailedToLoad)
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
