/*
 * Builds the value of an OSS "x-oss-process=image" query parameter as a chain of
 * "/operation,arg_value" segments. Setters check values against OSS ranges before storing them,
 * resize sizes are clamped to 4096 while building, and mergeParams folds in the operations and
 * other query parameters of a url that already carries an image process. When signingEnabled is
 * off, build returns an empty string and signUrl returns url unchanged.
 */
package app.image.params

import android.net.Uri
import android.text.TextUtils
import app.util.UrlUtils
import java.util.HashMap

/** Alibaba OSS image-processing parameter builder. */
class OssImageParams : ImageParams() {
    /**
     * Defaults to true; when false, neither build nor signUrl adds anything.
     */
    @JvmField var signingEnabled: Boolean = true

    override fun buildPrefix(): StringBuilder = StringBuilder().append("x-oss-process=image")

    override fun buildResize(): StringBuilder {
        val newParams = StringBuilder().append("/resize")
        clampSizes()
        // Example: width 5000, height 300 and mode 0 give "/resize,m_lfit,w_4096,h_300" after
        // clamping; enlarge adds ",limit_0".
        newParams.append(",m_").append(getModeName(mode))
            .append(",w_").append(width)
            .append(",h_").append(height)
        if (enlarge) newParams.append(",limit_0")
        return newParams
    }

    override fun buildWatermark(): StringBuilder =
        StringBuilder().append("/watermark")
            .append(",t_").append(watermarkTransparency)
            .append(",g_").append(getGravityName(watermarkGravity))
            .append(",image_").append(watermarkImage)
            .append(",x_").append(watermarkDx)
            .append(",y_").append(watermarkDy)

    override fun buildQuality(): StringBuilder =
        StringBuilder().append("/quality").append(",Q_").append(quality)

    override fun buildCrop(): StringBuilder =
        StringBuilder().append("/crop")
            .append(",x_").append(cropX)
            .append(",y_").append(cropY)
            .append(",w_").append(cropWidth)
            .append(",h_").append(cropHeight)

    override fun buildInterlace(): StringBuilder =
        StringBuilder().append("/interlace,").append(interlace)

    override fun buildFormat(): StringBuilder =
        StringBuilder().append("/format,").append(format)

    override fun buildBlur(): StringBuilder =
        StringBuilder().append("/blur").append(",r_").append(blurRadius).append(",s_").append(blurSigma)

    override fun buildIgnoreError(): StringBuilder =
        StringBuilder().append("/ignore-error,1")

    override fun isResizeValid(width: Int, height: Int, mode: Int): Boolean {
        // Rejects a request where both sides are zero, any negative side, and any mode other than
        // 0, 1 or 2; one side alone may be zero.
        if (width == 0 && height == 0) return false
        if (width < 0 || height < 0) return false
        if (getModeName(mode) == "invalid_mode") return false
        return true
    }

    override fun isQualityValid(quality: Int, maxQuality: Int?): Boolean {
        // Quality must lie in 1..100, and a maxQuality, if given, must lie in the same range; 0 is
        // refused.
        if (quality > 100 || quality <= 0) return false
        if (maxQuality != null && (maxQuality > 100 || maxQuality <= 0)) return false
        return true
    }

    override fun isSupportedType(type: String?): Boolean =
        "webp" == type || "jpg" == type || "tiff" == type || "png" == type || "gif" == type || "bmp" == type

    override fun mergeParams(url: String?, newParams: StringBuilder): StringBuilder {
        try {
            if (url != null && url.contains("x-oss-process=image")) {
                var res = StringBuilder()
                res.append(newParams)
                val uri = Uri.parse(url)
                val params = uri.queryParameterNames
                for (key in params) {
                    // Operations from the existing x-oss-process value are kept only when the new
                    // string has no "/name" for them, so a new resize takes the place of an old
                    // one.
                    if (key == "x-oss-process") {
                        val value = uri.getQueryParameter(key) ?: ""
                        for ((oldKey, oldValue) in parseParams(value)) {
                            if (res.indexOf("/$oldKey") == -1) {
                                res.append("/").append(oldKey).append(oldValue)
                            }
                        }
                    }
                }
                // All other query parameters follow the operations, encoded again, so the result
                // holds the whole merged query.
                for (key in params) {
                    if (key != "x-oss-process") {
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

    /** Clamps resize dimensions to at most 4096. */
    fun clampSizes() {
        // Clamping writes to the stored fields, so later reads of width and height also see 4096.
        if (width != null && width!! > 4096) width = 4096
        if (height != null && height!! > 4096) height = 4096
    }

    fun getGravityName(gravity: Int?): String = when (gravity) {
        1 -> "nw"; 2 -> "north"; 3 -> "ne"; 4 -> "west"; 5 -> "center"; 6 -> "east"; 7 -> "sw"; 9 -> "se"
        else -> "south"
    }

    fun parseParams(params: String?): Map<String, String> {
        val newParams = HashMap<String, String>()
        // The first five characters are dropped, which is the length of "image". For
        // "image/resize,w_100/quality,Q_90" this yields keys "resize" and "quality" with values
        // ",w_100" and ",Q_90". Entries without a comma are skipped, and a later duplicate key
        // overwrites an earlier one.
        if (params == null || params.length <= 5) return newParams
        val baseParams = params.substring(5)
        val list = baseParams.split("/").toTypedArray()
        for (entry in list) {
            if (TextUtils.isEmpty(entry) || !entry.contains(",")) continue
            val oldKey = entry.split(",").toTypedArray()[0]
            val oldValue = entry.substring(oldKey.length)
            newParams[oldKey] = oldValue
        }
        return newParams
    }

    fun getModeName(mode: Int?): String = when (mode) {
        0 -> "lfit"; 1 -> "fill"; 2 -> "mfit"
        else -> "invalid_mode"
    }

    override fun signUrl(params: String?): String? {
        if (!signingEnabled) return url
        val url = this.url
        // A url that already contains "Signature" is returned as it is, without the new
        // parameters.
        if (url != null && url.contains("Signature")) return url
        // A url that already has a process parameter goes through UrlUtils.stripQuery before the
        // params are appended.
        return if (url != null && url.contains("x-oss-process=image")) UrlUtils.appendQuery(UrlUtils.stripQuery(url), params)
        else UrlUtils.appendQuery(url, params)
    }

    override fun build(): String {
        if (!signingEnabled) return ""
        return super.build()
    }
}
