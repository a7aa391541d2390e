/*
 * Builds a two-part label card: a square top image with a circular, tone-colored tag, title and
 * subtitle, then a base image of fixed height with a button image. init fixes the view's height to
 * the square side plus the scaled 138 base height, matching the sizes setData requests. The base
 * image and the container both call jumpToLabelPage, which fires the stored callback and then
 * opens the landing URL with a tracking extra. The callback is kept in a field, so clicks use
 * whichever one setData received last.
 */
package com.quanoto.modules.brick.label.vertical

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.facebook.drawee.drawable.ScalingUtils
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.label.model.LabelDataModel
import com.quanoto.modules.track.SkipAction
import com.bradelor.shape.ShapeDrawable2
import ui.binding2.ImageGridItemBinding
import app.image2.ImageLoaderManager
import jump.ActivityUtils
import res.ResourceUtils
import router.RouteRequest
import router.RouterInitializer
import app.util.ColorDrawables
import app.util.DensityUtils

class SingleLabelVerticalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ImageGridItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Half the screen width after 30dp of margins; on a 1080px screen where 30dp is 90px, each
     * side is (1080 - 90) / 2 = 495px. It is computed once per instance.
     */
    private val picWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30F)) / 2
    private var onJumpListener: ActivityUtils? = null

    @JvmOverloads
    fun setData(data: LabelDataModel?, listener: ActivityUtils? = null) {
        onJumpListener = listener
        binding.tagView.text = data?.categoryName
        binding.titleView.text = data?.labelName
        binding.subtitleView.text = data?.topicName
        // A new circular shape is built on each bind; the tone color from parseColorResOrDefault
        // is used for both the stroke and the tag text, so the two always match.
        val drawable = ShapeDrawable2()
        drawable.circle = true
        drawable.setSolidColor(ColorStateList.valueOf(ResourceUtils.getColor(context, R.color.tv)))
        drawable.setStrokeStyle(
            1, ColorStateList.valueOf(
                ColorDrawables.parseColorResOrDefault(data?.showTone, R.color.eg)
            ), 0, 0
        )
        binding.tagView.background = drawable
        binding.tagView.setTextColor(ColorDrawables.parseColorResOrDefault(data?.showTone, R.color.eg))
        // The top and base images get complementary radius arrays, each 4dp where the other is 0,
        // and the top image is requested at the full square size.
        ImageLoaderManager.displayImageSized(
            ImageOptions2(binding.thirdImage, data?.coverGoodsPic)
                .setCornersRadii(
                    floatArrayOf(
                        DensityUtils.dpToPxRaw(context, 4F),
                        DensityUtils.dpToPxRaw(context, 4F),
                        0F,
                        0F
                    )
                ),
            picWidth, picWidth
        )
        // Requested at a fixed scaled 71 by 26, independent of picWidth.
        ImageLoaderManager.displayImageSized(
            ImageOptions2(binding.sideImage, data?.buttonPic),
            DensityUtils.scaleInt(71), DensityUtils.scaleInt(26)
        )
        binding.mainImage.layoutParams.width = picWidth
        binding.mainImage.layoutParams.height = DensityUtils.scaleInt(138)
        // FIT_END scales the whole picture to fit inside the slot and aligns it to the end edge
        // instead of cropping it.
        binding.mainImage.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_END
        ImageLoaderManager.displayImageSized(
            ImageOptions2(binding.mainImage, data?.basePic)
                .setCornersRadii(
                    floatArrayOf(
                        0F,
                        0F,
                        DensityUtils.dpToPxRaw(context, 4F),
                        DensityUtils.dpToPxRaw(context, 4F)
                    )
                ), picWidth, DensityUtils.scaleInt(138)
        )
        // This background shows in any part of the slot the fitted picture leaves uncovered.
        binding.mainImage.setBackgroundResource(R.drawable.vx)
        // Both click targets capture this call's data, so rebinding replaces them.
        binding.mainImage.setOnClickListener {
            jumpToLabelPage(data)
        }
        binding.container.setOnClickListener {
            jumpToLabelPage(data)
        }
    }

    private fun jumpToLabelPage(data: LabelDataModel?) {
        onJumpListener?.onJump()
        RouterInitializer.createRouter(context)
            .url(data?.landPageUrl)
            .putExtra<RouteRequest>(
                "com_quanoto_modules_track_skip_action",
                SkipAction().startBuild()
                    .buildScm(data?.scmInfo)
                    .commit()
            )
            .start()
    }

    /**
     * Runs after the property initializers, so binding and picWidth already exist here.
     */
    init {
        orientation = VERTICAL
        clipChildren = false
        binding.thirdImage.layoutParams.width = picWidth
        binding.thirdImage.layoutParams.height = picWidth

        // A view built in code has no layout params yet; MATCH_PARENT width and WRAP_CONTENT
        // height are set so the height can be overwritten below.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(-1, -2)
        }
        // Square image plus base slot, for example 495 plus the scaled 138.
        layoutParams.height = picWidth + DensityUtils.scaleInt(138)
    }

}
