/*
 * Loads an album's pictures on creation and exposes them, a loading flag and an error message as
 * state flows. The jianti flag chooses between two configured request paths.
 */
package com.dalrobex.animal.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrobex.animal.AppConfig
import com.dalrobex.animal.network.PictureRetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 详情屏幕的 ViewModel
 */
class DetailViewModel(
    private val albumId: String,
    private val jianti: Boolean
) : ViewModel() {
    
    private val _pictures = MutableStateFlow<List<Picture>>(emptyList())
    val pictures: StateFlow<List<Picture>> = _pictures
    
    /**
     * Starts true because init launches a load at once; success and failure both set it false.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading
    
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error
    
    init {
        loadPictures()
    }
    
    /**
     * Can be called again after init; each call launches a coroutine in viewModelScope, cancelled
     * when the ViewModel is cleared.
     */
    fun loadPictures() {
        viewModelScope.launch {
            try {
                val path = if (jianti) AppConfig.picture_Url_CN else AppConfig.picture_Url_TW
                val response = PictureRetrofitClient.pictureApiService.getPictures(path, albumId)
                _pictures.value = response.picture
                _isLoading.value = false
                _error.value = null
            } catch (e: Exception) {
                e.printStackTrace()
                _isLoading.value = false
                // On failure, pictures keep their previous value, and error gets the exception
                // message, which may be null.
                _error.value = e.message
            }
        }
    }
}
