/*
 * Holds the label for the privacy screen's agree button as one shared lambda with a RowScope
 * receiver, so it can be passed as a button's content slot.
 */
package com.dalrobex.animal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPrivacyScreenKt {
  /**
   * The label text is looked up when it composes, and it uses the same padding as the load-more
   * label.
   */
  internal val agreeButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.agree), modifier = Modifier.padding(vertical = 5.dp).padding(horizontal = 30.dp), style = MaterialTheme.typography.titleMedium)
    }
}
