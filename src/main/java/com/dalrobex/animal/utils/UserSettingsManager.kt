/*
 * Wraps the "user_settings" preferences file. It offers generic string and boolean accessors plus
 * fixed keys for theme mode, privacy-policy acceptance and the first-launch flag. Every write goes
 * through apply, either directly or through edit with its default, so writes are asynchronous. The
 * theme mode here is stored under "themeMode" in this file. It is separate from the "theme_prefs"
 * file used by rememberThemeState, so neither sees the other's value.
 */
package com.dalrobex.animal.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class UserSettingsManager(context: Context) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)

    fun saveSetting(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun getSetting(key: String, defaultValue: String): String {
        // The elvis operator also covers a stored null, so callers always get a non-null string.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    fun saveSettingBoolean(key: String, value: Boolean) {
        sharedPreferences.edit {
            putBoolean(key, value)
        }
    }

    fun getSettingBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }
    
    fun saveThemeMode(mode: ThemeMode) {
        sharedPreferences.edit {
            putString("themeMode", mode.name)
        }
    }
    
    fun getThemeMode(): ThemeMode {
        val themeModeName = sharedPreferences.getString("themeMode", ThemeMode.SYSTEM.name)
        // A missing key yields SYSTEM. valueOf throws IllegalArgumentException for any stored name
        // that is not a constant.
        return ThemeMode.valueOf(themeModeName!!)
    }
    
    // 隐私政策相关方法
    fun isPrivacyPolicyAccepted(): Boolean {
        return sharedPreferences.getBoolean("privacy_policy_accepted", false)
    }
    
    fun savePrivacyPolicyAccepted(accepted: Boolean) {
        sharedPreferences.edit { putBoolean("privacy_policy_accepted", accepted) }
    }
    
    fun isFirstLaunch(): Boolean {
        // This returns true until saveFirstLaunch writes false. There is no way to reset the flag
        // back to true here.
        return sharedPreferences.getBoolean("first_launch", true)
    }
    
    fun saveFirstLaunch() {
        sharedPreferences.edit { putBoolean("first_launch", false) }
    }
}
