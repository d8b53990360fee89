// Stand-in for the JPush push SDK's message types (see JPushInterface.kt). Not app code.
package cn.jpush.android.api

/** A custom (pass-through) message; extra is its JSON payload. */
class CustomMessage(val extra: String?)

/** A notification that arrived or was opened. */
class NotificationMessage(val notificationContent: String?)

/** The result of a tag or alias operation. */
class JPushMessage(private val tags: Set<String>?, private val alias: String?) {
    fun getTags(): Set<String>? = tags
    fun getAlias(): String? = alias
}
