/*
 * Reads the album name from resources and passes it with the URL to saveImageFromUrl. Must run
 * inside a coroutine. The Boolean result is reported through onImageSaved.
 */
package com.dalrobex.animal

import android.content.Context
import com.dalrobex.animal.utils.saveImageFromUrl

class PermissionLauncherSaveImage(
    private val context: Context,
    private val imageUrl: String,
    private val onImageSaved: (Boolean) -> Unit
) {
    suspend fun saveAndReport() {
        val albumName = context.getString(R.string.app_name3)
        val success = saveImageFromUrl(
            context,
            imageUrl,
            albumName
        )
        onImageSaved(success)
    }
}
