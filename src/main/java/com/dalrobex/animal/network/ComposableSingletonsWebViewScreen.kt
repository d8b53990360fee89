/*
 * Defines four composable lambdas, each drawing one outlined Material icon at 30 dp with a content
 * description for accessibility. Because they are top-level vals, each lambda is created once and
 * can be passed to any composable that takes icon content.
 */
package com.dalrobex.animal.network

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Toolbar icons of the web view screen
internal val closeIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Close,
        contentDescription = "Close",
        modifier = Modifier.size(30.dp),
        tint = MaterialTheme.colorScheme.onPrimary
    )
}

/**
 * The tint is read from the MaterialTheme in effect where the lambda is invoked, so it follows the
 * caller's theme, not a fixed color.
 */
internal val backIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.ChevronLeft,
        contentDescription = "Back",
        modifier = Modifier.size(30.dp),
        tint = MaterialTheme.colorScheme.onPrimary
    )
}

/**
 * Same size and tint as the back icon; only the chevron direction and label differ.
 */
internal val forwardIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.ChevronRight,
        contentDescription = "Forward",
        modifier = Modifier.size(30.dp),
        tint = MaterialTheme.colorScheme.onPrimary
    )
}

/**
 * The refresh icon uses the same 30 dp size and onPrimary tint as the other three icons.
 */
internal val refreshIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Refresh,
        contentDescription = "Refresh",
        modifier = Modifier.size(30.dp),
        tint = MaterialTheme.colorScheme.onPrimary
    )
}
