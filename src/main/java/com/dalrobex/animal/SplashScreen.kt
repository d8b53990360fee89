/*
 * Splash ad page: a countdown coroutine ticks secondsLeft down once a second and then calls
 * finish, while the skip button calls finish at once. The finished flag lets only the first of
 * these calls reach onFinish. The image fills the screen and opens adurl when tapped, if adurl is
 * set.
 */
package com.dalrobex.animal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dalrobex.animal.model.SplashAdData
import com.dalrobex.animal.utils.DeviceType
import kotlinx.coroutines.delay

/**
 * Shows the splash ad for TimeOut seconds, or until skipped. onFinish is called once either way.
 */
@Composable
fun SplashScreen(splashAdData: SplashAdData, onFinish: () -> Unit) {
    val uriHandler = LocalUriHandler.current
    val isTablet = DeviceType.isTablet(LocalConfiguration.current)
    // A TimeOut that is not a whole number gives 3 seconds; "0" or a negative value skips the loop
    // and finishes at once.
    var secondsLeft by remember { mutableIntStateOf(splashAdData.TimeOut.toIntOrNull() ?: 3) }
    var finished by remember { mutableStateOf(false) }
    val finish = {
        if (!finished) {
            finished = true
            onFinish()
        }
    }

    // Keyed on Unit, so it starts once and is cancelled if the screen leaves composition before
    // the countdown ends.
    LaunchedEffect(Unit) {
        while (secondsLeft > 0) {
            delay(1000)
            // Each decrement recomposes the skip label, which shows the seconds left.
            secondsLeft--
        }
        finish()
    }

    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // On a tablet, adimg2 is used when it is set; otherwise adimg is used.
        AsyncImage(
            model = if (isTablet && splashAdData.adimg2.isNotEmpty()) splashAdData.adimg2 else splashAdData.adimg,
            contentDescription = "Splash Ad",
            modifier = Modifier.fillMaxSize().clickable(enabled = splashAdData.adurl.isNotEmpty()) {
                // A link that no app can open is ignored.
                runCatching { uriHandler.openUri(splashAdData.adurl) }
            },
            contentScale = ContentScale.Crop
        )
        // Skipping leaves the countdown running, but its later finish call finds finished set and
        // does nothing.
        TextButton(
            onClick = finish,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .systemBarsPadding()
                .padding(16.dp)
                .background(Color.Black.copy(alpha = 0.4f), MaterialTheme.shapes.small)
        ) {
            Text(text = stringResource(R.string.skip, secondsLeft), color = Color.White)
        }
    }
}
