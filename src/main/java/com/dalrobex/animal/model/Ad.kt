/*
 * Holds one ad's two image strings, target URL and timing fields, all as strings.
 */
package com.dalrobex.animal.model

data class Ad(
    val id: String,
    val adimg1: String,
    val adimg2: String,
    val adurl: String,
    val timing: String,
    val timingpublish: String,
    val timingoff: String,
    val timingoffdate: String
)
