/*
 * Callback that sets the shared dialog state to true, which makes Compose readers of that state
 * recompose.
 */
package com.dalrobex.animal

import androidx.compose.runtime.MutableState

class OpenDialogSetter(private val openDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        openDialog.value = true
    }
}
