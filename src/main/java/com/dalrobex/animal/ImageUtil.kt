package com.dalrobex.animal

import android.content.Context
import android.content.Intent

object imageUtil {
    /**
     * Opens the system share sheet with the link as plain text.
     */
    fun shareImageUrl(context: Context, url: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        // With createChooser, the picker appears even when the user has set a default app for
        // sharing text.
        context.startActivity(Intent.createChooser(send, null))
    }
}
