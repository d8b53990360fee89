package com.dalrobex.animal

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.dalrobex.animal.model.Ad
import com.dalrobex.animal.utils.DeviceType

/**
 * Shows the ad as a dimmed full-screen overlay. Tapping the image opens the ad link and closes the
 * overlay; the close icon only closes it. Both paths call onAdClose.
 */
@Composable
fun IPageAD(adData: Ad, onAdClose: () -> Unit) {
    val context = LocalContext.current
    // Once this is false the overlay stays hidden until this composable leaves the composition and
    // is added again.
    var state by remember { mutableStateOf(true) } // Whether the ad is visible

    val configuration = context.resources.configuration // Get current configuration
    val isTablet = DeviceType.isTablet(configuration) // Determine if the device is a tablet
    println("isTablet:$isTablet")
    if (state) {
        // Display the splash screen with the ad image
        Box(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.5f))
                .fillMaxSize()
                .padding(40.dp)
                .zIndex(1f), // Fill the maximum size of the screen
            contentAlignment = Alignment.Center
        ) {
            // Tablets get a square frame and adimg2. Phones get a portrait frame, 0.685 wide per 1
            // tall, and adimg1.
            Box(
                modifier = Modifier.wrapContentSize()
                    .aspectRatio(if (isTablet) 1.0f else 0.685f)
                    .border(1.dp, Color.White)
                    .shadow(8.dp, RoundedCornerShape(8.dp)) // Add shadow
                    .padding(2.dp)
            ) {
                AsyncImage(
                    model = if (isTablet) adData.adimg2 else adData.adimg1, // Load image from the URL
                    contentDescription = "Splash Ad",
                    modifier = Modifier.fillMaxSize().clickable {
                        // The link opens before the overlay hides. A link that no app can open is
                        // skipped, and the overlay still hides.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(adData.adurl)) // Get URI from ad data
                        try {
                            context.startActivity(intent) // Start the activity
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }

                        state = false // Hide the splash screen after click
                        onAdClose() // Call the close callback
                    },
                    placeholder = painterResource(id = R.drawable.placeholder), // Placeholder while loading
                    error = painterResource(id = R.drawable.placeholder), // Error image if loading fails
                    contentScale = ContentScale.Crop // Scale the image to fill the bounds
                )
                // This box is declared after the image, so it draws on top of it and takes taps in
                // the top-end corner.
                Box(modifier = Modifier.align(Alignment.TopEnd).padding(0.dp)){
                    Icon(
                        Icons.Outlined.Close,
                        contentDescription = "Close",
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.secondary.copy(alpha = 0.5f))
                            .size(40.dp).padding(0.dp).clickable { // Set the size for the close icon
                                state = false // Hide the splash screen on click
                                onAdClose() // Call the close callback
                            },
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
        }
    }
}
