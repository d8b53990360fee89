package com.dalrobex.animal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.dalrobex.animal.utils.UserSettingsManager

@Composable
fun rememberUserSettingsManager(): UserSettingsManager {
    val context = LocalContext.current
    // Built once per call site and kept across recompositions, using the context seen first.
    return remember { UserSettingsManager(context) }
}
