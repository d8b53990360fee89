package com.dalrobex.animal.utils

import android.content.Context
import com.dalrobex.animal.model.Album
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps the first page of albums as JSON, so the list can be shown when the network fails.
 */
object SharedPreferencesHelper {
    private const val PREFS = "album_cache"
    private const val KEY_ALBUMS = "albums"

    fun saveCache(context: Context, albums: List<Album>) {
        // apply() updates the in-memory preferences at once and writes the file later, so a
        // getCache right after already sees the new list.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_ALBUMS, Gson().toJson(albums))
            .apply()
    }

    /** Null when nothing is kept. */
    fun getCache(context: Context): List<Album>? {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ALBUMS, null) ?: return null
        // The TypeToken keeps the element type, so elements come back as Album rather than as
        // maps. Malformed stored JSON throws here instead of giving null.
        return Gson().fromJson(json, object : TypeToken<List<Album>>() {}.type)
    }
}
