/*
 * Builds Taobao links for a shop, an item or a search and opens them in the Taobao app, with a
 * browser as the fallback. Each public opener turns its input into a Uri and hands it to
 * startTaobaoIntent. That method pins the intent to the Taobao package. If no activity resolves
 * it, or the launch throws, it calls fallbackToBrowser, which rewrites the scheme to https and
 * opens the link with no package set. isTaobaoInstalled is a separate check and none of the
 * openers call it.
 */
package com.dalrobex.animal.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 淘宝店铺跳转工具类
 */
object TaobaoShopUtils {

    private const val TAOBAO_PACKAGE = "com.taobao.taobao"

    /**
     * 跳转到淘宝店铺
     * @param context 上下文
     * @param shopId 店铺ID或店铺链接
     */
    fun openShop(context: Context, shopId: String) {
        // The kind of Uri depends on the shape of shopId, and the rules are in buildShopUri.
        val uri = buildShopUri(shopId)
        startTaobaoIntent(context, uri)
    }

    /**
     * 跳转到淘宝商品详情
     * @param context 上下文
     * @param itemId 商品ID
     */
    fun openItem(context: Context, itemId: String) {
        val uri = Uri.parse("taobao://item.taobao.com/item.htm?id=$itemId")
        startTaobaoIntent(context, uri)
    }

    /**
     * 跳转到淘宝搜索
     * @param context 上下文
     * @param keyword 搜索关键词
     */
    fun search(context: Context, keyword: String) {
        // The keyword is percent-encoded, so "cat food" becomes q=cat%20food.
        val uri = Uri.parse("taobao://s.taobao.com/search?q=${Uri.encode(keyword)}")
        startTaobaoIntent(context, uri)
    }

    /**
     * 检测是否安装淘宝
     */
    fun isTaobaoInstalled(context: Context): Boolean {
        return context.packageManager.getLaunchIntentForPackage(TAOBAO_PACKAGE) != null
    }

    /**
     * 构建店铺URI
     */
    private fun buildShopUri(shopId: String): Uri {
        val urlString = when {
            shopId.startsWith("http") -> shopId
            shopId.all { it.isDigit() } -> "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=$shopId"
            else -> "https://shop.m.taobao.com/shop/shop_index.htm?shop_id=$shopId"
        }
        return Uri.parse(urlString)
    }

    /**
     * 启动淘宝Intent
     */
    private fun startTaobaoIntent(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            setPackage(TAOBAO_PACKAGE)
            // NEW_TASK is required because the context passed in may not be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                fallbackToBrowser(context, uri)
            }
        } catch (e: Exception) {
            fallbackToBrowser(context, uri)
        }
    }

    /**
     * 降级到浏览器打开
     */
    private fun fallbackToBrowser(context: Context, uri: Uri) {
        val httpUri = uri.toString()
            .replace("taobao://", "https://")
            .replaceFirst(Regex("^http://"), "https://")
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(httpUri)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(browserIntent)
    }
}
