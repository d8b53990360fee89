/*
 * Checks the favourites list reached from settings: rows inserted through MyCollectDatabaseHelper
 * before launch, their order and numbering, and a delete that asks first, can be cancelled, and
 * empties the list down to its empty message.
 */
package com.dalrobex.animal

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalrobex.animal.database.Collect
import com.dalrobex.animal.database.MyCollectDatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FavoritesTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test fun rowsShowNewestFirstAndDeleteAsksFirst() {
        val collects = MyCollectDatabaseHelper(appContext)
        // 1011 goes in before 1021, so 1021 is the newer row and must come first with the higher
        // number, NO.2.
        listOf("1011" to "先收藏的狮群", "1021" to "后收藏的海豚").forEach { (id, title) ->
            collects.insertCollect(Collect(0, null, id, title, "说明", "http://pictures.example/img/p1.png", "", "", null))
        }
        launchApp()
        compose.waitForText("草原上的狮子")
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("我的收藏").performClick()
        compose.waitForText("我的收藏(2)")
        val rows = compose.onAllNodesWithText("NO.", substring = true).fetchSemanticsNodes()
            .map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text].joinToString() }
        assertEquals(listOf("NO.2 后收藏的海豚", "NO.1 先收藏的狮群"), rows)

        // Index 0 is the top row, the newer 1021; cancelling keeps the count at 2, confirming
        // leaves only 1011, still NO.1.
        compose.onAllNodesWithText("删除")[0].performClick()
        compose.onNodeWithText("确定要删除这张图片吗？").assertExists()
        compose.onNodeWithText("取消").performClick()
        compose.onNodeWithText("我的收藏(2)").assertExists()

        compose.onAllNodesWithText("删除")[0].performClick()
        compose.onNodeWithText("确定").performClick()
        compose.onNodeWithText("我的收藏(1)").assertExists()
        compose.onNodeWithText("NO.1 先收藏的狮群").assertExists()
        assertEquals(listOf("1011"), collects.getAllCollects().map { it.collectImageId })

        // With one row left only one delete button exists, so no index is needed.
        compose.onNodeWithText("删除").performClick()
        compose.onNodeWithText("确定").performClick()
        compose.onNodeWithText("暂无收藏").assertExists()
    }
}
