// Stand-in for the GDT ad SDK, an ad service that is not rebuilt: it lets the app's code run and
// never serves an ad. Not app code.
package com.qq.e.comm.managers

import android.content.Context

object GDTAdSdk {
    interface OnStartListener {
        fun onStartSuccess()
        fun onStartFailed(e: Exception)
    }

    private var appId: String? = null

    fun initWithoutStart(context: Context, appId: String) {
        this.appId = appId
    }

    fun start(listener: OnStartListener) {
        if (appId != null) listener.onStartSuccess()
        else listener.onStartFailed(IllegalStateException("initWithoutStart was not called"))
    }
}
