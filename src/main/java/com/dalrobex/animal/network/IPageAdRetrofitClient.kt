/*
 * Holds one Gson-backed Retrofit instance for iPage ads, and callers create the service interface
 * from it.
 */
package com.dalrobex.animal.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object IPageAdRetrofitClient {
    private const val BASE_URL = "http://pictures.example/"

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
