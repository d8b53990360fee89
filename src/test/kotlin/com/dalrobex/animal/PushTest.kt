/*
 * Covers push setup and message handling: consenting must create the notification channel and
 * register through JPushInterface, and broadcasts sent to the app's own package must reach its
 * manifest receiver. printed captures System.out so the receiver's output lines can be compared.
 */
package com.dalrobex.animal

import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.JPushMessageReceiver
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class PushTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test fun consentStartsPushWithItsChannel() {
        launchApp(consented = false)
        compose.onNodeWithText("暂不开启").performClick()
        compose.onNodeWithText("同意").performClick()
        val notifications = appContext.getSystemService(NotificationManager::class.java)
        assertNotNull(notifications!!.getNotificationChannel("daily_animal_push"))
        // getRegistrationID stays empty until init runs, so a non-empty id shows that consent led
        // to init.
        assertTrue(JPushInterface.getRegistrationID(appContext).isNotEmpty())
    }

    @Test fun broadcastsReachTheManifestReceiver() {
        // One line per intent, in order; substringBefore cuts off the org.json exception text
        // printed after the parse error line.
        assertEquals(
            listOf("收到自定义消息: hello", "收到自定义消息: 默认值", "解析 extra 时出错", "自定义消息的 extra 为空", "通知被点击: 今日动物"),
            printed(
                Intent(JPushMessageReceiver.ACTION_CUSTOM_MESSAGE).putExtra("extra", """{"key":"hello"}"""),
                Intent(JPushMessageReceiver.ACTION_CUSTOM_MESSAGE).putExtra("extra", """{"other":1}"""),
                Intent(JPushMessageReceiver.ACTION_CUSTOM_MESSAGE).putExtra("extra", "{not json"),
                Intent(JPushMessageReceiver.ACTION_CUSTOM_MESSAGE),
                Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED).putExtra("content", "今日动物")
            ).map { it.substringBefore(": org.json") }
        )
    }

    /** The lines that the receiver prints for each broadcast, sent as the push service would. */
    private fun printed(vararg intents: Intent): List<String> {
        val out = ByteArrayOutputStream()
        val original = System.out
        // Autoflush with UTF-8 so the Chinese lines decode intact when read back below.
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            // setPackage makes each broadcast explicit to this app; idleMainLooper runs the
            // receivers before System.out is restored.
            intents.forEach { appContext.sendBroadcast(it.setPackage(appContext.packageName)) }
            ShadowLooper.idleMainLooper()
        } finally {
            System.setOut(original)
        }
        return out.toString("UTF-8").lines().filter { it.isNotBlank() }
    }
}
