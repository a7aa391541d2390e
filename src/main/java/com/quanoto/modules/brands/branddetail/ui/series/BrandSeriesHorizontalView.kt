/*
 * Shows one brand series as a single line holding its name, up to three goods thumbnails and a
 * click that routes to the series link. setData fills the views from one BrandSeriesModel. It also
 * installs a click listener that builds a SkipAction tracking record and passes it as a router
 * extra before starting navigation.
 */
package com.quanoto.modules.brands.branddetail.ui.series

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.layout.ImageRowBinding
import app.util.DensityUtils
import app.util2.ListUtils
import app.image2.ImageLoaderManager
import com.quanoto.modules.brands.branddetail.model.BrandSeriesModel
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.track.SkipAction
import router.RouteRequest
import router.RouterInitializer
import kotlin.math.min

class BrandSeriesHorizontalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding = ImageRowBinding.inflate(LayoutInflater.from(context), this)

    /**
     * position is zero-based, and the tracking position string adds one, so position 0 with series
     * name X is recorded as 1-X.
     */
    fun setData(position: Int, model: BrandSeriesModel?) {
        binding.title.text = model?.seriesName
        setOnClickListener {
            RouterInitializer.createRouter(context)
                    .setUrl(model?.linkAddress)
                    .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction()
                            .startBuild()
                            .buildID(model?.brandId?.toString())
                            .buildZone("系列")
                            .buildLocation("首页")
                            .buildContent(model?.seriesName)
                            .buildPosition("${position + 1}-${model?.seriesName}")
                            .buildNextUrl(model?.linkAddress)
                            .buildUTBlock("series")
                            .commit())
                    .start()
        }
        // Only the first three images are shown, and image views past the list size are not
        // touched by this call.
        if (model != null && !ListUtils.isEmptyCollection(model.goodsImageList)) {
            val imageList = model.goodsImageList
            for (index in 0 until min(imageList.size, 3)) {
                val quanotoImageView = when(index) {
                    0 -> binding.imageOne
                    1 -> binding.imageTwo
                    else -> binding.imageThree
                }
                // Each thumbnail is requested at 66 scaled by DensityUtils in both dimensions.
                ImageLoaderManager.displayImageSized(ImageOptions2(quanotoImageView, imageList[index]), DensityUtils.scaleInt(66), DensityUtils.scaleInt(66))
            }
        }
    }
}
