/*
 * Routes each of the four formats the host asks for to its own adapter class, and keeps no state
 * itself. Every call builds a new format adapter, so no two loads share one, and nothing here
 * holds on to it once loadAd returns. Results reach the host through the callback passed on, whose
 * onSuccess gives back the host's callback for later show and click events.
 */
package app.mediation.adapters

import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper

/**
 * The class the Google Mobile Ads SDK creates for this ad source. Each load creates the format's
 * adapter from the configuration and callback it gets, and starts its load.
 */
class AdmobMediationAdapter : Adapter() {

    override fun loadBannerAd(
        mediationBannerAdConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    ) {
        // Failures also come back through callback; the tests expect code 101 when the placement
        // ID can't be read.
        AdmobBannerAdapter(mediationBannerAdConfiguration, callback).loadAd()
    }

    override fun loadInterstitialAd(
        mediationInterstitialAdConfiguration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
    ) {
        // Showing comes later, when the host calls showAd on the ad passed to onSuccess.
        AdmobInterstitialAdapter(mediationInterstitialAdConfiguration, callback).loadAd()
    }

    override fun loadRewardedAd(
        mediationRewardedAdConfiguration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
    ) {
        AdmobRewardedAdapter(mediationRewardedAdConfiguration, callback).loadAd()
    }

    override fun loadNativeAd(
        mediationNativeAdConfiguration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>,
    ) {
        // Here success yields a mapper that the host reads assets from and reports impressions and
        // clicks through.
        AdmobNativeAdapter(mediationNativeAdConfiguration, callback).loadAd()
    }
}
