package com.dalrobex.animal.network

import com.dalrobex.animal.model.SplashAdData
import retrofit2.Response
import retrofit2.http.GET

interface SplashApiService {
    @GET("jiekou/ad/ad.html")
    suspend fun getSplashAdData(): Response<SplashAdData>
}
