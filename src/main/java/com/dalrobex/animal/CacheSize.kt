/*
 * Suspending wrapper that returns CacheUtils.getCacheSize's text for the given context, unchanged.
 */
package com.dalrobex.animal

import android.content.Context
import com.dalrobex.animal.utils.CacheUtils

suspend fun getCacheSizeText(context: Context): String {
    return CacheUtils.getCacheSize(context)
}
