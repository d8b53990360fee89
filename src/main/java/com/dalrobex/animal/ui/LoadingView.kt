/*
 * Draws a full-size overlay column with a spinning progress indicator at its top center and, when
 * a message is given, a line of text below it.
 */
package com.dalrobex.animal.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

/**
 * 加载动画视图
 */
@Composable
fun LoadingView(
    message: String? = null,
    color: Color = MaterialTheme.colorScheme.secondary,
    size: Dp = 48.dp
) {
    // fillMaxSize plus zIndex(1f) lets the column cover its parent and draw above siblings left at
    // the default zIndex of 0, with content pinned to the top rather than centered vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No progress value is passed, so the indicator spins indeterminately.
        CircularProgressIndicator(
            modifier = Modifier.size(size),
            color = color
        )
        
        // A null message shows only the spinner, while an empty string still adds the Text and its
        // 16dp top gap.
        message?.let {
            // The text colour is always onSurface, so the color parameter tints only the spinner,
            // and the font size is fixed at 16sp on top of bodyLarge.
            Text(
                text = it,
                modifier = Modifier.padding(top = 16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp)
            )
        }
    }
}
