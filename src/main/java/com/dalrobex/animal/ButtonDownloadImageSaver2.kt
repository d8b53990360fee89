/*
 * Saves the image at imageUrl through saveImageFromUrl into a folder named by the app_name3
 * string, then passes the Boolean result to onImageSaved.
 */
package com.dalrobex.animal

import android.content.Context
import com.dalrobex.animal.utils.saveImageFromUrl

internal class ButtonDownloadImageSaver2(
    private val context: Context,
    private val imageUrl: String,
    private val onImageSaved: (Boolean) -> Unit
) {
    suspend operator fun invoke() {
        val folderName = context.getString(R.string.app_name3)
        val result = saveImageFromUrl(context, imageUrl, folderName)
        onImageSaved(result)
    }
}
