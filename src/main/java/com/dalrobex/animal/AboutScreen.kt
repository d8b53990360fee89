/*
 * Builds the app's About page in Jetpack Compose. It has a top bar whose back arrow pops the
 * navigation back stack, and below it a scrollable column holding the logo, name, version and
 * developer lines, three link rows and two footer lines. AboutScreen owns the Scaffold and passes
 * its inner padding to AboutContent, so the content starts below the bar. Each link row calls the
 * shared NavController with a "webview/" route that carries an encoded page address, so the nav
 * graph needs a destination that matches that route pattern.
 */
package com.dalrobex.animal

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dalrobex.animal.utils.VersionUtils

/**
 * Entry composable for this page; it receives the NavController that the back arrow and all three
 * link rows use.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(navController: NavController) {
    // The Scaffold measures the top bar and hands its height to the content lambda as
    // innerPadding; without applying that padding, the logo would be drawn under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("") },
                navigationIcon = {
                    val backClick: () -> Unit = remember(navController) {
                        { navController.popBackStack() }
                    }
                    IconButton(onClick = backClick) {
                        // The arrow takes its tint from navigationIconContentColor below, which is
                        // onPrimary, so it contrasts with the primary-coloured bar.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = ""
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        },
        content = { innerPadding ->
            AboutContent(modifier = Modifier.padding(innerPadding), navController = navController)
        }
    )
}

/**
 * Lays out the page body in three vertical groups separated by weighted spacers: logo and text,
 * the link rows, and the footer.
 */
@Composable
private fun AboutContent(
    modifier: Modifier = Modifier,
    navController: NavController,
) {

    // The scroll position is remembered across recompositions, so content taller than the screen
    // can still be reached by scrolling.
    val scrollState = rememberScrollState()

    Column (
        modifier = modifier.fillMaxSize().verticalScroll(scrollState),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weights 1, 2 and 1 on the three spacers split the leftover height: with 400dp to spare
        // they get 100dp, 200dp and 100dp, placing the first group higher and the links lower.
        Spacer(modifier = Modifier.weight(1f))
        // This inner column keeps the logo and the text lines stacked together as a single child
        // of the outer column.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // App Logo
            Image(
                painter = painterResource(id = R.drawable.logot),
                contentDescription = "logo",
                modifier = Modifier.size(138.dp)
            )
            // App Name
            Text(text = stringResource(id = R.string.app_name2), style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))

            // Version Number
            Text(
                text = stringResource(R.string.version) + "${VersionUtils.getVersionName()} (${VersionUtils.getVersionCode()})",
                modifier = Modifier.padding(top = 10.dp, bottom = 0.dp).clickable (onClick = {

                }),
                style = MaterialTheme.typography.bodySmall,
                color = Color.Gray
            )

            // Developer
            Text(
                text = stringResource(R.string.developer),
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxWidth(1f),
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.Center,
                color = Color.Gray
            )
        }

        Spacer(modifier = Modifier.weight(2f))
        // Groups the link rows and their click handlers so they are laid out as one block.
        Column (
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            val privacyPolicyUrl =
                "http://docs.example/policy/Android.html"
            // Uri.encode turns ':' and '/' in the address into %3A and %2F, so the whole address
            // fits into the single path segment after "webview/". Without it, the extra slashes
            // would break the route match. Keying remember on navController keeps the same lambda
            // instance across recompositions.
            val policyClick = remember(navController) { { navController.navigate("webview/" + Uri.encode(privacyPolicyUrl)) } }

            val UAUrl =
                "http://docs.example/policy/UA.html"
            // Same pattern as the privacy link, applied to the user agreement page.
            val uaClick = remember(navController) { { navController.navigate("webview/" + Uri.encode(UAUrl)) } }

            val contactUrl =
                "http://docs.example/policy/contact_us.html"
            // Same pattern again, applied to the contact page.
            val contactClick = remember(navController) { { navController.navigate("webview/" + Uri.encode(contactUrl)) } }

            // Start alignment lines up the left edges of the three rows, while the parent column
            // still centres the block as a whole.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(vertical = 10.dp)
            ) {
                // Privacy Policy Button
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .clickable(onClick = policyClick)
                        .padding(bottom = 8.dp)
                ) {
                    // A 20dp icon sized to sit beside bodyMedium text.
                    Image(
                        painter = painterResource(R.drawable.shield),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                    )
                    // An empty Spacer with 5dp start padding measures 5dp wide, which gives the
                    // same gap as the width(5.dp) in the next row.
                    Spacer(modifier = Modifier.padding(start = 5.dp))
                    Text(text = stringResource(R.string.privacyPolicy), style = MaterialTheme.typography.bodyMedium)
                }

                // User Agreement Button
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .clickable(onClick = uaClick)
                        .padding(bottom = 8.dp)
                ) {
                    // Uses the same 20dp size as the other row icons, so the labels start at the
                    // same offset.
                    Image(
                        painter = painterResource(R.drawable.copyright),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(text = stringResource(R.string.userAgreement), style = MaterialTheme.typography.bodyMedium)
                }

                // Contact Us Button
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .clickable(onClick = contactClick)
                        .padding(bottom = 0.dp)
                ) {
                    // The last row has zero bottom padding, so the block's vertical padding alone
                    // sets the gap below it.
                    Image(
                        painter = painterResource(R.drawable.message),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                    Spacer(modifier = Modifier.padding(start = 5.dp))
                    Text(text = stringResource(R.string.contactFeedback), style = MaterialTheme.typography.bodyMedium)
                }

            }


        }
        // The final weighted spacer pushes the footer lines toward the bottom whenever spare
        // height remains.
        Spacer(modifier = Modifier.weight(1f))
        Text(text = stringResource(R.string.copyright), style = MaterialTheme.typography.labelSmall, color = Color.Gray)
        // The 20dp bottom padding keeps the last footer line away from the bottom edge of the
        // screen.
        Text(text = stringResource(R.string.ICP), style = MaterialTheme.typography.labelSmall, color = Color.Gray, modifier = Modifier.padding(top = 2.dp, bottom = 20.dp))
    }

}
