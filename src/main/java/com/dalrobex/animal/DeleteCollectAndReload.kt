/*
 * Deletes the collect's database row by its image id, then reloads every collect into the snapshot
 * list so any UI reading that list recomposes.
 */
package com.dalrobex.animal

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.dalrobex.animal.database.Collect
import com.dalrobex.animal.database.MyCollectDatabaseHelper

class DeleteCollectAndReload(
    private val dbHelper: MyCollectDatabaseHelper,
    private val collect: Collect,
    private val collectsList: SnapshotStateList<Collect>
) :
    Function0<Unit> {
    override fun invoke() {
        // Runs before the reload so that the reread no longer contains this row.
        dbHelper.deleteCollectByImageId(collect.collectImageId)

        collectsList.clear() // 刷新收藏列表的状态，删除对应 imageId 的条目
        collectsList.addAll(dbHelper.getAllCollects())
    }

}
