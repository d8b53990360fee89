/*
 * Records an album as read by inserting an IsRead row keyed by its id through the helper.
 */
package com.dalrobex.animal

import com.dalrobex.animal.database.IsRead
import com.dalrobex.animal.database.MyDatabaseHelper
import com.dalrobex.animal.model.Album

suspend fun markAlbumRead(dbHelper: MyDatabaseHelper, album: Album) {
    dbHelper.insertIsRead(IsRead(album.id))
}
