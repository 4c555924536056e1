/*
 * Reads the device's ANDROID_ID from secure settings, giving null when none is set.
 */
package primaryid

import android.content.Context
import android.provider.Settings

object PrimaryIdProvider {
    fun getId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
