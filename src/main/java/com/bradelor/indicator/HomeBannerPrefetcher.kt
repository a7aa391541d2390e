/*
 * Warms Fresco's bitmap cache with home banner images taken from a parsed home response.
 * prefetchHomeBanners walks the JSON nesting homeData, data, kl_home_v526_banner. It takes the
 * goods images of banners that have a background image, then the config's background and shadow
 * images, and passes each URL with a target size to prefetchImage. prefetchImage asks
 * ImageSizeStrategy for the size to request, adds a resize query to the URL and submits it to the
 * image pipeline. The object keeps no state between calls.
 */
package com.bradelor.indicator

import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.quanoto.modules.main.model.HomeV7ResponseModel
import app.image2.ImageSizeStrategy
import java.util.Locale

/**
 * Home banner image prefetcher.
 */
object HomeBannerPrefetcher {
    fun prefetchHomeBanners(result: HomeV7ResponseModel?) {
        // A missing level at any depth ends the walk silently; no image has been requested yet at
        // this point.
        if (result == null) return
        var bannerJson: JSONObject? = result.homeData
        if (bannerJson == null) return
        bannerJson = bannerJson.getJSONObject("data")
        if (bannerJson == null) return
        // 预请求 kl_home_v526_banner 里有背景图的 banner 的商品图
        var classicBannerJson: JSONObject? = bannerJson.getJSONObject("kl_home_v526_banner")
        if (classicBannerJson == null) return

        val bannerList: JSONArray? = classicBannerJson.getJSONArray("bannerList")
        if (bannerList != null) {
            val size = bannerList.size
            for (i in 0 until size) {
                val banner = bannerList.getJSONObject(i)
                // Null array entries are skipped. Only banners with a non-empty bgImg get their
                // goodsImg prefetched, at the indicator's foreground size.
                if (banner != null && !TextUtils.isEmpty(banner.getString("bgImg"))) {
                    val goodsUrl = banner.getString("goodsImg")
                    prefetchImage(
                        goodsUrl,
                        KLMainCircleIndicator.frontgroundWidth,
                        KLMainCircleIndicator.frontgroundHeight,
                    )
                }
            }
        }


        // 预请求 config 里的背景图和阴影图
        classicBannerJson = classicBannerJson.getJSONObject("config")
        // A missing config returns here, after the banner goods images were already requested.
        if (classicBannerJson == null) return

        var url = classicBannerJson.getString("topContainerBg")
        if (!url.isNullOrBlank()) prefetchImage(
            url,
            KLMainCircleIndicator.backgroundWidth,
            KLMainCircleIndicator.backgroundHeight,
        )


        url = classicBannerJson.getString("bottomContainerBg")
        if (!url.isNullOrBlank()) prefetchImage(
            url,
            KLMainCircleIndicator.backgroundWidth,
            KLMainCircleIndicator.backgroundHeight,
        )

        url = classicBannerJson.getString("shadowImg")
        if (!url.isNullOrBlank()) prefetchImage(
            url,
            KLMainCircleIndicator.shadowWidth,
            KLMainCircleIndicator.shadowHeight,
        )
    }

    /**
     * Prefetches a single image to the Fresco bitmap cache.
     *
     * @param url        image URL
     * @param imgWidth   requested width, passed to ImageSizeStrategy
     * @param imgHeight  requested height, passed to ImageSizeStrategy
     */
    fun prefetchImage(url: String?, imgWidth: Int, imgHeight: Int) {


        val imagePipeline = Fresco.getImagePipeline()
        // The key's width and height, not imgWidth and imgHeight as passed, end up in the URL.
        val key = ImageSizeStrategy.getInstance()
            .getImageKey(url, imgWidth, imgHeight)

        // Locale.US keeps the digits ASCII. For example, a.jpg with a 300x200 key becomes
        // a.jpg?x-oss-process=image/resize,m_lfit,w_300,h_200/quality,Q_85/format,webp/ignore-error,1.
        val resizeUrl = String.format(
            Locale.US,
            "%s?x-oss-process=image/resize,m_lfit,w_%d,h_%d/quality,Q_85/format,webp/ignore-error,1",
            url,
            key.width,
            key.height,
        )

        // Decodes into the bitmap memory cache with no caller context and returns nothing. Only a
        // later request for the same resized URL benefits.
        imagePipeline.prefetchToBitmapCache(
            ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(resizeUrl)).build(), null
        )
    }
}
