/*
 * Keeps a WebView's saved Bundle in a ViewModel so that it survives configuration changes.
 * saveState stores the bundle, and restoreState reads the latest stored value.
 */
package com.dalrobex.animal.network

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WebViewViewModel : ViewModel() {
    private val _webViewState = MutableStateFlow<Bundle?>(null) // WebView 상태 저장용
    val webViewState: StateFlow<Bundle?> = _webViewState

    /**
     * Passing null clears the stored state, after which restoreState returns null.
     */
    fun saveState(state: Bundle?) {
        viewModelScope.launch {
            _webViewState.emit(state)
        }
    }

    /**
     * This reads the flow's current value directly, so it works without collecting the flow.
     */
    fun restoreState(): Bundle? {
        return _webViewState.value
    }
}
