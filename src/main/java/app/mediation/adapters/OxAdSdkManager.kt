package app.mediation.adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings

/**
 * Shows the consent dialog, one at a time. The answer is stored with GdprStatus and handed to the
 * AppLovin SDK; the given function runs when the dialog goes away.
 */
class OxAdSdkManager private constructor() {

    private var forceShow = false

    private var dialog: AlertDialog? = null

    private var optionalDialogShown = false

    /** A forced dialog can't be cancelled without an answer. */
    fun setForceShow(force: Boolean) {
        forceShow = force
    }

    fun isShowDialog(): Boolean {
        return dialog?.isShowing == true
    }

    /** An optional dialog shows at most once in a run of the app. */
    fun canShowOptionalDialog(): Boolean {
        return !optionalDialogShown
    }

    fun showForcedDialog(activity: Activity, onDismiss: () -> Unit) {
        showDialog(activity, onDismiss)
    }

    fun showOptionalDialog(activity: Activity, onClosed: () -> Unit) {
        optionalDialogShown = true
        showDialog(activity, onClosed)
    }

    private fun showDialog(activity: Activity, onGone: () -> Unit) {
        val answer = { consent: Boolean ->
            GdprStatus.setStatus(activity, if (consent) GdprStatus.ACCEPTED else GdprStatus.DECLINED)
            AppLovinPrivacySettings.setHasUserConsent(consent, activity)
        }
        dialog =
            AlertDialog.Builder(activity)
                .setMessage("Allow personalised ads?")
                .setPositiveButton("Accept") { _, _ -> answer(true) }
                .setNegativeButton("Decline") { _, _ -> answer(false) }
                .setCancelable(!forceShow)
                .setOnDismissListener {
                    dialog = null
                    onGone()
                }
                .show()
    }

    companion object {

        private var instance: OxAdSdkManager? = null

        fun getInstance(context: Context): OxAdSdkManager {
            return instance ?: OxAdSdkManager().also { instance = it }
        }
    }
}
