/*
 * Drives MainActivity from launch through the privacy consent flow against Backend, which
 * BackendRule starts for each test. Each test launches with or without stored consent through
 * launchApp, then clicks through the Compose dialogs and checks the stored flag, the splash ad and
 * whether the activity finishes.
 */
package com.dalrobex.animal

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalrobex.animal.utils.UserSettingsManager
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppShellTest {
    /**
     * Order 0 makes this the outer rule, so the backend is up before the compose rule and any
     * launch, and it is stopped only after them.
     */
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test fun agreeStoresConsentAndLeadsThroughTheSplashAdToMain() {
        launchApp(consented = false)
        compose.onNodeWithText("个人信息保护提示").assertExists()
        compose.onNodeWithText("暂不开启").performClick()
        compose.onNodeWithText("同意").performClick()
        assertTrue(UserSettingsManager(appContext).isPrivacyPolicyAccepted())
        // The skip label holds more text than "跳过", hence the substring match; its appearing means
        // the splash ad is on screen.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("跳过", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("草原上的狮子").assertDoesNotExist()
        // From here startActivity throws when no activity resolves the intent, so the ad click
        // below passes only if it opens no other app.
        shadowOf(appContext as Application).checkActivities(true)
        compose.onNodeWithContentDescription("Splash Ad").performClick()
        compose.waitForText("草原上的狮子")
        compose.onNodeWithText("跳过", substring = true).assertDoesNotExist()
    }

    @Test fun disagreeFinishesTheActivity() {
        var activity: MainActivity? = null
        // The activity is captured while the scenario still holds it, so isFinishing can be read
        // after the dialog closes it.
        launchApp(consented = false).onActivity { activity = it }
        compose.onNodeWithText("暂不开启").performClick()
        compose.onNodeWithText("不同意").performClick()
        assertTrue(activity!!.isFinishing)
    }

    @Test fun aSecondStartSkipsTheConsent() {
        launchApp()
        compose.waitForText("草原上的狮子")
        compose.onNodeWithText("个人信息保护提示").assertDoesNotExist()
    }
}
