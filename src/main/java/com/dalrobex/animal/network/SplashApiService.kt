/*
 * Declares the splash ad request, which returns a Response so that non-2xx statuses arrive as
 * values rather than exceptions.
 */
package com.dalrobex.animal.network

import com.dalrobex.animal.AppConfig
import com.dalrobex.animal.model.SplashAdData
import retrofit2.Response
import retrofit2.http.GET

interface SplashApiService {
    @GET(AppConfig.splashUrl)
    suspend fun getSplashAdData(): Response<SplashAdData>
}
