package com.dalrobex.animal.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.dalrobex.animal.utils.ThemeMode
import com.dalrobex.animal.utils.rememberThemeState

// onSurface is the card colour of the favourites list, so it stands apart from both the text and
// the onPrimary colour that the cards' buttons use.
private val LightColors = lightColorScheme(
    primary = Color(0xFFA5D6A7),
    onPrimary = Color(0xFF0B2E13),
    secondary = Color(0xFF66BB6A),
    background = Color(0xFFFAFAFA),
    onBackground = Color(0xFF1B1B1B),
    onSurface = Color(0xFFE1EBDD)
)

/**
 * Same roles as LightColors; onSurface again differs from both onBackground and onPrimary.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFF2E7D32),
    onPrimary = Color(0xFFE8F5E9),
    secondary = Color(0xFF81C784),
    background = Color(0xFF121412),
    onBackground = Color(0xFFE6E6E6),
    onSurface = Color(0xFF2A3328)
)

/** The theme mode in use; setting it, as Settings does, changes the theme at once and stores it. */
val LocalThemeState = staticCompositionLocalOf<MutableState<ThemeMode>> { error("No theme state") }

@Composable
fun NG_Daily_AndroidTheme(content: @Composable () -> Unit) {
    // The mode this returns decides light or dark on every recomposition.
    val themeState = rememberThemeState()
    val dark = when (themeState.value) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        // SYSTEM follows the device setting and recomposes when that setting changes.
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    // Provided around MaterialTheme, so every screen, Settings included, reads and writes this one
    // state.
    CompositionLocalProvider(LocalThemeState provides themeState) {
        MaterialTheme(colorScheme = if (dark) DarkColors else LightColors, content = content)
    }
}
