/*
 * Holds one page of ads from the ad service, with paging counts kept as strings.
 */
package com.dalrobex.animal.model

data class IPageAdData(
    val total: String,
    val page: String,
    val pagecount: String,
    val ad: List<Ad>
)
