/*
 * Shows a splash ad inside Compose and then moves on to the main screen. A remembered FrameLayout
 * hosts the ad and is embedded through AndroidView. A remembered SplashAD carries a listener that
 * reports the ad's events. On entry the ad is only fetched; onADLoaded sets isAdLoaded, which
 * restarts the LaunchedEffect so that showAd draws the ad into the container. Dismissal and a
 * failed load both navigate to Screen.Main.
 */
package com.dalrobex.animal

import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.dalrobex.animal.ui.navigation.Screen

@Composable
fun SplashAdScreen(navController: NavController) {
    val context = LocalContext.current
    // The cast makes hosting in MainActivity a precondition; any other context throws
    // ClassCastException.
    val activity = context as MainActivity

    // 用于存放广告视图容器
    val splashContainer = remember {
        // Being remembered, one FrameLayout instance is kept across recompositions, so showAd and
        // AndroidView use the same view.
        FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    // 标识广告是否加载完成，用于触发展示
    var isAdLoaded by remember { mutableStateOf(false) }

    // 初始化 SplashAD（传入 Activity、广告位 ID 与 Listener）
    val splashAD = remember {
        // Built once per composition lifetime; the listener captures navController and the
        // isAdLoaded state setter.
        SplashAD(
            activity,
            "YOUR_SPLASH_POS_ID",
            object : SplashADListener {
                override fun onADDismissed() {
                    Log.d("SplashAd", "广告关闭")
                    navController.navigate(Screen.Main.route) {
                        popUpTo(Screen.Main.route) { inclusive = true }
                    }
                }

                // A failed load takes the same route as dismissal, so the user also leaves the
                // splash screen when no ad arrives.
                override fun onNoAD(error: AdError) {
                    Log.e("SplashAd", "加载失败: ${error.errorMsg}")
                    navController.navigate(Screen.Main.route) {
                        popUpTo(Screen.Main.route) { inclusive = true }
                    }
                }

                override fun onADPresent() {
                    Log.d("SplashAd", "广告展示")
                }

                override fun onADClicked() {
                    Log.d("SplashAd", "广告点击")
                }

                override fun onADExposure() {
                    Log.d("SplashAd", "广告曝光")
                }

                override fun onADTick(millisUntilFinished: Long) {
                    Log.d("SplashAd", "倒计时: $millisUntilFinished ms")
                }

                override fun onADLoaded(expireTimestamp: Long) {
                    Log.d("SplashAd", "广告加载成功")
                    // This state write triggers recomposition and restarts the LaunchedEffect
                    // keyed on isAdLoaded.
                    isAdLoaded = true
                }
            }
        )
    }

    // 进入时加载广告
    DisposableEffect(Unit) {
        // 加载广告（不立即展示）
        splashAD.fetchAdOnly()

        onDispose {
        }
    }

    // 当 isAdLoaded 变成 true 后，执行 showAd
    LaunchedEffect(isAdLoaded) {
        // The effect also runs on first composition with false, and this guard skips showAd then.
        if (isAdLoaded) {
            // 调用 showAd(宿主容器) 进行展示
            splashAD.showAd(splashContainer)
        }
    }

    // 将 FrameLayout 变成 Compose 里的 AndroidView
    AndroidView(
        factory = { splashContainer },
        modifier = Modifier.fillMaxSize()
    )
}
