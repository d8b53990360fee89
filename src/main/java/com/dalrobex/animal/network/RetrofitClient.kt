/*
 * Provides the main ApiService through Retrofit, backed by an OkHttp client with a disk HTTP
 * cache. The cache, client and service are built on the first access to apiService and reused
 * afterward.
 */
package com.dalrobex.animal.network

import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ApiService

object RetrofitClient {
    private const val CACHE_SIZE = 10 * 1024 * 1024L // 10 MB cache size
    // Android points java.io.tmpdir at the app's cache directory when the app starts.
    private val cacheDirectory = File(System.getProperty("java.io.tmpdir"), "http-cache")

    /**
     * A lazy block is synchronized by default, so concurrent first accesses still create only one
     * Cache on this directory.
     */
    val apiService: ApiService by lazy {
        // The cache holds up to 10,485,760 bytes and evicts older responses once it passes that
        // size.
        val cache = Cache(cacheDirectory, CACHE_SIZE)
        val client = OkHttpClient.Builder()
            .cache(cache)
            .build()

        Retrofit.Builder()
            .baseUrl("http://pictures.example/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
