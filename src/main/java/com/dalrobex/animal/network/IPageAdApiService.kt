/*
 * Declares the Retrofit endpoint that fetches iPage ad data as a suspend call.
 */
package com.dalrobex.animal.network

import com.dalrobex.animal.AppConfig
import com.dalrobex.animal.model.IPageAdData
import retrofit2.http.GET

interface IPageAdApiService {
    /**
     * An annotation argument must be a compile-time constant, so AppConfig.iPageADUrl has to be a
     * const.
     */
    @GET(AppConfig.iPageADUrl)
    suspend fun fetchIPageAds(): IPageAdData
}
