package com.dalrobex.animal.utils

import android.content.Context
import android.text.format.Formatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CacheUtils {
    /**
     * The size of the app's internal and external cache folders, as readable text such as "1.2 MB".
     */
    suspend fun getCacheSize(context: Context): String = withContext(Dispatchers.IO) {
        // listOfNotNull drops externalCacheDir when it is null. Each folder is walked recursively,
        // and only files count toward the total.
        val bytes = listOfNotNull(context.cacheDir, context.externalCacheDir)
            .sumOf { folder -> folder.walkTopDown().filter { it.isFile }.sumOf { it.length() } }
        Formatter.formatFileSize(context, bytes)
    }
}
