/*
 * Exercises the album detail screen: paging pictures, following the link in a picture's text, the
 * error view with retry, the favourite toggle stored through MyCollectDatabaseHelper, and the
 * image save reported by toast. The UI tests reach an album through openAlbum, which needs
 * Backend's first page; the save test calls saveImageScoped directly, without any screen.
 */
package com.dalrobex.animal

import android.app.Application
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalrobex.animal.database.MyCollectDatabaseHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.Backend

@RunWith(AndroidJUnit4::class)
class DetailScreenTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private fun openAlbum(title: String) {
        launchApp()
        compose.waitForText("草原上的狮子")
        // An album further down the list is not composed until scrolled into view, so the scroll
        // comes before the text lookup and the click.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(title))
        compose.onNodeWithText(title).performClick()
    }

    @Test fun anAlbumShowsItsPicturesWithTitleTextAndCounter() {
        openAlbum("海豚的早晨")
        compose.waitForText("跃出水面")
        compose.onNodeWithText("海豚在日出时跃出水面。").assertExists()
        // The counter reads position over total, so "1/3" is the first of the album's three
        // pictures.
        compose.onNodeWithText("1/3").assertExists()
    }

    // Native graphics, so that a tap maps to the character under it.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun eachPagesTextOpensItsOwnLinkAndOneNoAppOpensIsIgnored() {
        openAlbum("草原上的狮子")
        compose.waitForText("晨光中的狮群")
        val application = shadowOf(appContext as Application)
        // The substring match finds the text node holding the link; the click lands on the link,
        // and the shadow application records the started activity with its URL.
        compose.onNodeWithText("lions-resting", substring = true).performClick()
        assertEquals("http://docs.example/lions-resting-at-dawn.html", application.nextStartedActivity.dataString)
        // Swiping the first image moves the pager to the next picture, whose text carries a
        // different link.
        compose.onAllNodesWithContentDescription("Network Image")[0].performTouchInput { swipeLeft() }
        compose.waitForText("幼狮")
        val link = compose.onNodeWithText("lion-cubs", substring = true)
        link.performClick()
        assertEquals("http://docs.example/lion-cubs-first-walk.html", application.nextStartedActivity.dataString)
        // From here an intent that nothing resolves throws, so the second click checks that a link
        // no app opens is ignored; waitForIdle lets any failure surface.
        application.checkActivities(true)
        link.performClick()
        compose.waitForIdle()
    }

    @Test fun anUnknownAlbumShowsTheErrorViewAndRetryLoadsAgain() {
        openAlbum("雪地里的狐狸")
        compose.waitForText("网络连接失败")
        compose.onNodeWithText("重试").performClick()
        compose.waitForIdle()
        // One request comes from opening the album and one from retry; a103 has no pictures entry
        // in Backend's data, so both get 404.
        assertEquals(2, Backend.requests.count { it == "pictures.example/jiekou/albums/a103.html" })
    }

    @Test fun theFavouriteButtonAddsThePictureAndASecondPressRemovesIt() {
        openAlbum("草原上的狮子")
        compose.waitForText("晨光中的狮群")
        val collects = MyCollectDatabaseHelper(appContext)
        compose.onNodeWithContentDescription("Favorite Icon").performClick()
        // The row is written after the click returns, so the test polls the database for image
        // 1011 instead of reading it at once.
        compose.waitUntil { collects.getCollectByImageId("1011") != null }
        assertEquals("晨光中的狮群", collects.getCollectByImageId("1011")!!.collectTitle)
        assertEquals("已添加到收藏", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithContentDescription("Favorite Icon").performClick()
        compose.waitUntil { collects.getCollectByImageId("1011") == null }
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
    }

    // The download button's save, run on the main thread as the button's scope does in the app.
    @Test fun savingAGoodImageReportsSuccessAndABadOneFailure() {
        val toast = ShowDownloadResultToast(appContext)
        runBlocking { saveImageScoped(appContext, "http://pictures.example/img/p1.png", toast) }
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        runBlocking { saveImageScoped(appContext, "http://pictures.example/img/missing.png", toast) }
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
        runBlocking { saveImageScoped(appContext, "not a url", toast) }
        // Three calls, three toasts: the string that is not a URL also ends in exactly one failure
        // toast.
        assertEquals(3, ShadowToast.shownToastCount())
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
    }
}
