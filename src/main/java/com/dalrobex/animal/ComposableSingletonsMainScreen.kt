/*
 * Defines composable pieces for the main screen as lambdas stored in vals on a single object. The
 * object creates each lambda once, so every caller shares the same instance. The title, logo and
 * icon lambdas take no receiver. The three lambdas with a RowScope receiver fit a button's content
 * slot. Strings and images are looked up each time a lambda composes, so they follow the current
 * locale and configuration.
 */
package com.dalrobex.animal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsMainScreenKt {
  /**
   * The title is a single line, and a long app name is cut off with an ellipsis instead of
   * wrapping. The onPrimary color expects the text to sit on a primary-colored surface.
   */
  internal val titleContent: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text(text = stringResource(id = R.string.app_name), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold), overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    }
  /**
   * The start padding is applied after the height, so it adds 10dp of space to the left of the
   * image. The image keeps its 38dp height.
   */
  internal val logoContent: @Composable () -> Unit = {
        Image(painter = painterResource(id = R.drawable.logot), contentDescription = "Logo", modifier = Modifier.height(38.dp).padding(start = 10.dp))
    }
  /**
   * The 3dp padding inside the 30dp box leaves 24dp for the drawable, since 30 - 2 × 3 = 24.
   * ContentScale.Fit scales the drawable into that space without cropping.
   */
  internal val shoppingIconContent: @Composable () -> Unit = {
        Image(painter = painterResource(id = R.drawable.shopping), contentDescription = "Download Icon", modifier = Modifier.size(30.dp).padding(3.dp), contentScale = ContentScale.Fit)
    }
  /**
   * The tint uses onPrimary, the same color as the title text.
   */
  internal val moreIconContent: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.MoreHoriz, contentDescription = "Settings", modifier = Modifier.size(30.dp), tint = MaterialTheme.colorScheme.onPrimary)
    }
  internal val retryButtonContent: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(text = stringResource(id = R.string.error_retry), modifier = Modifier.padding(vertical = 0.dp).padding(horizontal = 20.dp), style = MaterialTheme.typography.titleMedium)
    }
  /**
   * Its content matches retryButtonContent, but it is a separate lambda instance.
   */
  internal val secondRetryButtonContent: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(text = stringResource(id = R.string.error_retry), modifier = Modifier.padding(vertical = 0.dp).padding(horizontal = 20.dp), style = MaterialTheme.typography.titleMedium)
    }
  /**
   * It has more padding than the retry labels, with 5dp vertical and 30dp horizontal.
   */
  internal val loadMoreButtonContent: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(text = stringResource(id = R.string.loadMore), modifier = Modifier.padding(vertical = 5.dp).padding(horizontal = 30.dp), style = MaterialTheme.typography.titleMedium)
    }
}
