/*
 * Robolectric tests of when MaxConsentManager reports its consent result, whether consent is
 * required, and how its dialog behaves. Events are read back from ConsentEventLogger's Logcat tag.
 * whenConsentApplies makes AppLovinSdk.getInstance return a mock whose configuration says the
 * dialog applies, and only while its block runs.
 */
package app.mediation.adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MaxConsentManagerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh manager and result list.
     */
    private val manager = MaxConsentManager()
    private val results = mutableListOf<Boolean>()

    @Before
    fun setUp() {
        // Robolectric leaves it null; the AppLovin SDK reads it.
        activity.applicationInfo.sourceDir = System.getProperty("java.io.tmpdir")
        // Both holders are process-wide objects that outlive a test, so their flags are reset
        // here.
        SdkSettingsHolder.enabled = false
        AdSdkStateHolder.enabled = false
    }

    /**
     * Keeps only the event name: the message text before its first space.
     */
    private fun events() = ShadowLog.getLogsForTag("ConsentEventLogger").map { it.msg.substringBefore(' ') }

    /** Runs block while the AppLovin SDK's configuration says the consent dialog applies. */
    private fun whenConsentApplies(block: () -> Unit) {
        val configuration = mock(AppLovinSdkConfiguration::class.java)
        `when`(configuration.consentDialogState).thenReturn(AppLovinSdkConfiguration.ConsentDialogState.APPLIES)
        val sdk = mock(AppLovinSdk::class.java)
        `when`(sdk.configuration).thenReturn(configuration)
        // The static mock is closed when use ends, so manager calls outside block reach the real
        // SDK.
        mockStatic(AppLovinSdk::class.java).use {
            it.`when`<AppLovinSdk> { AppLovinSdk.getInstance(any(Context::class.java)) }.thenReturn(sdk)
            block()
        }
    }

    @Test
    fun enabledHolderReportsOnceAtInitialize() {
        AdSdkStateHolder.enabled = true
        manager.initialize(activity) { results += it }
        // A later onConsentResult must not report again, leaving one false in results.
        manager.onConsentResult(activity)
        assertEquals(listOf(false), results)
        assertEquals(listOf("consent_init", "consent_init_finish"), events())
    }

    @Test
    fun withNoHolderEnabledTheResultWaitsForOnConsentResult() {
        manager.initialize(activity) { results += it }
        assertEquals(listOf<Boolean>(), results)
        manager.onConsentResult(activity)
        // Called twice, it still gives a single result.
        manager.onConsentResult(activity)
        assertEquals(listOf(false), results)
    }

    @Test
    fun consentIsNotRequiredBeforeInitialize() = whenConsentApplies {
        // Even where consent applies, nothing is required until initialize has run.
        assertFalse(manager.isConsentRequired())
    }

    @Test
    fun forcedDialogStoresTheAnswerAndTellsTheListener() = whenConsentApplies {
        SdkSettingsHolder.enabled = true
        manager.initialize(activity) { results += it }
        // With SdkSettingsHolder on and consent applying, initialize reports true at once and
        // stores consent_applies.
        assertEquals(listOf(true), results)
        assertTrue(activity.getSharedPreferences("consent", Context.MODE_PRIVATE).getBoolean("consent_applies", false))
        var dismissed = false
        assertTrue(manager.showConsentDialog(activity, true) { dismissed = true })
        // While the first dialog is up, a second request returns false and shows nothing.
        assertFalse(manager.showConsentDialog(activity, true, null))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // A forced dialog must not be cancellable.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dismiss listener runs through the main looper, so the looper is drained before
        // dismissed is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dismissed)
        // The test checks only that some answer was stored, not which one.
        assertNotEquals(0, GdprStatus.getStatus(activity))
        assertFalse(manager.isConsentRequired())
        assertEquals(listOf("consent_init", "consent_init_finish", "consent_show_dialog", "consent_dialog_dismissed"), events())
    }

    @Test
    fun optionalDialogShowsOnlyOnceInARun() = whenConsentApplies {
        manager.initialize(activity, null)
        assertTrue(manager.showConsentDialog(activity, false, null))
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling closes the optional dialog unanswered, and a second optional request in the
        // same run is refused.
        assertFalse(manager.showConsentDialog(activity, false, null))
    }
}
