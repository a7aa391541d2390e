/*
 * Collects hooks for sku page events in one singleton: page exposure, clicks, tab changes and
 * exit. Each hook takes the Context, goods events also take a goods id and scm string, and tab
 * events take an index.
 */
package com.quanoto.sku

import android.content.Context

object SkuTracker {
    fun onPageExposure(context: Context) {

    }

    fun onPageClick(context: Context) {

    }

    fun onPageExit(context: Context) {

    }

    fun onGoodsExposure(context: Context, goodsId: String, scmInfo: String) {

    }

    fun onBannerShow(context: Context) {

    }

    fun onCartClick(context: Context) {

    }

    fun onBuyClick(context: Context) {

    }

    fun onTabSelected(context: Context, index: Int) {

    }

    fun onTabChanged(context: Context, index: Int) {

    }

    fun onShareClick(context: Context) {

    }

    fun onCouponClick(context: Context) {

    }

    fun onGoodsClick(context: Context, goodsId: String, scmInfo: String) {

    }

    fun onServiceClick(context: Context) {

    }
}
