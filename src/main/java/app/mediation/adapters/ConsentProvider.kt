package app.mediation.adapters

import android.app.Activity
import android.content.Context
import consent.ConsentCallback
import consent.ConsentDismissListener

/** A source of the user's ad consent: MaxConsentManager answers from the AppLovin SDK. */
interface ConsentProvider {

    fun initialize(activity: Activity, callback: ConsentCallback?)

    fun onConsentResult(context: Context)

    fun showConsentDialog(activity: Activity, force: Boolean, listener: ConsentDismissListener?): Boolean

    fun isConsentRequired(): Boolean
}
