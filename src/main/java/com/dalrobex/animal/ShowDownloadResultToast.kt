/*
 * Turns a download outcome into a short Toast in the given context: the downloadSuccessful string
 * for true, downloadFailed for false.
 */
package com.dalrobex.animal

import android.content.Context
import android.widget.Toast

class ShowDownloadResultToast(
    private val context: Context
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        // Toast.show needs a thread with a Looper, normally the main thread, so call this callback
        // from there.
        if (success) {
            Toast.makeText(
                context,
                context.getString(R.string.downloadSuccessful),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.downloadFailed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
