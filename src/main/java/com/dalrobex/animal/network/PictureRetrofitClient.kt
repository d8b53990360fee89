/*
 * Builds a Gson-backed Retrofit instance when the object is first accessed and exposes a
 * PictureApiService created from it.
 */
package com.dalrobex.animal.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object PictureRetrofitClient {
    private val retrofit = Retrofit.Builder()
        .baseUrl("http://pictures.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * This service is created eagerly at object initialization, unlike the lazy services in the
     * other clients.
     */
    val pictureApiService: PictureApiService = retrofit.create(PictureApiService::class.java)
}
