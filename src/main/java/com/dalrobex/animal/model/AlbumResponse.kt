package com.dalrobex.animal.model

import com.google.gson.annotations.SerializedName

/**
 * API 响应模型
 */
data class AlbumResponse(
    @SerializedName("total") val total: String,
    @SerializedName("page") val page: String,
    @SerializedName("pagecount") val pageCount: String,
    @SerializedName("album") val album: List<Album>
)
