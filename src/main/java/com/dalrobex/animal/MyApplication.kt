/*
 * On process start, the application copies the bundled databases synchronously and pre-initializes
 * Umeng without starting full analytics. Ad SDK start, full Umeng init and JPush setup are
 * separate public methods that onCreate does not call. Nothing here records whether those methods
 * have already run, so calling one again repeats its SDK calls.
 */
package com.dalrobex.animal

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.qq.e.comm.managers.GDTAdSdk
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.runBlocking

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The bundled databases are put in place before either database helper first opens them.
        runBlocking { copyDatabases(this@MyApplication) }
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "应用商店")  // 预初始化，不收集设备信息
        UMConfigure.setLogEnabled(false)  // 关闭友盟日志
        print("Umeng预初始化（不收集设备信息）")
    }

    /**
     * Registers the GDT app id without starting, then starts the SDK; a start failure is only
     * printed as a stack trace.
     */
    fun qqADinit() {
        GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID")
        GDTAdSdk.start(object : GDTAdSdk.OnStartListener{
            override fun onStartSuccess() {

            }
            override fun onStartFailed(e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Completes the preInit done in onCreate, with device type phone and a null push secret.
     */
    fun initializeUmeng() {
        // 正式初始化友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "应用商店",
            UMConfigure.DEVICE_TYPE_PHONE, null)
        print("umeng正式初始化")
    }

    // 全局初始化极光推送
    fun initJPush() {
        // 开启调试日志
        JPushInterface.setDebugMode(true)
        // 初始化极光SDK
        JPushInterface.init(this)
        // 创建通知渠道
        createNotificationChannel()

        // 延迟3秒获取RegistrationID
        Handler(Looper.getMainLooper()).postDelayed({
            // Posted to the main looper, so this runs 3000 ms after initJPush returns, giving init
            // time to register before the ID is read.
            val registrationID = JPushInterface.getRegistrationID(this)
            Log.e("JPush", "RegistrationID: $registrationID")
        }, 3000)

        // 清空桌面角标
        JPushInterface.setBadgeNumber(this, 0)
    }
    // 创建通知渠道
    private fun createNotificationChannel() {
        val userVisibleName = "Daily Animal Push"
        val description = "Daily Animal content recommendation"
        val notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        // Notifications must name this id to use the channel; creating a channel whose id already
        // exists only updates its name and description, so light and vibration keep their first
        // settings.
        val channelId = "daily_animal_push"

        val mChannel = NotificationChannel(
            channelId,
            userVisibleName,
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            this.description = description
            enableLights(true)
            lightColor = Color.RED
            enableVibration(true)
            // 震动模式：等待100ms → 震动200ms → 等待300ms...（共9段）
            vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        }

        notificationManager.createNotificationChannel(mChannel)
    }
}
