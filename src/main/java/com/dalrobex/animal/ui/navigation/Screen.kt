/*
 * Route table and navigation graph: each Screen object holds a route string, and mainNavGraph
 * registers one composable per route with the builder. The detail and webview routes read their
 * path argument from the back-stack entry. The detail route also ties the activity-wide ad view
 * model to the entry's lifetime.
 */
package com.dalrobex.animal.ui.navigation

import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.dalrobex.animal.AboutScreen
import com.dalrobex.animal.DetailScreen
import com.dalrobex.animal.FavoritesScreen
import com.dalrobex.animal.MainScreen
import com.dalrobex.animal.SettingsScreen
import com.dalrobex.animal.SplashAdScreen
import com.dalrobex.animal.ViewCountDisposable
import com.dalrobex.animal.model.IPageAdViewModel
import com.dalrobex.animal.model.IPageAdViewModelFactory
import com.dalrobex.animal.network.WebViewScreen

/**
 * Sealed, so every route is one of these objects and a when over Screen needs no else branch.
 */
sealed class Screen(val route: String) {
    object SplashAd : Screen("splash_ad")
    object Main : Screen("main")
    /** An album's pictures; navigate to "detail/" + the album id. */
    object Detail : Screen("detail/{albumId}")
    object Favorites : Screen("favorites")
    object About : Screen("about")
    object Settings : Screen("settings")
    /** A page in the web view; navigate to "webview/" + Uri.encode(url). */
    object WebView : Screen("webview/{url}")
}

fun mainNavGraph(builder: NavGraphBuilder, navController: NavController) {
    builder.composable(Screen.SplashAd.route) { SplashAdScreen(navController) }
    builder.composable(Screen.Main.route) { MainScreen(navController) }
    builder.composable(Screen.Detail.route) { entry ->
        // Leaving an album counts a view for the interstitial ad of the main screen.
        val activity = LocalContext.current as ComponentActivity
        // Same activity store and factory as MainScreen, so this is the instance that screen
        // reads.
        val adViewModel: IPageAdViewModel = viewModel(activity, factory = IPageAdViewModelFactory(activity.applicationContext))
        val viewCount = adViewModel.viewCount.collectAsState()
        // Keyed on Unit, it runs once when the entry is composed. ViewCountDisposable must be a
        // DisposableEffectResult, and its dispose runs when the entry leaves composition.
        DisposableEffect(Unit) { ViewCountDisposable(adViewModel, viewCount) }
        // albumId is null when the argument is missing.
        DetailScreen(navController, entry.arguments?.getString("albumId"))
    }
    builder.composable(Screen.Favorites.route) { FavoritesScreen(navController) }
    builder.composable(Screen.About.route) { AboutScreen(navController) }
    builder.composable(Screen.Settings.route) { SettingsScreen(navController) }
    builder.composable(Screen.WebView.route) { entry ->
        WebViewScreen(navController, entry.arguments?.getString("url") ?: "")
    }
}
