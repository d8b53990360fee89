/*
 * Compile-time string constants for the app: absolute policy and contact addresses, a base
 * address, relative endpoint paths without a scheme, and shop entries.
 */
package com.dalrobex.animal

object AppConfig {
    const val privacyPolicy: String = "http://app.example/policy/Android.html"
    const val userAgreement: String = "http://app.example/policy/UA.html"
    const val contactFeedback: String = "http://app.example/policy/contact_us.html"

    const val baseUrl: String = "http://app.example/"

    /**
     * The CN and TW pairs differ only in their path segment, and nothing in this object chooses
     * between them.
     */
    const val picture_Url_CN: String = "jiekou/albums/"
    const val picture_Url_TW: String = "jiekou/album/"
    const val album_Url_CN: String = "jiekou/mains/"
    const val album_Url_TW: String = "jiekou/main/"

    const val splashUrl: String = "jiekou/ad/ad.html"

    const val iPageADUrl: String = "jiekou/endpage/ad1.html"

    /**
     * The shop entries are full addresses or a bare id, not paths under baseUrl.
     */
    const val shopUrl_WD: String = "https://weidian.com/?userid=SHOP_USER_ID"
    const val shopUrl_MiniP: String = "https://k.weidian.com/SHOP_LINK_ID"
    const val taobaoID: String = "TAOBAO_SHOP_ID"
}
