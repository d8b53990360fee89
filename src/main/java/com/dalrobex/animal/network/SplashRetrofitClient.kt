/*
 * Builds a Gson-backed Retrofit instance lazily on first use and exposes the splash service
 * created from it. Later accesses reuse that same service.
 */
package com.dalrobex.animal.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object SplashRetrofitClient {
    private const val BASE_URL = "http://pictures.example/"

    val splashApiService: SplashApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SplashApiService::class.java)
    }
}
