/*
 * Tests the main album list against Backend: paging through the load-more item, the first page
 * kept by SharedPreferencesHelper when the backend is down, recovery after a failed later page,
 * retry with no cache, and the read mark and once-a-day ads after leaving an album.
 * Backend.requests, cleared per test by BackendRule, lets tests count the app's calls.
 */
package com.dalrobex.animal

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.espresso.Espresso.pressBack
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalrobex.animal.database.MyDatabaseHelper
import com.dalrobex.animal.model.Album
import com.dalrobex.animal.utils.SharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.Backend

@RunWith(AndroidJUnit4::class)
class MainScreenTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test fun theNextPageIsAppendedAtTheEndOfTheList() {
        launchApp()
        compose.waitForText("草原上的狮子")
        // Only a scroll is made here; bringing the load-more item into view is enough for page 2
        // to arrive.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("加载更多"))
        compose.waitForText("迁徙的角马")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("加载更多"))
        compose.waitForIdle()
        // Page 3 is empty: the list ends there instead of asking for it again and again.
        assertEquals(1, Backend.requests.count { it == "albums.example/jiekou/mains/p3.html" })
    }

    @Test fun withTheBackendDownTheCachedFirstPageShows() {
        // Saved before launch with the backend stopped, so this title can only come from the
        // cache.
        SharedPreferencesHelper.saveCache(appContext, listOf(Album("201", "缓存里的企鹅", "")))
        Backend.stop()
        launchApp()
        compose.waitForText("缓存里的企鹅")
    }

    @Test fun afterALaterPageFailsOverTheCacheTheListLoadsAgainFromPageOne() {
        launchApp()
        compose.waitForText("草原上的狮子")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("加载更多"))
        compose.waitForText("迁徙的角马")
        Backend.stop()
        compose.onNodeWithText("加载更多").performClick()
        // Page 2's album vanishing shows that the failed load replaced the list with the cached
        // first page.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("迁徙的角马").fetchSemanticsNodes().isEmpty() }
        Backend.start()
        // Two loads bring page 2 back: page 1 again, then page 2. Each waits for the last to end.
        repeat(3) { time ->
            compose.waitUntil(10_000) {
                // The scroll is repeated on every poll because each load rebuilds the list; the
                // third pass only waits and clicks nothing.
                compose.onNode(hasScrollAction()).performScrollToNode(hasText("加载更多"))
                compose.onAllNodes(hasText("加载更多") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
            }
            if (time < 2) compose.onNodeWithText("加载更多").performClick()
        }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("迁徙的角马"))
    }

    @Test fun withNoCacheRetryLoadsTheListOnceTheBackendIsUp() {
        Backend.stop()
        launchApp()
        compose.waitForText("网络连接失败")
        Backend.start()
        compose.onNodeWithText("重试").performClick()
        compose.waitForText("草原上的狮子")
    }

    @Test fun openingAnAlbumMarksItReadAndAViewBringsEachAdOnceADay() {
        // No app here opens an ad's link.
        shadowOf(appContext as Application).checkActivities(true)
        launchApp()
        // Read anew on each use, since the app writes the set as ads are shown; null until the
        // first ad is recorded.
        val shownToday = { appContext.getSharedPreferences("AdPreferences", Context.MODE_PRIVATE).getStringSet("shownAds", null) }
        repeat(3) { view ->
            compose.waitForText("草原上的狮子")
            compose.onNodeWithText("草原上的狮子").performClick()
            compose.waitForText("晨光中的狮群")
            pressBack()
            compose.waitForText("草原上的狮子")
            if (view < 2) {
                // The first ad is tapped, which still closes it; the second is closed.
                compose.onNodeWithContentDescription(if (view == 0) "Splash Ad" else "Close").performClick()
                // The stored set grows by one per closed ad: size 1 after the first view, 2 after
                // the second.
                assertEquals(view + 1, shownToday()!!.size)
            }
        }
        assertTrue(MyDatabaseHelper(appContext).isAlbumRead("101"))
        assertEquals(setOf("ad1", "ad2"), shownToday())
        // The third return shows no ad, as both were already shown that day.
        assertTrue(compose.onAllNodesWithContentDescription("Splash Ad").fetchSemanticsNodes().isEmpty())
    }
}
