/*
 * Splash ad settings: four image fields, a link URL and a TimeOut, all as strings.
 */
package com.dalrobex.animal.model

data class SplashAdData(
    val adimg: String,
    val adimg2: String,
    val adimg3: String,
    val adimg4: String,
    val adurl: String,
    val TimeOut: String
)
