/*
 * Builds suffixes that are appended straight onto an image URL rather than as query parameters,
 * and only while the CDN switch in ImageSizeStrategy is on. The prefix, watermark, crop,
 * interlace, blur and ignore-error pieces are empty, and every resize and quality value is
 * accepted, with quality clamped only when it is written.
 */
package app.image.params

import app.image2.ImageSizeStrategy
import app.util.StringHelper
import app.util.UrlUtils

/** Image parameter builder that appends size, quality and format suffixes to the URL. */
class BasicImageParams : ImageParams() {
    override fun buildPrefix(): StringBuilder = StringBuilder()

    /**
     * For width 200 and height 300 this yields "_200x300".
     */
    override fun buildResize(): StringBuilder =
        StringBuilder().append("_").append(width).append("x").append(height)

    override fun buildWatermark(): StringBuilder = StringBuilder()

    /**
     * Quality 120 is written as "q100.jpg", and an unset quality as "q0.jpg".
     */
    override fun buildQuality(): StringBuilder =
        StringBuilder().append("q").append(getValidQuality(quality)).append(".jpg")

    override fun buildCrop(): StringBuilder = StringBuilder()

    override fun buildInterlace(): StringBuilder = StringBuilder()

    override fun buildFormat(): StringBuilder =
        StringBuilder().append("_.").append(format)

    override fun buildBlur(): StringBuilder = StringBuilder()

    override fun buildIgnoreError(): StringBuilder = StringBuilder()

    override fun isResizeValid(width: Int, height: Int, mode: Int): Boolean = true

    override fun isQualityValid(quality: Int, maxQuality: Int?): Boolean = true

    override fun isSupportedType(type: String?): Boolean =
        "webp" == type || "jpg" == type || "jpeg" == type || "png" == type || "gif" == type || "jng" == type

    override fun mergeParams(url: String?, newParams: StringBuilder): StringBuilder = newParams

    fun concatIfNotEmpty(url: String?, params: String?): String? {
        return if (StringHelper.isBlank(url) || StringHelper.isBlank(params)) url else url + params
    }

    fun getValidQuality(quality: Int?): Int {
        if (quality != null) {
            if (quality > 100) return 100
            if (quality < 0) return 0
            return quality
        }
        return 0
    }

    override fun signUrl(params: String?): String? {
        if (!ImageSizeStrategy.getInstance().tpsCdnEnabled) return url
        val url = this.url
        // A URL containing "?size=" goes through UrlUtils.stripQuery before the suffix is added; a
        // blank url or blank params returns the url unchanged.
        return if (url != null && url.contains("?size=")) concatIfNotEmpty(UrlUtils.stripQuery(url), params)
        else concatIfNotEmpty(url, params)
    }

    override fun build(): String {
        // With the CDN switch off the result is empty, and signUrl likewise returns the plain url.
        if (!ImageSizeStrategy.getInstance().tpsCdnEnabled) return ""
        return super.build()
    }
}
