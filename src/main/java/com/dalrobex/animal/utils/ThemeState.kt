/*
 * Loads a theme mode from the "theme_prefs" file into state that survives configuration changes,
 * and writes it back every time it changes.
 */
package com.dalrobex.animal.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.edit

@Composable
fun rememberThemeState(): MutableState<ThemeMode> {
    val context = LocalContext.current
    // Preferences are read only once per composition entry. valueOf throws if the stored text is
    // not a ThemeMode name.
    val savedThemeMode = remember {
        val prefs = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
        val saved = prefs.getString("theme_mode", ThemeMode.SYSTEM.name)
        ThemeMode.valueOf(saved ?: ThemeMode.SYSTEM.name)
    }

    // The loaded value is only the initial value, because a restored saveable state takes priority
    // over it.
    val themeMode = rememberSaveable { mutableStateOf(savedThemeMode) }

    // Persist the selected mode whenever it changes
    LaunchedEffect(themeMode.value) {
        // This effect also runs on the first composition, so the loaded value is written back
        // right away.
        val prefs = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
        prefs.edit {
            putString("theme_mode", themeMode.value.name)
        }
    }

    return themeMode
}
