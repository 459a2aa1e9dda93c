package app.mediation.adapters

import android.content.Context

/** The user's stored consent answer: 0 while none is stored, ACCEPTED or DECLINED after the dialog. */
object GdprStatus {

    const val ACCEPTED = 1
    const val DECLINED = 2

    private fun preferences(context: Context) = context.getSharedPreferences("consent", Context.MODE_PRIVATE)

    fun getStatus(context: Context): Int {
        return preferences(context).getInt("gdpr_status", 0)
    }

    fun setStatus(context: Context, status: Int) {
        preferences(context).edit().putInt("gdpr_status", status).apply()
    }
}
