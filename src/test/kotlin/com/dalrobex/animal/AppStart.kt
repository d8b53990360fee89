package com.dalrobex.animal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, as its host runs it (not part of the test run): the backend stand-in up,
 * MainActivity launched through MyApplication on a fresh install, and its first screen written
 * to target/start/screen.txt (the text on screen) and target/start/screen.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    /**
     * Order 0 starts the backend, and sets the proxy properties, before the compose rule and the
     * launch.
     */
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test fun start() {
        // With no consent stored, the first screen includes the consent dialog.
        val scenario = launchApp(consented = false)
        compose.waitForIdle()
        val out = File("target/start").apply { mkdirs() }
        // The unmerged tree lists each text separately rather than joined into its merged parent.
        // Each node's Text is a list, which is flattened.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        File(out, "screen.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        scenario.onActivity { activity ->
            val decor = activity.window.decorView
            // The bitmap is decor-sized, so any part of a larger window is clipped.
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Every window of the app in the order they were added; a dialog sits in the middle.
            val windows = WindowManagerGlobal.getInstance()
            windows.viewRootNames.map { windows.getRootView(it) }.forEach { root ->
                canvas.save()
                // Each root is centred on the decor. For a 720 x 1280 px decor (360x640 dp at
                // xhdpi) and a 600 x 400 px dialog, the offset is (60, 440).
                canvas.translate((decor.width - root.width) / 2f, (decor.height - root.height) / 2f)
                root.draw(canvas)
                canvas.restore()
            }
            // PNG is lossless, so the quality argument 100 is ignored.
            File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
