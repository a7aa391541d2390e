/*
 * Computes how an image of a given size is scaled and shifted to fit a view under a platform
 * ImageView.ScaleType. The result is stored in the public fields rather than returned. After
 * computeFit, scaleX and scaleY give the matrix scale and translateX and translateY the offset.
 * scale holds the single factor chosen, and fitByWidth tells whether the width decided it. Any
 * zero dimension leaves the previous values in place.
 */
package app.image.scale

import android.widget.ImageView
import kotlin.math.max

class ImageMatrixScaler {
    var translateX: Float = 0.0f
    var translateY: Float = 0.0f
    var fitByWidth: Boolean = false
    var scaleX: Float = 1.0f
    var scaleY: Float = 1.0f
    var scale: Float = 1.0f

    fun computeFit(
        viewWidth: Float,
        viewHeight: Float,
        imageWidth: Float,
        imageHeight: Float,
        scaleType: ImageView.ScaleType
    ) {
        // This returns before reset, so a zero size keeps the last computed result rather than the
        // identity values.
        if (viewWidth == 0f || viewHeight == 0f || imageWidth == 0f || imageHeight == 0f) return

        // Reset first so branches that set only one translation leave the other at 0.
        reset()

        // Offsets that centre the image at its natural size; negative when the image is larger
        // than the view.
        val widthOffset = (viewWidth - imageWidth) / 2.0f
        val heightOffset = (viewHeight - imageHeight) / 2.0f

        val imageAspect = imageWidth / imageHeight
        val viewAspect = viewWidth / viewHeight

        val yScale = viewHeight / imageHeight
        val xScale = viewWidth / imageWidth

        when (scaleType) {
            ImageView.ScaleType.CENTER -> {
                translateX = widthOffset
                translateY = heightOffset
            }

            ImageView.ScaleType.CENTER_CROP -> {
                // CENTER_CROP fills the view and crops the overflow evenly. For example, view
                // 100x100 and image 200x100 give aspect 2 > 1, scale = yScale = 1, and translateX
                // = (100 - 200) / 2 = -50.
                if (imageAspect > viewAspect) {
                    scale = yScale
                    fitByWidth = false
                    scaleX = scale
                    scaleY = scale
                    translateX = (viewWidth - imageWidth * scale) / 2.0f
                } else {
                    scale = xScale
                    fitByWidth = true
                    scaleX = scale
                    scaleY = scale
                    translateY = (viewHeight - imageHeight * scale) / 2.0f
                }
            }

            ImageView.ScaleType.CENTER_INSIDE -> {
                // An image smaller than the view in both directions is only centred at scale 1;
                // otherwise it is fitted the same way as FIT_CENTER.
                if (imageWidth < viewWidth && imageHeight < viewHeight) {
                    translateX = widthOffset
                    translateY = heightOffset
                } else if (imageAspect > viewAspect) {
                    scale = xScale
                    fitByWidth = true
                    scaleX = scale
                    scaleY = scale
                    translateY = (viewHeight - imageHeight * scale) / 2.0f
                } else {
                    scale = yScale
                    fitByWidth = false
                    scaleX = scale
                    scaleY = scale
                    translateX = (viewWidth - imageWidth * scale) / 2.0f
                }
            }

            ImageView.ScaleType.FIT_CENTER -> {
                // The relatively wider image fits the width. For example, view 100x100 and image
                // 200x100 give xScale 0.5, a drawn height of 50, and translateY = (100 - 50) / 2 =
                // 25.
                if (imageAspect > viewAspect) {
                    scale = xScale
                    fitByWidth = true
                    scaleX = scale
                    scaleY = scale
                    translateY = (viewHeight - imageHeight * scale) / 2.0f
                } else {
                    scale = yScale
                    fitByWidth = false
                    scaleX = scale
                    scaleY = scale
                    translateX = (viewWidth - imageWidth * scale) / 2.0f
                }
            }

            // Same scale as FIT_CENTER but with no translation, so the image sits at the top-left.
            ImageView.ScaleType.FIT_START -> {
                if (imageAspect > viewAspect) {
                    scale = xScale
                    fitByWidth = true
                    scaleX = scale
                    scaleY = scale
                } else {
                    scale = yScale
                    fitByWidth = false
                    scaleX = scale
                    scaleY = scale
                }
            }

            ImageView.ScaleType.FIT_END -> {
                if (imageAspect > viewAspect) {
                    scale = xScale
                    fitByWidth = true
                    scaleX = scale
                    scaleY = scale
                    // All leftover space goes before the image, aligning it to the bottom or
                    // right; the 100x100 view with a 200x100 image gives translateY = 100 - 50 =
                    // 50.
                    translateY = viewHeight - (imageHeight * scale)
                } else {
                    scale = yScale
                    fitByWidth = false
                    scaleX = scale
                    scaleY = scale
                    translateX = viewWidth - (imageWidth * scale)
                }
            }

            ImageView.ScaleType.FIT_XY -> {
                // Each axis is stretched on its own. scale records the larger factor and
                // fitByWidth whether the width factor was larger. For example, view 100x50 and
                // image 50x50 give scaleX 2, scaleY 1, scale 2, and fitByWidth true.
                scale = max(xScale, yScale)
                fitByWidth = xScale > yScale
                scaleX = xScale
                scaleY = yScale
            }

            else -> {
                scale = xScale
                fitByWidth = true
                scaleX = scale
                scaleY = scale
            }
        }
    }

    /**
     * Restores identity values; computeFit calls this before each computation.
     */
    fun reset() {
        translateX = 0.0f
        translateY = 0.0f
        scaleX = 1.0f
        scaleY = 1.0f
        scale = 1.0f
        fitByWidth = false
    }
}
