package com.dalrobex.animal

import android.content.Context
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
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
import standin.Backend

@RunWith(AndroidJUnit4::class)
class MainScreenTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test fun theNextPageIsAppendedAtTheEndOfTheList() {
        launchApp()
        compose.waitForText("草原上的狮子")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("加载更多"))
        compose.waitForText("迁徙的角马")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("加载更多"))
        compose.waitForIdle()
        // Page 3 is empty: the list ends there instead of asking for it again and again.
        assertEquals(1, Backend.requests.count { it == "albums.example/jiekou/mains/p3.html" })
    }

    @Test fun withTheBackendDownTheCachedFirstPageShows() {
        SharedPreferencesHelper.saveCache(appContext, listOf(Album("201", "缓存里的企鹅", "")))
        Backend.stop()
        launchApp()
        compose.waitForText("缓存里的企鹅")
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
        launchApp()
        val shownToday = { appContext.getSharedPreferences("AdPreferences", Context.MODE_PRIVATE).getStringSet("shownAds", null) }
        repeat(3) { view ->
            compose.waitForText("草原上的狮子")
            compose.onNodeWithText("草原上的狮子").performClick()
            compose.waitForText("晨光中的狮群")
            pressBack()
            compose.waitForText("草原上的狮子")
            if (view < 2) {
                compose.onNodeWithContentDescription("Close").performClick()
                assertEquals(view + 1, shownToday()!!.size)
            }
        }
        assertTrue(MyDatabaseHelper(appContext).isAlbumRead("101"))
        assertEquals(setOf("ad1", "ad2"), shownToday())
        assertTrue(compose.onAllNodesWithContentDescription("Splash Ad").fetchSemanticsNodes().isEmpty())
    }
}
