/*
 * Holds the settings for one image-processing request and turns them into a parameter string in a
 * fixed order. Setters check values through the subclass's isResizeValid, isQualityValid or
 * isSupportedType hooks, store them and switch on the matching enabled flag; a rejected value is
 * only logged and leaves earlier state untouched. build asks the subclass for each enabled piece
 * and merges the result with parameters already in url. Each setter returns the same instance, so
 * calls can be chained.
 */
package app.image.params

import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper

/** Fluent image-processing parameter builder. */
abstract class ImageParams {
    /**
     * Source address read by mergeParams and signUrl; setUrl also switches prefixEnabled back on.
     */
    @JvmField var url: String? = null
    @JvmField var width: Int? = null
    @JvmField var height: Int? = null
    @JvmField var mode: Int? = null
    @JvmField var enlarge: Boolean = false
    @JvmField var watermarkImage: String? = null
    @JvmField var watermarkTransparency: Int? = null
    @JvmField var watermarkGravity: Int? = null
    @JvmField var watermarkDx: Int? = null
    @JvmField var watermarkDy: Int? = null
    @JvmField var quality: Int? = null
    @JvmField var interlace: Int? = null
    @JvmField var format: String? = null
    @JvmField var cropX: Int? = null
    @JvmField var cropY: Int? = null
    @JvmField var cropWidth: Int? = null
    @JvmField var cropHeight: Int? = null
    @JvmField var blurRadius: Int? = null
    @JvmField var blurSigma: Int? = null
    /**
     * Each operation flag is set only by its setter after a passing check, and build includes a
     * piece only while its flag is true.
     */
    @JvmField var resizeEnabled: Boolean = false
    @JvmField var watermarkEnabled: Boolean = false
    @JvmField var qualityEnabled: Boolean = false
    @JvmField var formatEnabled: Boolean = false
    @JvmField var interlaceEnabled: Boolean = false
    @JvmField var cropEnabled: Boolean = false
    @JvmField var blurEnabled: Boolean = false
    /**
     * Starts true, so by default build merges with the url and puts buildPrefix() in front;
     * setPrefixEnabled(false) turns this off.
     */
    @JvmField var prefixEnabled: Boolean = true
    @JvmField var ignoreErrorEnabled: Boolean = true

    abstract fun buildPrefix(): StringBuilder
    abstract fun buildResize(): StringBuilder
    abstract fun buildWatermark(): StringBuilder
    abstract fun buildQuality(): StringBuilder
    abstract fun buildCrop(): StringBuilder
    abstract fun buildInterlace(): StringBuilder
    abstract fun buildFormat(): StringBuilder
    abstract fun buildBlur(): StringBuilder
    abstract fun buildIgnoreError(): StringBuilder
    abstract fun isSupportedType(type: String?): Boolean
    abstract fun isResizeValid(width: Int, height: Int, mode: Int): Boolean
    abstract fun isQualityValid(quality: Int, maxQuality: Int?): Boolean
    abstract fun mergeParams(url: String?, newParams: StringBuilder): StringBuilder
    abstract fun signUrl(params: String?): String?

    open fun build(): String {
        // Pieces are added in this order: resize, watermark, quality, crop, interlace, blur,
        // format, ignore-error. Subclasses that need another order override build.
        val newParams = StringBuilder()
        if (!prefixEnabled) newParams.append(buildPrefix())
        if (resizeEnabled) newParams.append(buildResize())
        if (watermarkEnabled) newParams.append(buildWatermark())
        if (qualityEnabled) newParams.append(buildQuality())
        if (cropEnabled) newParams.append(buildCrop())
        if (interlaceEnabled) newParams.append(buildInterlace())
        if (blurEnabled) newParams.append(buildBlur())
        if (formatEnabled) newParams.append(buildFormat())
        if (ignoreErrorEnabled) newParams.append(buildIgnoreError())
        // With the prefix enabled, parameters from the existing url are merged in first and the
        // prefix is then inserted at position 0, ahead of everything else.
        return if (prefixEnabled) {
            mergeParams(url, newParams).insert(0, buildPrefix()).toString()
        } else {
            newParams.toString()
        }
    }

    open fun setUrl(url: String): ImageParams { this.url = url; prefixEnabled = true; return this }

    open fun setQuality(quality: Int, maxQuality: Int?): ImageParams {
        if (!isQualityValid(quality, maxQuality)) {
            // An invalid quality is logged through ImageParamsHelper, and the previous quality and
            // qualityEnabled stay as they were.
            logUnsupported("quality: $quality|$maxQuality"); return this
        }
        this.quality = quality; qualityEnabled = true; return this
    }

    fun setQuality(quality: Int): ImageParams = setQuality(quality, null)

    fun setResize(width: Int, height: Int, mode: Int, enlarge: Boolean): ImageParams {
        if (!isResizeValid(width, height, mode)) {
            logUnsupported("resize: $width|$height|$mode"); return this
        }
        this.width = width; this.height = height; this.mode = mode; this.enlarge = enlarge
        resizeEnabled = true; return this
    }

    fun setResize(width: Int, height: Int, mode: Int): ImageParams = setResize(width, height, mode, false)

    /**
     * ignoreGif is not read here; isSupportedType alone decides whether the format is stored.
     */
    open fun setType(type: String, ignoreGif: String?): ImageParams {
        if (!isSupportedType(type)) { logUnsupported("type: $type"); return this }
        format = type; formatEnabled = true; return this
    }

    fun setType(type: String): ImageParams = setType(type, null)

    fun setPrefixEnabled(enabled: Boolean): ImageParams { prefixEnabled = enabled; return this }

    fun logUnsupported(message: String) {
        ImageParamsHelper.logError("${this.javaClass} does not support $message")
    }
}
