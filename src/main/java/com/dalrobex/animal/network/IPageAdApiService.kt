package com.dalrobex.animal.network

import com.dalrobex.animal.model.IPageAdData
import retrofit2.http.GET

interface IPageAdApiService {
    @GET("jiekou/endpage/ad1.html")
    suspend fun fetchIPageAds(): IPageAdData
}
