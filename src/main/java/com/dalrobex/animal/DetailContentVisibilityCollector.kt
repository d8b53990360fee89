/*
 * A flow collector that sets isBottomVisible to true for every emitted Int and ignores the value;
 * it never sets it to false.
 */
package com.dalrobex.animal

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class DetailContentVisibilityCollector(
    private val isBottomVisible: MutableState<Boolean>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        isBottomVisible.value = true
    }
}
