package com.dalrobex.animal

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// Draws a thin gray line along the top edge of the area.
object BottomLineDrawer : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // The line sits at y = 0, so it marks the top edge despite the name; 0.3f px is a
        // hairline.
        drawScope.drawLine(
            color = Color.Gray,
            start = Offset(0f, 0f),
            end = Offset(drawScope.size.width, 0f),
            strokeWidth = 0.3f
        )
    }

}
