/*
 * The WebView built in the AndroidView factory is kept in state, so the toolbar's back, forward
 * and refresh buttons can reach it. Its history is written to WebViewViewModel when the screen
 * leaves composition and read back by the next factory run.
 */
package com.dalrobex.animal.network

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

/**
 * Shows url, which navigation hands on decoded, in a WebView. Its history is kept in
 * WebViewViewModel, so a WebView built again for this screen restores the pages instead of
 * loading url afresh.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebViewScreen(navController: NavController, url: String) {
    // Scoped to the current back-stack entry, so the saved history lasts as long as this screen's
    // entry does.
    val viewModel: WebViewViewModel = viewModel()
    // Null until the factory runs, so the toolbar buttons do nothing before then.
    var webView by remember { mutableStateOf<WebView?>(null) }

    DisposableEffect(Unit) {
        onDispose {
            // Saved only if a WebView was built; the Bundle is handed to the view model before the
            // view is dropped.
            webView?.let { view -> viewModel.saveState(Bundle().also { view.saveState(it) }) }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, content = closeIconLambda)
                },
                actions = {
                    IconButton(onClick = { webView?.takeIf { it.canGoBack() }?.goBack() }, content = backIconLambda)
                    IconButton(onClick = { webView?.takeIf { it.canGoForward() }?.goForward() }, content = forwardIconLambda)
                    IconButton(onClick = { webView?.reload() }, content = refreshIconLambda)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        }
    ) { innerPadding ->
        AndroidView(
            modifier = Modifier.padding(innerPadding).fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    // Links open inside this WebView rather than in a browser.
                    webViewClient = WebViewClient()
                    val saved = viewModel.restoreState()
                    // A saved Bundle wins over url, so url is loaded only on the first build for
                    // this entry.
                    if (saved != null) restoreState(saved) else loadUrl(url)
                    webView = this
                }
            }
        )
    }
}
