/*
 * Builds the activity's whole Compose UI: a theme, a nav controller and a remembered settings
 * manager, plus a one-time fetch of splash ad data from the network. Until the privacy policy is
 * accepted, only the privacy screen shows, with PushScreen ahead of it on Android 13 or higher.
 * Declining closes the activity. Once the policy is accepted, the SDK setup calls run, and a logo
 * shows while the fetch is pending. Then either the splash ad or the navigation graph shows,
 * driven by the splashAdData, isLoading and showSplashAd states.
 */
package com.dalrobex.animal

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.dalrobex.animal.model.SplashAdData
import com.dalrobex.animal.network.SplashRetrofitClient
import com.dalrobex.animal.ui.navigation.Screen
import com.dalrobex.animal.ui.navigation.mainNavGraph
import com.dalrobex.animal.ui.theme.NG_Daily_AndroidTheme
import com.dalrobex.animal.utils.UserSettingsManager
import com.dalrobex.animal.utils.Utils
import kotlinx.coroutines.launch
import unnamed.AutoHideStatusBarInLandscape

@Composable
fun rememberUserSettingsManager(): UserSettingsManager {
    val context = LocalContext.current
    // remember has no keys, so one manager is created on first composition and reused on every
    // recomposition, holding the context from that first pass.
    return remember { UserSettingsManager(context) }
}

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            AutoHideStatusBarInLandscape()
            NG_Daily_AndroidTheme {
                val navController = rememberNavController()
                val userSettingsManager: UserSettingsManager = rememberUserSettingsManager()

                // Seeded once from storage. onAgree updates both storage and this state, so the UI
                // switches branches without reading storage again.
                var isPrivacyPolicyAccepted by remember { mutableStateOf(userSettingsManager.isPrivacyPolicyAccepted()) }

                val myApplication = application as MyApplication

                // This runs during composition. The default setting is saved before the
                // first-launch flag is recorded.
                if (userSettingsManager.isFirstLaunch()) {
                    userSettingsManager.saveSettingBoolean("jianti", true)
                    userSettingsManager.saveFirstLaunch()
                }

                var splashAdData by remember { mutableStateOf<SplashAdData?>(null) }
                var isLoading by remember { mutableStateOf(true) }
                var showSplashAd by remember { mutableStateOf(false) }

                // 获取闪屏广告数据
                LaunchedEffect(Unit) {
                    // LaunchedEffect(Unit) starts this once. The request runs in the activity's
                    // lifecycleScope, not the composition's scope.
                    lifecycleScope.launch {
                        try {
                            val response = SplashRetrofitClient.splashApiService.getSplashAdData()
                            if (response.isSuccessful && response.body() != null) {
                                splashAdData = response.body()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // Runs on success, failure and exceptions alike, so the logo
                            // placeholder always gives way once the request ends.
                            isLoading = false
                        }
                    }
                }

                if (!isPrivacyPolicyAccepted) {
                    if (Utils.isAndroid13OrHigher( )) {
                        // PushScreen is composed together with PrivacyScreen, not in place of it.
                        PushScreen( )
                    }
                    PrivacyScreen(
                        onAgree = {
                            userSettingsManager.savePrivacyPolicyAccepted(true)
                            isPrivacyPolicyAccepted = true
                            myApplication.initializeUmeng()
                            myApplication.initJPush()
                            myApplication.qqADinit()
                        },
                        onDisagree = { finish() }
                    )
                } else {
                    // When the policy was already accepted on an earlier run, SDK setup happens
                    // here, since onAgree never fires in that case.
                    myApplication.initializeUmeng()
                    myApplication.initJPush()
                    myApplication.qqADinit()

                    // 加载闪屏数据后显示闪屏页面
                    if (isLoading) {
                        // 显示加载或占位符
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.background),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.logot),
                                contentDescription = "Loading Image",
                                modifier = Modifier.size(200.dp)
                            )
                        }
                    } else {
                        // 加载完成后设置条件显示闪屏页面
                        splashAdData?.let {
                            // Once showSplashAd is true, the ad is no longer composed.
                            if (!showSplashAd) {
                                // An ad with an empty adimg shows nothing. Setting showSplashAd
                                // here triggers a recomposition that goes straight to the NavHost.
                                if (it.adimg.isNotEmpty()) {
                                    SplashScreen(splashAdData = it) {
                                        // SplashScreen calls this when it finishes, which hands
                                        // off to the NavHost below.
                                        showSplashAd = true
                                    }
                                } else {
                                    showSplashAd = true
                                }
                            }
                        }
                    }

                    // splashAdData is also null while loading. So during the fetch this condition
                    // holds, and the NavHost is composed alongside the logo box.
                    if (showSplashAd || splashAdData == null) {
                        NavHost(navController, startDestination = Screen.SplashAd.route) {
                            mainNavGraph(this, navController)
                        }
                    }
                }
            }
        }
    }
}
