/*
 * Hides the status and navigation bars while the device is in landscape and shows them again in
 * portrait, acting on the hosting activity's window. The DisposableEffect is keyed on orientation,
 * so each rotation first disposes the previous effect, which shows the bars, and then applies the
 * new state.
 */
package unnamed

import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

// 自动隐藏系统导航栏的Composable函数
@Composable
fun AutoHideStatusBarInLandscape() {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    val view = LocalView.current

    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    DisposableEffect(isLandscape) {
        // When the context is not a ComponentActivity there is no window to control, and the
        // effect does nothing.
        val window = (context as? ComponentActivity)?.window
        if (window != null) {
            val insetsController = WindowCompat.getInsetsController(window, view)
            if (isLandscape) {
                insetsController.hide(WindowInsetsCompat.Type.statusBars())
                insetsController.hide(WindowInsetsCompat.Type.navigationBars())
                // Hidden bars can be brought back briefly by swiping from the screen edge.
                insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                insetsController.show(WindowInsetsCompat.Type.statusBars())
                insetsController.show(WindowInsetsCompat.Type.navigationBars())
            }
            // The bars are shown again when the composable leaves the composition, so hiding does
            // not outlast it.
            onDispose {
                insetsController.show(WindowInsetsCompat.Type.statusBars())
                insetsController.show(WindowInsetsCompat.Type.navigationBars())
            }
        } else {
            onDispose { }
        }
    }
}
