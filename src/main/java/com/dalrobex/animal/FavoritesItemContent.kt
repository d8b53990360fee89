/*
 * Shows one saved favorite as a card in a lazy list and lets the user delete or download it.
 * FavoritesItemContent is itself a composable function of (LazyItemScope, Int), so an instance can
 * be passed to a lazy list as its per-item content. Each call reads its entry from items by index,
 * but takes the displayed number from collectsList's size. Deleting goes through a confirmation
 * dialog, then removes the record from the database through dbHelper and from collectsList, the
 * shared snapshot list.
 */
package com.dalrobex.animal

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dalrobex.animal.database.Collect
import com.dalrobex.animal.database.MyCollectDatabaseHelper

/**
 * Holds the item source, the observable list, the database helper, and a Context that is handed on
 * to the download button and its Toast.
 */
class FavoritesItemContent(
    private val items: List<Collect>,
    private val collectsList: SnapshotStateList<Collect>,
    private val dbHelper: MyCollectDatabaseHelper,
    private val context: Context
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        val collect = items[index]
        // Numbers cards downward from the list size: with 5 entries, index 0 shows NO.5 and index
        // 4 shows NO.1.
        val currentIndex = collectsList.size - index
        Row(
            modifier = Modifier.padding(16.dp),
        ) {
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.onSurface)
                    .padding(16.dp, 0.dp)
                    .padding(top = 16.dp)  // 顶部间距
                    .padding(bottom = 2.dp)
            ) {
                // Coil loads collectUrl asynchronously and fades the image in when it arrives;
                // FillWidth stretches it to the card width and scales the height to keep the
                // aspect ratio.
                val imageRequest = ImageRequest.Builder(LocalContext.current)
                    .data(collect.collectUrl)
                    .crossfade(true)
                    .build()
                AsyncImage(
                    imageRequest,
                    contentDescription = "Network Image",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
                Text(
                    text = "NO.${currentIndex} ${collect.collectTitle}",  // 标题文本
                    modifier = Modifier.padding(top = 5.dp),  // 标题与图片间距
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = collect.collectContent,  // 内容文本
                    modifier = Modifier.padding(bottom = 16.dp), // 间距底部
                    style = MaterialTheme.typography.bodyMedium
                )
                Row(
                    modifier = Modifier
                        .drawBehind {
                            // 顶部分隔线
                            drawLine(
                                color = Color.Gray,
                                start = Offset(0f, 0f),
                                end = Offset(size.width, 0f),
                                strokeWidth = 1.dp.toPx()
                            )
                        }
                        .padding(top = 2.dp)
                ) {
                    // This spacer takes all the width left over, so the buttons after it sit at
                    // the right end of the row.
                    Spacer(Modifier.weight(1f)) // 左侧间隔
                    // 弹窗状态管理
                    var openDialog = remember { mutableStateOf(false) } // 删除弹窗状态
                    Button(
                        onClick = { openDialog.value = true },
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
                    ) {
                        Text("删除")
                    }
                    DeleteConfirmationDialog(
                        openDialog,
                        {
                            // The database row is deleted before the in-memory entry; removing it
                            // from the snapshot list then lets composables that read collectsList
                            // recompose without this card.
                            dbHelper.deleteCollect(collect.collectId)
                            collectsList.remove(collect)
                        },
                        {}
                    )
                    // A null collectUrl is passed on as an empty string, so ButtonDownload never
                    // receives null. The result is shown as a short Toast.
                    ButtonDownload(context, collect.collectUrl ?: "", ShowDownloadResultToast(context))
                }
            }
        }
    }
}
