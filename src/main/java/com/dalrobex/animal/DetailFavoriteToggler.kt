/*
 * Toggles whether a Picture is stored as a favorite, using the current isCollected state to pick
 * the branch. A collected picture is deleted by its image id. Otherwise a Collect row is built
 * from the picture and inserted. Both branches end by reading the row back by image id and setting
 * isCollected from that lookup, so the state follows the database rather than the branch that ran.
 */
package com.dalrobex.animal

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.dalrobex.animal.database.Collect
import com.dalrobex.animal.database.MyCollectDatabaseHelper
import com.dalrobex.animal.model.Picture

internal class DetailFavoriteToggler(
    private val isCollected: MutableState<Boolean>,
    private val dbHelper: MyCollectDatabaseHelper,
    private val picture: Picture,
    private val context: Context
) {
    suspend operator fun invoke() {
        if (isCollected.value) {
            dbHelper.deleteCollectByImageId(picture.id)
            Toast.makeText(context, context.getString(R.string.removeFavorites), Toast.LENGTH_SHORT)
                .show()
        } else {
            // Each Picture field is stored under its Collect counterpart; the id is left to the
            // table, and copyright and short link stay empty.
            val newCollect = Collect(
                collectId = 0,
                collectCopyright = null,
                collectImageId = picture.id,
                collectTitle = picture.title,
                collectContent = picture.content,
                collectUrl = picture.url,
                collectAuthor = picture.author,
                collectThumb = picture.thumb,
                collectYourShortLink = null
            )
            val recordId = dbHelper.insertCollect(newCollect)
            // A result of -1 counts as a failed insert: only the log line runs, no toast is shown,
            // and the lookup below decides the state.
            if (recordId != -1L) {
                println("Data inserted successfully with ID: $recordId")
                Toast.makeText(context, context.getString(R.string.addFavorites), Toast.LENGTH_SHORT)
                    .show()
            } else {
                println("Failed to insert data")
            }
        }
        val collect = dbHelper.getCollectByImageId(picture.id)
        isCollected.value = (collect != null)
    }
}
