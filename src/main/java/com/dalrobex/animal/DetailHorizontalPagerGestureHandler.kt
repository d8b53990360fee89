package com.dalrobex.animal

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.dalrobex.animal.model.Picture

internal class DetailHorizontalPagerGestureHandler(
    private val onToggleVisibility: () -> Unit,
    private val doubleClick: MutableState<Boolean>,
    private val picture: Picture,
    private val context: Context
) : PointerInputEventHandler {
    private fun onDoubleTapAction(offset: Offset) {
        println("Double Click")
        doubleClick.value = !doubleClick.value
        onToggleVisibility()
    }

    override suspend fun PointerInputScope.invoke() {
        // Because onDoubleTap is set, detectTapGestures holds back onTap until the double-tap
        // timeout has passed, so a single tap acts only after that delay.
        detectTapGestures(
            onDoubleTap = { offset ->
                onDoubleTapAction(offset)
            },
            onTap = {
                println("Single Click")
                if (picture.copyright.isNotEmpty()) {
                    // Plain text, or a link that no app can open, toggles like an empty field.
                    try {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(picture.copyright))
                        )
                    } catch (e: ActivityNotFoundException) {
                        onToggleVisibility()
                    }
                } else {
                    onToggleVisibility()
                }
            }
        )
    }
}
