package com.dalrobex.animal.model

/**
 * One picture entry; both url and thumb are carried for each picture, and shareUrl is the link
 * that sharing hands on.
 */
data class Picture(
    val id: String,
    val title: String,
    val url : String,
    val thumb: String,
    val author: String,
    val content: String,
    val copyright: String,
    val shareUrl: String
)
