package app.mediation.adapters

/** Set by the app when its SDK settings let the consent result be reported at initialize. */
object SdkSettingsHolder {

    var enabled = false

    fun getInstance() = this

    fun isEnabled() = enabled
}
