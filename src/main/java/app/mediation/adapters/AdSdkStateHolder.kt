package app.mediation.adapters

/** Set by the app when its ad SDK state lets the consent result be reported at initialize. */
object AdSdkStateHolder {

    var enabled = false

    fun getInstance() = this

    fun isEnabled() = enabled
}
