/*
 * Passes the album id and jianti flag into each DetailViewModel it creates.
 */
package com.dalrobex.animal.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 工厂类，用于创建带参数的 ViewModel
 */
class DetailViewModelFactory(
    private val albumId: String,
    private val jianti: Boolean
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a DetailViewModel whatever modelClass is asked for, hence the suppressed
        // unchecked cast.
        return DetailViewModel(albumId, jianti) as T
    }
}
