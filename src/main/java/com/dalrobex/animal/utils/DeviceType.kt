package com.dalrobex.animal.utils

import android.content.res.Configuration

/**
 * 600dp is the usual sw600dp tablet breakpoint on Android.
 */
object DeviceType {
    /**
     * A device counts as a tablet when its smallest side is at least 600dp, in either orientation.
     */
    fun isTablet(configuration: Configuration): Boolean = configuration.smallestScreenWidthDp >= 600
}
