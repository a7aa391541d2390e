/*
 * Produces imageView-style query strings: an optional "watermark...|" segment, then "imageView"
 * followed by one "&name=value" pair for each enabled operation. hasOperations decides whether the
 * imageView segment is written at all. mergeParams copies query parameters that the new string
 * does not already mention from an existing imageView url, and signUrl then attaches the built
 * string to that url after UrlUtils.stripQuery.
 */
package app.image.params

import android.net.Uri
import app.util.UrlUtils

/** imageView-style image-processing parameter builder. */
class ImageViewParams : ImageParams() {
    fun hasOperations(): Boolean =
        interlaceEnabled || blurEnabled || cropEnabled || formatEnabled || resizeEnabled || qualityEnabled

    override fun buildPrefix(): StringBuilder = StringBuilder()

    override fun buildResize(): StringBuilder {
        // Returns empty when resize is on but no width was stored; otherwise width 200, mode 1 and
        // height 300 give "&thumbnail=200y300".
        if (resizeEnabled && width == null) return StringBuilder()
        val param = StringBuilder().append("&thumbnail=").append(width).append(getModeSymbol()).append(height)
        if (enlarge) {
            param.append("&enlarge=1")
        }
        return param
    }

    override fun buildWatermark(): StringBuilder {
        // Gravity is mapped through getGravityName, so an unset or unmatched gravity is written as
        // "south".
        if (watermarkEnabled && watermarkImage == null) return StringBuilder()
        return StringBuilder().append("&type=").append(1)
            .append("&dissolve=").append(watermarkTransparency)
            .append("&gravity=").append(getGravityName(watermarkGravity))
            .append("&image=").append(watermarkImage)
            .append("&dx=").append(watermarkDx)
            .append("&dy=").append(watermarkDy)
    }

    override fun buildQuality(): StringBuilder =
        StringBuilder().append("&quality=").append(getValidQuality(quality))

    override fun buildCrop(): StringBuilder =
        StringBuilder().append("&crop=").append(cropX).append("_").append(cropY).append("_").append(cropWidth).append("_").append(cropHeight)

    override fun buildInterlace(): StringBuilder =
        StringBuilder().append("&interlace=").append(interlace)

    override fun buildFormat(): StringBuilder =
        StringBuilder().append("&type=").append(format)

    override fun buildBlur(): StringBuilder =
        StringBuilder().append("&blur=").append(blurRadius).append("x").append(blurSigma)

    override fun buildIgnoreError(): StringBuilder = StringBuilder()

    override fun isResizeValid(width: Int, height: Int, mode: Int): Boolean = true

    override fun isQualityValid(quality: Int, maxQuality: Int?): Boolean = true

    override fun isSupportedType(type: String?): Boolean =
        "webp" == type || "jpg" == type || "jpeg" == type || "png" == type || "gif" == type || "jng" == type

    override fun mergeParams(url: String?, newParams: StringBuilder): StringBuilder {
        try {
            val url = this.url ?: return newParams
            if (url.contains("imageView")) {
                val res = StringBuilder().append(newParams)
                val uri = Uri.parse(url)
                val params = uri.queryParameterNames
                for (key in params) {
                    // This is a plain substring search over the whole new string, so a key that
                    // appears anywhere in it, even inside another name or value, counts as present
                    // and is not copied.
                    if (res.indexOf(key) == -1) {
                        // Copied values are encoded again with Uri.encode, because
                        // getQueryParameter returns them decoded.
                        res.append("&").append(key).append("=").append(Uri.encode(uri.getQueryParameter(key)))
                    }
                }
                return res
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return newParams
    }

    fun getGravityName(gravity: Int?): String = when (gravity) {
        1 -> "northwest"; 2 -> "north"; 3 -> "northeast"
        // Code 8 has no entry and, like null, falls through to "south".
        4 -> "west"; 5 -> "center"; 6 -> "east"; 7 -> "southwest"; 9 -> "southeast"
        else -> "south"
    }

    fun getValidQuality(quality: Int?): Int {
        if (quality != null) {
            if (quality > 100) return 100
            if (quality < 0) return 0
            return quality
        }
        return 0
    }

    fun getModeSymbol(): String = when (mode) {
        // Any other mode, or null, is written as "x", the same as mode 0.
        0 -> "x"; 1 -> "y"; 2 -> "z"
        else -> "x"
    }

    override fun signUrl(params: String?): String? {
        val url = this.url
        return if (url != null && url.contains("imageView")) UrlUtils.appendQuery(UrlUtils.stripQuery(url), params)
        else UrlUtils.appendQuery(url, params)
    }

    override fun build(): String {
        val newParams = StringBuilder()
        if (hasOperations()) {
            // Example: quality 80 plus resize 200x300 in mode 0 give
            // "imageView&quality=80&thumbnail=200x300"; when a watermark is set, its segment and
            // "|" come first.
            if (watermarkEnabled) newParams.append("watermark").append(buildWatermark()).append("|")
            newParams.append("imageView")
            if (qualityEnabled) newParams.append(buildQuality())
            if (resizeEnabled) newParams.append(buildResize())
            if (interlaceEnabled) newParams.append(buildInterlace())
            if (cropEnabled) newParams.append(buildCrop())
            if (blurEnabled) newParams.append(buildBlur())
            if (formatEnabled) newParams.append(buildFormat())
        } else if (watermarkEnabled) {
            newParams.append("watermark").append(buildWatermark())
        }
        return if (prefixEnabled) mergeParams(url, newParams).toString() else newParams.toString()
    }
}
