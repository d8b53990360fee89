/*
 * Holds the album list shown by the UI and fills it page by page from the album service, picking
 * the CN or TW album URL by the jianti flag. loadAlbums appends the next page, while refreshAlbums
 * starts over from page 1. Both share currentPage and the isLoading flag, so a call made while a
 * request is running is ignored. Both write page 1 to the SharedPreferences cache, and loadAlbums
 * falls back on that cache when its request fails.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrobex.animal.AppConfig
import com.dalrobex.animal.model.Album
import com.dalrobex.animal.utils.SharedPreferencesHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AlbumViewModel(private val context: Context) : ViewModel() {
    private val _albums = MutableStateFlow<List<Album>>(emptyList())
    val albums: StateFlow<List<Album>> = _albums.asStateFlow()
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    private val _isError = MutableStateFlow(false)
    val isError: StateFlow<Boolean> = _isError.asStateFlow()
    /**
     * Next page to request, counting from 1. After a successful page 1 it becomes 2, so the
     * following loadAlbums call appends page 2 and moves it to 3.
     */
    private var currentPage = 1
    fun loadAlbums(jianti: Boolean) {
        // The cache is read before the loading check, so the fallback in the catch block uses what
        // was stored when the call was made.
        val cache = SharedPreferencesHelper.getCache(context)
        // 如果已经在加载中，直接返回
        if (_isLoading.value) {
            return
        }
        // 设置加载状态
        _isLoading.value = true
        _isError.value = false
        // isLoading is cleared in the finally block, so it resets after a success, an empty page
        // or a caught error alike.
        viewModelScope.launch {
            try {
                val sub = if(jianti) AppConfig.album_Url_CN else AppConfig.album_Url_TW
                try {
                val response = RetrofitClient.apiService.getAlbums(sub,currentPage.toString())
                val newData = response.album
                // An empty page leaves currentPage unchanged, so later calls ask for the same page
                // again.
                if (newData.isNotEmpty()) {
                    if (currentPage == 1) {
                        _albums.value = newData
                        // Only page 1 is cached; appended pages are never saved.
                        SharedPreferencesHelper.saveCache(context,_albums.value)
                    } else {
                        _albums.value = _albums.value + newData
                    }
                    currentPage++
                    } else {
                        println("No more data available")
                    }
                } catch (e: Exception) {
                    println("Error: ${e.message}")
                    if(cache!=null){
                        // On failure the whole list is replaced by the cached first page, dropping
                        // any later pages already shown, so the next load starts again from page 1.
                        _albums.value = cache
                        currentPage = 1
                        println("加载失败，使用缓存数据")
                    }else {
                        _isError.value = true
                        println("无网络连接，且无缓存数据")
                    }
                }
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun refreshAlbums(jianti: Boolean) {
        // 如果已经在加载中，直接返回
        if (_isLoading.value) {
            return
        }

        // 设置加载状态
        _isLoading.value = true
        _isError.value = false

        viewModelScope.launch {
            try {
                val sub = if(jianti) AppConfig.album_Url_CN else AppConfig.album_Url_TW
                try {
                // The page is reset before the request. If the request fails, the old list stays
                // but currentPage is 1, so the next loadAlbums replaces the list with page 1.
                currentPage = 1
                val response = RetrofitClient.apiService.getAlbums(sub,currentPage.toString())
                // Unlike loadAlbums, an empty response here clears the list, and the empty list is
                // cached too.
                _albums.value = response.album
                SharedPreferencesHelper.saveCache(context,_albums.value)
                currentPage++
                } catch (e: Exception) {
                    println("Error: ${e.message}")
                    _isError.value = true
                }
            } finally {
                // 加载完成后，更新状态
                _isLoading.value = false
            }
        }
    }
}
