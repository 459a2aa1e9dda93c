/*
 * Writes debug messages to Logcat, under AdLog or a given tag.
 */
package app.mediation.adapters

import android.util.Log

object AdLog {

    fun log(message: String) {
        Log.d("AdLog", message)
    }

    fun logTag(tag: String, message: String) {
        Log.d(tag, message)
    }
}
