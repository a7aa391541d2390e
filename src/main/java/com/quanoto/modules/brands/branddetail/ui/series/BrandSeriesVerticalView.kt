/*
 * Shows one brand series as a vertically stacked, horizontally centred cell with its name and main
 * image, and routes to the series link on click. setData fills both views from the model. It
 * installs a click listener that builds the same SkipAction tracking record as the single-line
 * series view, with the position recorded one-based.
 */
package com.quanoto.modules.brands.branddetail.ui.series

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.R
import com.quanoto.modules.brands.branddetail.model.BrandSeriesModel
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.track.SkipAction
import router.RouteRequest
import router.RouterInitializer

class BrandSeriesVerticalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.layout_brand_series_row, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun setData(position: Int, model: BrandSeriesModel?) {
        // A null model sets null title text and passes a null image URL to the loader.
        findViewById<TextView>(R.id.title).text = model?.seriesName
        // The main image is requested at 80 scaled in both dimensions, which is larger than the 66
        // used for thumbnails in the single-line view.
        ImageLoaderManager.displayImageSized(ImageOptions2(findViewById<SimpleDraweeView>(R.id.image), model?.seriesMainImg), DensityUtils.scaleInt(80), DensityUtils.scaleInt(80))
        // The listener holds the model and position from this call, so each rebind replaces it
        // with one for the new data.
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
    }
}
