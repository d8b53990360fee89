/*
 * Settings page: two rows navigate to favorites and about, three radio rows write the shared theme
 * state, a switch stores the "jianti" flag, and a row shows the cache size. The flag is read once
 * into local state and saved on every toggle, and MainScreen reads the saved value when it is
 * composed again. The cache size is worked out once and filled in after the first frame.
 */
package com.dalrobex.animal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dalrobex.animal.ui.navigation.Screen
import com.dalrobex.animal.ui.theme.LocalThemeState
import com.dalrobex.animal.utils.ThemeMode

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(navController: NavController) {
    val context = LocalContext.current
    val settingsManager = rememberUserSettingsManager()
    val themeState = LocalThemeState.current
    // Local copy seeded once from the stored value; the switch below updates both this copy, for
    // the UI, and the store, for MainScreen.
    var jianti by remember { mutableStateOf(settingsManager.getSettingBoolean("jianti", true)) }
    var cacheSize by remember { mutableStateOf("") }
    // Runs once per entry into composition. The row shows empty text until the result arrives and
    // is not refreshed after that.
    LaunchedEffect(Unit) { cacheSize = getCacheSizeText(context) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings)) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).fillMaxSize().verticalScroll(rememberScrollState())) {
            SettingsRow(stringResource(R.string.title_activity_favorites_screen), Modifier.clickable {
                navController.navigate(Screen.Favorites.route)
            })
            SettingsRow(stringResource(R.string.about), Modifier.clickable {
                navController.navigate(Screen.About.route)
            })
            HorizontalDivider()
            Text(
                text = stringResource(R.string.theme),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                color = Color.Gray,
                style = MaterialTheme.typography.titleSmall
            )
            // Each theme mode is paired with its label, so a new ThemeMode needs a pair here to
            // get a row.
            listOf(
                ThemeMode.LIGHT to R.string.theme_light,
                ThemeMode.DARK to R.string.theme_dark,
                ThemeMode.SYSTEM to R.string.theme_system
            ).forEach { (mode, label) ->
                SettingsRow(stringResource(label), Modifier.selectable(themeState.value == mode) {
                    // Assigning the shared state recomposes NG_Daily_AndroidTheme, which reads it,
                    // so the theme changes at once.
                    themeState.value = mode
                }) {
                    // onClick is null, so the whole row, through selectable, is the only click
                    // target and the button only shows the selection.
                    RadioButton(selected = themeState.value == mode, onClick = null)
                }
            }
            HorizontalDivider()
            // The album list and the pictures load the traditional paths when jianti is false.
            SettingsRow(stringResource(R.string.traditional)) {
                // The switch shows the opposite of jianti. Example: a stored true shows the switch
                // off; turning it on sets jianti to false and saves false.
                Switch(checked = !jianti, onCheckedChange = { traditional ->
                    jianti = !traditional
                    settingsManager.saveSettingBoolean("jianti", jianti)
                })
            }
            SettingsRow(stringResource(R.string.cache)) {
                Text(text = cacheSize, color = MaterialTheme.colorScheme.onBackground)
            }
        }
    }
}

/**
 * A full-width row with the label at the start and an optional trailing element at the end. The
 * caller's modifier comes first, so its click area includes the padding.
 */
@Composable
private fun SettingsRow(label: String, modifier: Modifier = Modifier, trailing: @Composable () -> Unit = {}) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.bodyLarge)
        // The weighted spacer takes all leftover width, which pushes trailing to the end edge.
        Spacer(modifier = Modifier.weight(1f))
        trailing()
    }
}
