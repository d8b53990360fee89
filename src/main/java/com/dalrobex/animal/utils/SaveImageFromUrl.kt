package com.dalrobex.animal.utils

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

// One client for every save, so downloads share its connection pool and threads.
private val imageClient = OkHttpClient()

/**
 * Downloads the image at url into the gallery under Pictures/folderName. True on success; false on
 * any failure, such as a bad url, an HTTP error or an empty body.
 */
suspend fun saveImageFromUrl(context: Context, url: String, folderName: String): Boolean =
    withContext(Dispatchers.IO) {
        try {
            // use closes the response before any storage work. A non-success status gives null,
            // which returns false.
            val bytes = imageClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.bytes() else null
            }
            if (bytes == null || bytes.isEmpty()) return@withContext false
            // The millisecond prefix keeps names apart when one url is saved twice, and query text
            // is cut. For example, ".../cat.jpg?w=800" saved at time 1234 becomes "1234_cat.jpg".
            val fileName = "${System.currentTimeMillis()}_${url.substringAfterLast('/').substringBefore('?')}"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 and up: scoped storage, written through MediaStore.
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$folderName")
                }
                // insert returns null when MediaStore refuses the row, and then nothing is
                // written.
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return@withContext false
                context.contentResolver.openOutputStream(uri)?.use { it.write(bytes) } ?: return@withContext false
            } else {
                // Below Android 10 this writes to shared storage directly, which needs the storage
                // write permission. mkdirs returns false for an existing folder, so its result is
                // not checked.
                val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName)
                folder.mkdirs()
                File(folder, fileName).writeBytes(bytes)
            }
            true
        } catch (e: Exception) {
            // Any exception, from the network or from storage, ends as false instead of reaching
            // the caller.
            e.printStackTrace()
            false
        }
    }
