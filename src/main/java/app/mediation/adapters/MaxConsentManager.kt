/*
 * Implements a consent provider based on the AppLovin SDK's consent-dialog state and on dialogs
 * from OxAdSdkManager, logging each step through ConsentEventLogger. initialize stores the
 * application context and the result callback. It answers the callback at once only when
 * SdkSettingsHolder or AdSdkStateHolder reports enabled; otherwise onConsentResult has to be
 * called later. isConsentRequired depends on the stored context, so it returns false before
 * initialize. showConsentDialog shows a forced or optional dialog only when consent is required
 * and OxAdSdkManager reports no dialog showing, and returns whether one will show.
 */
package app.mediation.adapters

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import consent.ConsentCallback
import consent.ConsentDismissListener

class MaxConsentManager : ConsentProvider {

    /**
     * One Bundle is shared by all events and keys are never removed, so a later event carries
     * earlier keys. For example, consent_init_finish after showConsentDialog also carries
     * force_to_show and will_show.
     */
    private val params = Bundle()

    private var consentCallback: ConsentCallback? = null

    /**
     * Holds the application context taken in initialize; while it is null, isConsentRequired
     * returns false.
     */
    private var context: Context? = null

    init {
        params.putString("platform", "max")
    }

    private fun logConsentInit(context: Context) {
        ConsentEventLogger.log(context, "consent_init", params)
    }

    private fun logConsentShowDialog(context: Context, force: Boolean, willShow: Boolean) {
        params.putBoolean("force_to_show", force)
        params.putBoolean("will_show", willShow)
        ConsentEventLogger.log(context, "consent_show_dialog", params)
    }

    private fun logConsentInitFinish(context: Context, subjectToGdpr: Boolean) {
        params.putBoolean("subject_to_gdpr", subjectToGdpr)
        ConsentEventLogger.log(context, "consent_init_finish", params)
    }

    private fun logConsentDismissed(context: Context) {
        ConsentEventLogger.log(context, "consent_dialog_dismissed", params)
    }

    override fun initialize(activity: Activity, callback: ConsentCallback?) {
        // Stored before onConsentResult can run, because isConsentRequired reads this field.
        this.context = activity.applicationContext
        logConsentInit(activity)
        this.consentCallback = callback
        if (SdkSettingsHolder.getInstance().isEnabled() ||
            AdSdkStateHolder.getInstance().isEnabled()
        ) {
            onConsentResult(activity)
        }
    }

    override fun onConsentResult(context: Context) {
        // Runs only while a callback is pending, and clears it after answering, so each initialize
        // gets at most one result; later calls neither answer nor log.
        consentCallback?.let { callback ->
            val isRequired = isConsentRequired()
            callback.onResult(isRequired)
            consentCallback = null
            if (isRequired) {
                // State is saved only when consent is required; a false result saves nothing.
                ConsentStateStore.save(context)
            }

            logConsentInitFinish(context, isRequired)
        }
    }

    override fun showConsentDialog(activity: Activity, force: Boolean, listener: ConsentDismissListener?): Boolean {
        val consentRequired = isConsentRequired()
        AdLog
            .log("OxAdSdk isShowDialog = "+ OxAdSdkManager.getInstance(activity).isShowDialog())
        // Consent must be required and no dialog may be showing already; in any other case the
        // method returns false and logs no dialog event.
        return if (consentRequired && !OxAdSdkManager.getInstance(activity).isShowDialog()) {
            AdLog.log(
                "OxAdSdk isShowDialog == ",
            )

            val willShow: Boolean
            // The force flag is passed to the manager before either dialog is shown.
            OxAdSdkManager.getInstance(activity).setForceShow(force)
            if (force) {
                OxAdSdkManager.getInstance(activity).showForcedDialog(activity) {
                    notifyDialogDismissed(listener, this, activity)
                }
                willShow = true
            } else {
                // An optional dialog depends on the manager's permission; if that is refused,
                // willShow is false, nothing is shown, and false is logged and returned.
                willShow = OxAdSdkManager.getInstance(activity).canShowOptionalDialog()
                if (willShow) {
                    OxAdSdkManager.getInstance(activity).showOptionalDialog(activity) {
                        notifyDialogClosed(listener, this, activity)
                    }
                }
            }

            logConsentShowDialog(activity, force, willShow)
            willShow
        } else {
            false
        }
    }

    /**
     * Both helpers do the same thing: notify the listener and log the dismissal. They take the
     * manager as self, since the companion has no this of its own.
     */
    private companion object {

        private fun notifyDialogDismissed(
            listener: ConsentDismissListener?,
            self: MaxConsentManager,
            activity: Activity
        ) {
            listener?.onDismiss()
            self.logConsentDismissed(activity)
        }

        private fun notifyDialogClosed(
            listener: ConsentDismissListener?,
            self: MaxConsentManager,
            activity: Activity
        ) {
            listener?.onDismiss()
            self.logConsentDismissed(activity)
        }
    }

    override fun isConsentRequired(): Boolean {

        // Before initialize there is no context, so consent is reported as not required.
        val ctx = context ?: return false

        // Any stored status other than 0 returns false before the AppLovin SDK is consulted.
        if (GdprStatus.getStatus(ctx) != 0) return false

        // This only logs; the check continues even when the SDK is not initialized.
        if (!AppLovinSdk.getInstance(ctx).isInitialized) {
            AdLog.logTag("MaxConsentManager", "Checking gdpr subject before consent initialized")
        }

        // A null configuration gives false; otherwise consent is required only when the dialog
        // state is APPLIES.
        val config = AppLovinSdk.getInstance(ctx).configuration ?: return false
        return config.consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES
    }
}
