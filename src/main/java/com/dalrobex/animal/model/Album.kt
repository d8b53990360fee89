package com.dalrobex.animal.model

/**
 * One album of the list; cover is the address of its cover image.
 */
data class Album(
    val id: String,
    val title: String,
    val cover: String
)
