/*
 * Renders one label row: a name, an HTML count line chosen by the row's index, and a square
 * rounded cover image, and makes the whole row open the label's landing page. setIndex and
 * setPicWidth only store values that setData reads while binding, so they must be called before
 * setData to take effect.
 */
package com.quanoto.modules.brick.label.vertical

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.label.model.LabelDataModel
import com.quanoto.modules.track.SkipAction
import ui.binding2.ImageTextsBinding
import app.image2.ImageLoaderManager
import jump.ActivityUtils
import router.RouteRequest
import router.RouterInitializer
import app.util.DensityUtils
import app.util.StringHelper

class SingleLabelItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the binding's children are added directly to this
     * RelativeLayout.
     */
    private val binding = ImageTextsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Unscaled side length; setData passes it through DensityUtils.scaleInt and applies the result
     * to both width and height.
     */
    private var mPicWidth = 70
    private var mIndex = 0

    @JvmOverloads
    fun setData(data: LabelDataModel?, listener: ActivityUtils? = null) {
        binding.priceView.text = data?.labelName
        // The second label shows the goods count, the others the visitor count
        when (mIndex) {
            // The color string and formatted count fill the string resource's placeholders, and
            // Html.fromHtml turns the result into styled text; a null model formats as a count of
            // 0.
            0 -> {
                binding.titleView.text = Html.fromHtml(
                    context.getString(
                        R.string.aeb,
                        "#A365FF",
                        StringHelper.formatNumberWithUnit(data?.passByPeopleCnt ?: 0)
                    )
                )
            }
            1 -> {
                binding.titleView.text = Html.fromHtml(
                    context.getString(
                        R.string.aea,
                        "#A365FF",
                        StringHelper.formatNumberWithUnit(data?.goodsTotalCnt ?: 0)
                    )
                )
            }
            // Index 2 uses the same string and visitor count as index 0; any index outside 0 to 2
            // leaves the title from the previous binding.
            2 -> {
                binding.titleView.text = Html.fromHtml(
                    context.getString(
                        R.string.aeb,
                        "#A365FF",
                        StringHelper.formatNumberWithUnit(data?.passByPeopleCnt ?: 0)
                    )
                )
            }
        }
        // The same scaled side is used for the layout params and the requested decode size, so the
        // image loads at the size it is shown.
        val picWidth = DensityUtils.scaleInt(mPicWidth)
        binding.imageView.layoutParams.width = picWidth
        binding.imageView.layoutParams.height = picWidth
        ImageLoaderManager.displayImageSized(
            ImageOptions2(binding.imageView, data?.coverGoodsPic)
                .setCornerRadius(DensityUtils.dpToPxRaw(context, 2F))
                .setRoundingColorValue(2131231276), picWidth, picWidth
        )
        // The listener is replaced on each bind, so a click uses this call's data; the optional
        // callback fires before navigation starts.
        this.setOnClickListener {
            listener?.onJump()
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
    }

    /**
     * Read only by setData, so it must be set before the data is bound.
     */
    fun setIndex(index: Int) {
        mIndex = index
    }

    fun setPicWidth(picWidth: Int) {
        mPicWidth = picWidth
    }

}
