// Stand-in for the Google Mobile Ads SDK (no usable version is served): only the members that this
// project calls. A load succeeds when the ad unit ID has AdMob's form, and results arrive at once.
package com.google.android.gms.ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
    }
}

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

/** Calls onLoaded for an ID of the form ca-app-pub-<digits>/<digits>, else onFailed. */
internal fun decideLoad(adUnitId: String, onLoaded: () -> Unit, onFailed: (LoadAdError) -> Unit) {
    if (Regex("ca-app-pub-\\d+/\\d+").matches(adUnitId)) {
        onLoaded()
    } else {
        onFailed(LoadAdError(1, "Invalid ad unit ID.", "com.google.android.gms.ads"))
    }
}

/** A banner: an impression once a loaded banner is attached to a window, a click on performClick. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId = ""
    var adListener: AdListener = object : AdListener() {}
    private var loaded = false

    fun setAdSize(adSize: AdSize) {
        minimumWidth = adSize.width
        minimumHeight = adSize.height
    }

    fun loadAd(adRequest: AdRequest) =
        decideLoad(adUnitId, { loaded = true; adListener.onAdLoaded() }, adListener::onAdFailedToLoad)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) adListener.onAdImpression()
    }

    override fun performClick(): Boolean {
        if (loaded) adListener.onAdClicked()
        return super.performClick()
    }
}

/** Shows a full-screen ad as a plain Dialog, once; interstitial and rewarded ads share it. */
internal class FullScreenPresenter {
    private var shown = false

    fun show(activity: Activity, contentCallback: FullScreenContentCallback?, onShown: () -> Unit) {
        if (shown) {
            contentCallback?.onAdFailedToShowFullScreenContent(
                AdError(3, "The ad has already been shown.", "com.google.android.gms.ads")
            )
            return
        }
        shown = true
        Dialog(activity).apply {
            setContentView(TextView(activity).apply {
                text = "Test ad"
                setOnClickListener { contentCallback?.onAdClicked() }
            })
            setOnDismissListener { contentCallback?.onAdDismissedFullScreenContent() }
            show()
        }
        contentCallback?.onAdShowedFullScreenContent()
        contentCallback?.onAdImpression()
        onShown()
    }
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}
