/*
 * Logs each consent event and its Bundle to Logcat under one fixed tag.
 */
package app.mediation.adapters

import android.content.Context
import android.os.Bundle
import android.util.Log

object ConsentEventLogger {

    fun log(context: Context, event: String, params: Bundle) {
        Log.i("ConsentEventLogger", "$event $params")
    }
}
