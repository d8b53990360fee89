// Stand-in for the JPush push SDK's receiver and service (see JPushInterface.kt). Not app code.
package cn.jpush.android.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.IBinder
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

/** Turns a delivered push broadcast into the callback that a subclass overrides. */
abstract class JPushMessageReceiver : BroadcastReceiver() {
    open fun onMessage(context: Context, customMessage: CustomMessage) {}
    open fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {}
    open fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {}
    open fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {}
    open fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {}

    override fun onReceive(context: Context, intent: Intent) {
        val content = NotificationMessage(intent.getStringExtra(EXTRA_CONTENT))
        when (intent.action) {
            ACTION_CUSTOM_MESSAGE -> onMessage(context, CustomMessage(intent.getStringExtra(EXTRA_EXTRA)))
            ACTION_NOTIFICATION_ARRIVED -> onNotifyMessageArrived(context, content)
            ACTION_NOTIFICATION_OPENED -> onNotifyMessageOpened(context, content)
            // The stub's tag and alias results hold only the tags or the alias, with no error code
            // or sequence number, unlike the JPush SDK's JPushMessage, which reports both through
            // getErrorCode and getSequence.
            ACTION_TAG_RESULT -> onTagOperatorResult(context, JPushMessage(intent.getStringArrayExtra(EXTRA_TAGS)?.toSet(), null))
            ACTION_ALIAS_RESULT -> onAliasOperatorResult(context, JPushMessage(null, intent.getStringExtra(EXTRA_ALIAS)))
        }
    }

    companion object {
        const val ACTION_CUSTOM_MESSAGE = "cn.jpush.android.standin.CUSTOM_MESSAGE"
        const val ACTION_NOTIFICATION_ARRIVED = "cn.jpush.android.standin.NOTIFICATION_ARRIVED"
        const val ACTION_NOTIFICATION_OPENED = "cn.jpush.android.standin.NOTIFICATION_OPENED"
        const val ACTION_TAG_RESULT = "cn.jpush.android.standin.TAG_RESULT"
        const val ACTION_ALIAS_RESULT = "cn.jpush.android.standin.ALIAS_RESULT"
        const val EXTRA_EXTRA = "extra"
        const val EXTRA_CONTENT = "content"
        const val EXTRA_TAGS = "tags"
        const val EXTRA_ALIAS = "alias"
    }
}

/** The push service; with no push server it does nothing. */
open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
