/*
 * Builds IPageAdViewModel with the given Context for ViewModelProvider, and any other requested
 * class throws IllegalArgumentException.
 */
package com.dalrobex.animal.model

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class IPageAdViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts requests for ViewModel itself.
        if (modelClass.isAssignableFrom(IPageAdViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return IPageAdViewModel(context) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
