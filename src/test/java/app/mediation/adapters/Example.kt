/*
 * Runs one ad format, or the consent flow, under Robolectric with the tests' Host, and prints what
 * happens instead of asserting. Each ad is shown, clicked and shown again as a user would, so its
 * Logcat lines and Host's events can be read off the console.
 */
package app.mediation.adapters

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The host's and the user's part, run by hand (a plain `mvn test` skips it):
 * mvn -B test -Dtest=Example -Dformat=banner -Dparameter='{"placementId":"ca-app-pub-3940256099942544/6300978111"}'
 * with format banner, interstitial, rewarded or native; or -Dformat=consent -Dforce=true (or false).
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        // Sends Logcat output, including AdLog and ConsentEventLogger lines, to the console.
        ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Without -Dformat the banner runs; any unknown format falls to the native load in Host.
        val format = System.getProperty("format", "banner")
        // A missing -Dforce reads as false, since Kotlin's String?.toBoolean() gives false for
        // null.
        if (format == "consent") return consent(activity, System.getProperty("force").toBoolean())
        // A failed load leaves ad null, which matches no branch, so only Host's printed failure
        // shows.
        when (val ad = Host(activity).load(format, System.getProperty("parameter")).ad) {
            is MediationBannerAd -> {
                activity.setContentView(ad.getView())
                // Attaching first and draining the looper lets the banner report its impression
                // before the click.
                idle()
                ad.getView().performClick()
            }
            is MediationInterstitialAd -> showClickDismissShowAgain(activity) { ad.showAd(activity) }
            is MediationRewardedAd -> showClickDismissShowAgain(activity) { ad.showAd(activity) }
            is UnifiedNativeAdMapper -> {
                println("headline=${ad.headline} body=${ad.body} callToAction=${ad.callToAction} advertiser=${ad.advertiser}")
                ad.recordImpression()
                ad.handleClick(View(activity))
            }
        }
    }

    private fun showClickDismissShowAgain(activity: Activity, showAd: () -> Unit) {
        showAd()
        // The ad's dialog is the latest one shown, so this must follow showAd directly.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        dialog.dismiss()
        idle()
        showAd()
    }

    private fun consent(activity: Activity, force: Boolean) {
        // Set on every device; Robolectric leaves it null, and the AppLovin SDK reads it.
        activity.applicationInfo.sourceDir = System.getProperty("java.io.tmpdir")
        // With this holder on, initialize reports its result at once rather than waiting for
        // onConsentResult.
        SdkSettingsHolder.enabled = true
        val manager = MaxConsentManager()
        manager.initialize(activity) { required -> println("consent result: required=$required") }
        val willShow = manager.showConsentDialog(activity, force) { println("consent dialog dismissed") }
        println("showConsentDialog returned $willShow")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
