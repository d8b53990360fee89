package com.dalrobex.animal

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalrobex.animal.utils.UserSettingsManager
import org.junit.rules.ExternalResource
import standin.Backend

/** The backend stand-in, up for each test with an empty request log. */
class BackendRule : ExternalResource() {
    override fun before() {
        Backend.start()
        // requests outlives each test, since Backend is an object. Clearing it gives each test a
        // log of its own requests only.
        Backend.requests.clear()
    }

    /**
     * stop() with no server running does nothing, so tests that already stopped the backend still
     * pass through here.
     */
    override fun after() = Backend.stop()
}

val appContext: Context get() = ApplicationProvider.getApplicationContext()

/** Starts MainActivity as the launcher does, with the privacy consent given or not. */
fun launchApp(consented: Boolean = true): ActivityScenario<MainActivity> {
    // With consented false nothing is written, and the consent screen shows only on a fresh
    // install state.
    if (consented) UserSettingsManager(appContext).savePrivacyPolicyAccepted(true)
    return ActivityScenario.launch(MainActivity::class.java)
}

/**
 * waitUntil throws once timeoutMillis passes without the text appearing.
 */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
