/*
 * Robolectric tests that load each format through Host and compare the callbacks it records, in
 * order, with the expected sequence. Posted work runs on the main looper, so idle() drains it
 * before checking; a full-screen ad shows as the latest Robolectric dialog.
 */
package app.mediation.adapters

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {

    /**
     * It has the ca-app-pub-<digits>/<digits> form that the ad loaders accept; the placement ID x
     * below does not.
     */
    private val id = "ca-app-pub-3940256099942544/6300978111"
    private val valid = """{"placementId":"$id"}"""
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Drains queued main-looper work, such as the window attach after which a banner reports its
     * impression.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Taps the first child of the shown ad dialog's content, which the ad reports as a click.
     */
    private fun clickShownAd() =
        ShadowDialog.getLatestDialog().requireViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()

    @Test
    fun bannerShowsItsViewAndReportsImpressionAndClick() {
        val host = Host(activity).load("banner", valid)
        val view = (host.ad as MediationBannerAd).getView()
        activity.setContentView(view)
        idle()
        view.performClick()
        assertEquals(listOf("success", "impression", "clicked"), host.events)
    }

    @Test
    fun interstitialReportsItsShowingAndFailsASecondShowOfTheSameAd() {
        val host = Host(activity).load("interstitial", valid)
        val ad = host.ad as MediationInterstitialAd
        ad.showAd(activity)
        clickShownAd()
        // Showing the same ad again while its dialog is up must report failed to show; closed
        // comes only after the dismiss.
        ad.showAd(activity)
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("success", "opened", "impression", "clicked", "failed to show", "closed"), host.events)
        // After closed, a further show must add no event, so the list keeps its six entries.
        ad.showAd(activity)
        assertEquals(6, host.events.size)
    }

    @Test
    fun rewardedReportsTheEarnedReward() {
        val host = Host(activity).load("rewarded", valid)
        (host.ad as MediationRewardedAd).showAd(activity)
        clickShownAd()
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // The reward comes right after the impression, before any click, as one unit of type
        // reward.
        assertEquals(listOf("success", "opened", "impression", "reward RewardItem(amount=1, type=reward)", "clicked", "closed"), host.events)
    }

    @Test
    fun nativeMapperCarriesTheAssetsAndHandsOnImpressionAndClick() {
        val host = Host(activity).load("native", valid)
        val mapper = host.ad as UnifiedNativeAdMapper
        // Each text asset is expected to carry the ad unit ID that the native loader was given.
        assertEquals(
            listOf("Headline $id", "Body $id", "Install", "Advertiser $id"),
            listOf(mapper.headline, mapper.body, mapper.callToAction, mapper.advertiser),
        )
        mapper.recordImpression()
        mapper.handleClick(View(activity))
        assertEquals(listOf("success", "impression", "clicked"), host.events)
    }

    @Test
    fun unreadablePlacementIdFailsWith101BeforeAnyRequest() {
        for (format in listOf("banner", "interstitial", "rewarded", "native")) {
            // Null, text that isn't JSON, and JSON without placementId each count as unreadable.
            for (parameter in listOf(null, "not json", """{"other":"$id"}""")) {
                val host = Host(activity).load(format, parameter)
                // A request with an empty ID would add the SDK's own failure.
                assertEquals(listOf("failure"), host.events)
                // The ad loaders' own errors use code 1, so 101 and this domain show that the
                // adapter stopped first.
                assertEquals(101, host.error!!.code)
                assertEquals("com.adsdk.customadapters.admob.admob2admob", host.error!!.domain)
            }
            // A readable but malformed ID does reach the loader, and its LoadAdError must come
            // through.
            val refused = Host(activity).load(format, """{"placementId":"x"}""")
            assertEquals(listOf("failure"), refused.events)
            assertTrue(refused.error is LoadAdError)
        }
    }

    @Test
    fun showAdBeforeLoadOrOnPlainContextReportsNothing() {
        val host = Host(activity)
        AdmobInterstitialAdapter(MediationInterstitialAdConfiguration(activity, Bundle()), host.loadCallback()).showAd(activity)
        AdmobRewardedAdapter(MediationRewardedAdConfiguration(activity, Bundle()), host.loadCallback()).showAd(activity)
        (Host(activity).load("interstitial", valid).ad as MediationInterstitialAd).showAd(activity.application)
        (Host(activity).load("rewarded", valid).ad as MediationRewardedAd).showAd(activity.application)
        // The later Hosts' success events aren't checked; the absence of any dialog covers the
        // shows on an Application.
        assertEquals(listOf<String>(), host.events)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
