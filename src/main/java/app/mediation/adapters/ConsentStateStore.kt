package app.mediation.adapters

import android.content.Context

object ConsentStateStore {

    /** Stores that consent applies to this user. */
    fun save(context: Context) {
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putBoolean("consent_applies", true).apply()
    }
}
