/*
 * Copies two bundled raw-resource databases into place under their on-device file names, one after
 * the other.
 */
package com.dalrobex.animal

import android.content.Context

import com.dalrobex.animal.database.copyDatabaseFromRaw

suspend fun copyDatabases(context: Context) {
    copyDatabaseFromRaw(context, "geography_2.db", R.raw.dili)
    copyDatabaseFromRaw(context, "geography_collect.db", R.raw.dili_collect)
}
