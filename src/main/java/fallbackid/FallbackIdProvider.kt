/*
 * Returns a random UUID string kept in private preferences, creating and saving it on the first
 * call.
 */
package fallbackid

import android.content.Context
import java.util.UUID

object FallbackIdProvider {
    fun getId(context: Context): String {
        val prefs = context.getSharedPreferences("fallbackid", Context.MODE_PRIVATE)
        return prefs.getString("id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
    }
}
