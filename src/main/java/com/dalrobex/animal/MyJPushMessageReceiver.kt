/*
 * Receives JPush callbacks and only prints them to standard output. Custom-message extras are
 * parsed as JSON for their "key" field, while notification arrival, clicks, and tag and alias
 * results print their content. No callback opens a screen or stores data.
 */
package com.dalrobex.animal

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import org.json.JSONObject

class MyJPushMessageReceiver : JPushMessageReceiver() {

    // 处理自定义消息
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        val extra = customMessage.extra
        if (extra != null) {
            try {
                // A malformed extra throws here and is caught below, so the receiver keeps
                // running; a missing "key" prints the default instead.
                val jsonObject = JSONObject(extra)
                val key = jsonObject.optString("key", "默认值")
                println("收到自定义消息: $key")
            } catch (e: Exception) {
                println("解析 extra 时出错: $e")
            }
        } else {
            println("自定义消息的 extra 为空")
        }
    }

    // 处理通知点击
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        println("通知被点击: ${message.notificationContent}")
    }

    // 处理通知到达（设备收到通知时触发）
    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        println("通知到达: ${message.notificationContent}")
    }

    // 处理标签操作结果
    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        println("标签操作结果: ${jPushMessage.getTags()}")
    }

    // 处理别名操作结果
    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        println("别名操作结果: ${jPushMessage.getAlias()}")
    }
}
