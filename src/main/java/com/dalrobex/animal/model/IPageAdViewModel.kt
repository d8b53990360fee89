/*
 * Loads the ad list once at creation and tracks which ad ids were shown today, so that a random
 * unshown ad can be picked. fetchAds fills adData inside viewModelScope. getRandomAd filters that
 * list against shownAds, and markAdAsShown records an id with today's date. The shown map is read
 * from the AdPreferences SharedPreferences file at construction and fully rewritten on each mark,
 * so it survives restarts but only for the current day.
 */
package com.dalrobex.animal.model

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrobex.animal.network.IPageAdApiService
import com.dalrobex.animal.network.IPageAdRetrofitClient
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class IPageAdViewModel(private val context: Context) : ViewModel() {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("AdPreferences", Context.MODE_PRIVATE)
    /**
     * This editor is shared by loadShownAds and saveShownAds. It and sharedPreferences must be
     * declared before _shownAds, because loadShownAds runs during construction.
     */
    private val editor = sharedPreferences.edit()

    private val _adData = MutableStateFlow<IPageAdData?>(null)
    val adData: StateFlow<IPageAdData?> = _adData

    private val _viewCount = MutableStateFlow(0)
    val viewCount: StateFlow<Int> = _viewCount

    private val _shownAds = MutableStateFlow<Map<String, LocalDate>>(loadShownAds())
    val shownAds: StateFlow<Map<String, LocalDate>> = _shownAds

    init {
        fetchAds()
    }

    private fun fetchAds() {
        viewModelScope.launch {
            try {
                val retrofit = IPageAdRetrofitClient.retrofit
                val apiService = retrofit.create(IPageAdApiService::class.java)
                val ads = apiService.fetchIPageAds()
                _adData.value = ads
            } catch (e: Exception) {
                // Errors are only printed, so adData stays null and getRandomAd then returns null.
                e.printStackTrace()
            }
        }
    }

    fun incrementViewCount() {
        _viewCount.value += 1
    }

    fun markAdAsShown(adId: String) {
        val updatedAds = _shownAds.value.toMutableMap()
        updatedAds[adId] = LocalDate.now()  // 标记当天时间
        _shownAds.value = updatedAds
        saveShownAds(updatedAds) // 保存到SharedPreferences
    }

    fun getRandomAd(): Ad? {
        val allAds = adData.value?.ad ?: return null
        val today = LocalDate.now()
        // Only entries dated today exclude an ad: with ads A, B, C and shownAds {A: today, B:
        // yesterday}, both B and C remain candidates.
        val unshownAds = allAds.filter { ad -> shownAds.value.filter { it.value == today }.keys.contains(ad.id).not() }
        return unshownAds.randomOrNull()  // 返回随机广告
    }

    // 从SharedPreferences加载广告数据
    private fun loadShownAds(): Map<String, LocalDate> {
        val adMap = mutableMapOf<String, LocalDate>()
        val adIds = sharedPreferences.getStringSet("shownAds", emptySet()) ?: emptySet()
        val today = LocalDate.now()

        // 遍历存储的广告数据，加载有效的广告
        adIds.forEach { adId ->
            val storedDate = sharedPreferences.getString(adId, null)
            storedDate?.let {
                // Parses the yyyy-MM-dd text that saveShownAds writes through LocalDate.toString.
                val date = LocalDate.parse(it)
                // 如果是当天的广告，保留；否则清除
                if (date == today) {
                    adMap[adId] = date
                } else {
                    // 清除过期广告
                    editor.remove(adId).apply()
                }
            }
        }
        // 更新广告Id列表
        editor.putStringSet("shownAds", adMap.keys).apply()
        return adMap
    }

    // 保存已展示的广告数据到SharedPreferences
    private fun saveShownAds(shownAds: Map<String, LocalDate>) {
        // 清除旧数据
        editor.clear().apply()
        // editor.clear has already wiped every key in the file, so afterwards only the ids passed
        // in remain.
        shownAds.forEach { (adId, date) ->
            editor.putString(adId, date.toString()).apply()
        }
        // 保存当前存储的广告Id
        editor.putStringSet("shownAds", shownAds.keys).apply()
    }
}
