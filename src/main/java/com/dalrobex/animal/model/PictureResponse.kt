/*
 * Wraps a list of pictures with their total count as a string.
 */
package com.dalrobex.animal.model

data class PictureResponse(
    val counttotal: String,
    val picture: List<Picture>
)
