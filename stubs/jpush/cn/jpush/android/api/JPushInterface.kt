// Stand-in for the JPush push SDK, which no registry serves: it registers the app on this device
// only and reaches no push server. Not app code.
package cn.jpush.android.api

import android.content.Context
import android.util.Log
import java.util.UUID

object JPushInterface {
    private const val PREFS = "jpush_standin"
    private const val KEY_REGISTRATION_ID = "registration_id"
    private var debugMode = false

    fun setDebugMode(enabled: Boolean) {
        debugMode = enabled
    }

    /** Registers the app once; the registration id is kept across starts. */
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
            // The id is made up here; real JPush receives it from its server.
            prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply()
        }
        if (debugMode) Log.d("JPush", "registered ${context.packageName}")
    }

    /** Empty until init has registered the app. */
    fun getRegistrationID(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "") ?: ""

    /** No launcher badge exists here; the request is only logged. */
    fun setBadgeNumber(context: Context, number: Int) {
        if (debugMode) Log.d("JPush", "badge $number")
    }
}
