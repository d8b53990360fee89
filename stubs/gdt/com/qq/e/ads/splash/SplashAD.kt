// Stand-in for the GDT ad SDK's splash ad (see GDTAdSdk.kt): with no ad server, every fetch ends
// in onNoAD. Not app code.
package com.qq.e.ads.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.qq.e.comm.util.AdError

interface SplashADListener {
    fun onADDismissed()
    fun onNoAD(error: AdError)
    fun onADPresent()
    fun onADClicked()
    fun onADExposure()
    fun onADTick(millisUntilFinished: Long)
    fun onADLoaded(expireTimestamp: Long)
}

class SplashAD(activity: Activity, private val posId: String, private val listener: SplashADListener) {
    /** Reports on the main looper, as the SDK does, that no ad is to be had. */
    fun fetchAdOnly() {
        Handler(Looper.getMainLooper()).post {
            listener.onNoAD(AdError(-1, "no ad for $posId: no ad server"))
        }
    }

    /** Never reached, since no ad loads. */
    fun showAd(container: ViewGroup) {}
}
