/*
 * Returns the primary provider's ID unless null or empty, else the fallback provider's ID.
 */
package deviceid

import android.content.Context

object DeviceIdProvider {
    fun getDeviceId(context: Context): String {
        val androidId = primaryid.PrimaryIdProvider.getId(context)
        if (!androidId.isNullOrEmpty()) return androidId
        return fallbackid.FallbackIdProvider.getId(context)
    }
}
