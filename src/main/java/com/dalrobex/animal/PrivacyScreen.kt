/*
 * Full-screen consent page: a title and text, then two underlined links that open AppConfig's
 * policy and agreement addresses through the platform's URI handler, then an agree button and a
 * disagree text button. Both buttons only invoke the caller's callbacks, so what follows either
 * choice is decided outside this screen.
 */
package com.dalrobex.animal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * The consent asked for before any SDK starts; the two links open the policy pages.
 */
@Composable
fun PrivacyScreen(onAgree: () -> Unit, onDisagree: () -> Unit) {
    val uriHandler = LocalUriHandler.current
    // Built once per composition from the theme and shared by both links, so they look the same in
    // light and dark.
    val linkStyle = MaterialTheme.typography.bodyLarge.copy(
        color = MaterialTheme.colorScheme.primary,
        textDecoration = TextDecoration.Underline
    )
    // systemBarsPadding keeps the content clear of the status and navigation bars. The background
    // still fills the whole screen because it is applied before the padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.privacy_title),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleLarge
        )
        Text(
            text = stringResource(R.string.privacy_text),
            modifier = Modifier.padding(vertical = 16.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge
        )
        Row(modifier = Modifier.padding(bottom = 24.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            Text(
                text = stringResource(R.string.privacyPolicy),
                modifier = Modifier.clickable { uriHandler.openUri(AppConfig.privacyPolicy) },
                style = linkStyle
            )
            Text(
                text = stringResource(R.string.userAgreement),
                modifier = Modifier.clickable { uriHandler.openUri(AppConfig.userAgreement) },
                style = linkStyle
            )
        }
        // Agree is the filled button and disagree a plain text button, so agreeing carries the
        // visual weight.
        Button(onClick = onAgree, content = ComposableSingletonsPrivacyScreenKt.agreeButtonContent)
        TextButton(onClick = onDisagree) {
            Text(text = stringResource(R.string.disagree), color = MaterialTheme.colorScheme.onBackground)
        }
    }
}
