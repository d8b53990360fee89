package com.dalrobex.animal.database

/**
 * 收藏实体类
 */
data class Collect(
    val collectId: Int,
    val collectCopyright: String?,
    val collectImageId: String,
    val collectTitle: String,
    val collectContent: String,
    val collectUrl: String,
    val collectAuthor: String,
    val collectThumb: String,
    val collectYourShortLink: String?
)
