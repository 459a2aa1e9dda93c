/*
 * Wraps a Google Mobile Ads AdView as a custom mediation banner. The constructor builds the view
 * from the configuration's context, placement ID and size, and makes the adapter the view's own
 * listener. loadAd either reports a missing placement ID straight to adLoadCallback or starts a
 * request. SDK events then come back through the overridden listener methods: a successful load
 * passes the adapter to adLoadCallback and keeps the banner callback it returns, and later click
 * and impression events are forwarded through that callback.
 */
package app.mediation.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

class AdmobBannerAdapter
@SuppressLint("VisibleForTests")
constructor(
    private val adConfiguration: MediationBannerAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
) : AdListener(), MediationBannerAd {

    // Built during construction, so the placement ID and size are read before loadAd runs; an
    // empty placement ID still yields a view, and it is only rejected later in loadAd.
    private val adView: AdView =
        AdView(getContext()).apply {
            adUnitId = getPlacementId()
            setAdSize(adConfiguration.adSize)
            adListener = this@AdmobBannerAdapter
        }

    // Null until onAdLoaded runs, so clicks or impressions reported before a successful load are
    // logged but not forwarded.
    private var callback: MediationBannerAdCallback? = null

    override fun getView(): View {
        return adView
    }

    fun getContext(): Context {
        return adConfiguration.context
    }

    fun getPlacementId(): String {
        return AdmobUtils.getPlacementId(adConfiguration)
    }

    fun loadAd() {

        // AdmobUtils returns "" for any missing or malformed ID, so this check catches all of
        // those cases, reports error code 101 and sends no request.
        if (TextUtils.isEmpty(getPlacementId())) {
            val error =
                AdmobUtils.createAdError(
                    101,
                    "Failed to load banner ad from Admob. Missing or invalid Placement ID.",
                )
            Log.e("AdmobMediationAdapter", error.toString())
            adLoadCallback.onFailure(error)
            return
        }

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    // Events from the Google Mobile Ads SDK will be redirected to these callback methods.

    override fun onAdClicked() {
        Log.d("AdmobMediationAdapter", "Ad was clicked.")
        callback?.reportAdClicked()
    }

    // A load failure goes only to adLoadCallback; callback stays null, so no banner events are
    // forwarded afterwards.
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d("AdmobMediationAdapter", adError.toString())
        adLoadCallback.onFailure(adError)
    }

    override fun onAdImpression() {
        Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
        callback?.reportAdImpression()
    }

    override fun onAdLoaded() {
        Log.d("AdmobMediationAdapter", "Ad was loaded.")
        // The mediation layer receives the adapter itself, whose getView returns adView; the
        // returned callback is stored for later events.
        callback = adLoadCallback.onSuccess(this)
    }
}
