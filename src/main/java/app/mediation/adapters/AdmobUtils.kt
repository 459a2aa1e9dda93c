/*
 * Shared helpers for the adapters: one reads the placement ID from a JSON string in the server
 * parameters, and the other builds AdError values tagged with this adapter's error domain.
 */
package app.mediation.adapters

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import org.json.JSONObject

object AdmobUtils {

    /**
     * A missing "parameter" value, JSON that cannot be parsed, or a missing placementId key all
     * give "". For example, {"placementId":"abc"} gives "abc". Callers treat "" as failure code
     * 101.
     */
    fun getPlacementId(configuration: MediationAdConfiguration): String {
        return configuration.serverParameters.getString("parameter")
            ?.let {
                try {
                    JSONObject(it).getString("placementId")
                } catch (e: Exception) {
                    ""
                }
            } ?: ""
    }

    fun createAdError(code: Int, errorMessage: String): AdError {
        return AdError(code, errorMessage, ADAPTER_ERROR_DOMAIN)
    }

    private const val ADAPTER_ERROR_DOMAIN = "com.adsdk.customadapters.admob.admob2admob"
}
