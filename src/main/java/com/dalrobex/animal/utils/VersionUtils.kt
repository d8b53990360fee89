/*
 * Reads this app's own version name and version code through PackageManager. It takes the context
 * from LocalContext, so both functions can only be called from composition.
 */
package com.dalrobex.animal.utils

import android.os.Build
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

object VersionUtils {
    
    @Composable
    fun getVersionName(): String {
        val context = LocalContext.current
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // versionName can be null, and it falls back to "Unknown" just like a failed lookup.
            packageInfo.versionName ?: "Unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            "Unknown"
        }
    }
    
    @Composable
    fun getVersionCode(): Long {
        val context = LocalContext.current
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // From API 28 the long code includes the major version. Older devices widen the int
            // versionCode, and -1 signals a failed lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            -1L
        }
    }
}
