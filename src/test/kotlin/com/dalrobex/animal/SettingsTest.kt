/*
 * Tests the settings screen reached from the main list: the dark theme and its persistence across
 * launches, the traditional toggle changing the list path, the cache size label, and the about
 * page whose privacy link opens a WebView. topBarColour reads one pixel of the drawn window to
 * compare themes, and findWebView walks the view tree to reach the WebView's shadow.
 */
package com.dalrobex.animal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso.pressBack
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.Backend

@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private fun openSettings(): ActivityScenario<MainActivity> {
        val scenario = launchApp()
        compose.waitForText("草原上的狮子")
        compose.onNodeWithContentDescription("Settings").performClick()
        return scenario
    }

    /** The colour of the top bar's corner, which is the theme's primary colour. */
    private fun topBarColour(scenario: ActivityScenario<MainActivity>): Int {
        compose.waitForIdle()
        var colour = 0
        scenario.onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Reads pixel (2, 2) near the corner; the dark test runs in native graphics mode so
            // that draw paints real pixels.
            colour = bitmap.getPixel(2, 2)
        }
        return colour
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun darkSwitchesTheThemeAndANewStartKeepsIt() {
        val scenario = openSettings()
        val light = topBarColour(scenario)
        compose.onNodeWithText("深色").performClick()
        val dark = topBarColour(scenario)
        assertTrue(light != dark)
        // The choice is stored as DARK under theme_mode in theme_prefs; the new launch after close
        // reads it back, so its colour must equal dark.
        assertEquals("DARK", appContext.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE).getString("theme_mode", null))
        scenario.close()
        val again = launchApp()
        compose.waitForText("草原上的狮子")
        assertEquals(dark, topBarColour(again))
    }

    @Test fun traditionalMakesTheListLoadTheTraditionalPath() {
        openSettings()
        // onNode fails unless exactly one toggleable node exists; going back reloads the list,
        // which then asks for /main/ instead of /mains/.
        compose.onNode(isToggleable()).performClick()
        pressBack()
        compose.waitUntil { "albums.example/jiekou/main/p1.html" in Backend.requests }
    }

    @Test fun theCacheSizeShows() {
        // 1500 bytes in cacheDir give a non-zero size; the regex accepts any unit form, such as
        // "1.5 kB", rather than one exact value.
        appContext.cacheDir.resolve("kept.bin").writeBytes(ByteArray(1500))
        openSettings()
        compose.waitUntil(10_000) {
            compose.onAllNodes(SemanticsMatcher("a size") { node ->
                node.config.getOrElse(SemanticsProperties.Text) { emptyList() }
                    .any { Regex("""\d+(\.\d+)? (B|kB|MB|GB)""").matches(it.text) }
            }).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test fun aboutShowsTheVersionAndItsPrivacyLinkOpensTheWebView() {
        val scenario = openSettings()
        compose.onNodeWithText("关于").performClick()
        compose.onNodeWithText("版本：1.0.0 (1)").assertExists()
        compose.onNodeWithText("隐私政策").performClick()
        compose.waitForIdle()
        var loaded: String? = null
        // The WebView is an Android view, not a Compose node, so it is found by walking the view
        // tree, and its shadow gives the URL it was asked to load.
        scenario.onActivity { loaded = shadowOf(findWebView(it.window.decorView)).lastLoadedUrl }
        assertEquals("http://docs.example/policy/Android.html", loaded)
        compose.onNodeWithContentDescription("Close").performClick()
        compose.waitForText("版本：1.0.0 (1)")
    }

    /**
     * Depth-first: the view itself if it is a WebView, else the first match among its children in
     * order, null if none.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }
}
