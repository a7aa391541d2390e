/*
 * Shows a full-width image inside a Tangram card, with its height derived from a ratio parsed from
 * the image URL. postBindView stores the cell, reuses or parses its model and reads corner radii
 * from the cell style. It then calls updateView, which computes the card height, may tell the
 * parent once to resize a bottom background, and loads the image. cellInited installs a click
 * listener that reads the current imageModel at click time and sends a jump event. Fields set
 * during binding are only valid after postBindView has run.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.dynamic.CellModelParser
import com.quanoto.modules.main.dynamic.DynamicTrackHelper
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.dynamic.model.DynamicHorizontalScaleImageModel
import com.quanoto.modules.main.manager.ExposureManager
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.taobao.codetrack.sdk.util.ReportUtil
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import org.json.JSONArray

/**
 * 描述： 通栏智能尺寸图带底片
 */
class DynamicHorizontalScaleImageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QuanotoImageView(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    companion object {
        /**
         * 服务端后处理配置的bannerTag标签，值为after-banner，代表紧接着banner
         */
        const val AFTER_BANNER = "after-banner"
        /**
         * 当前加载数据变量的key
         */
        const val LOAD_PARAMS = "loadParams"
        /**
         * 当前banner的标签，用来判断是否属于跟在banner后面的紧接着图片
         */
        const val BANNER_TAG = "bannerTag"
        /**
         * banner的比例，该值用于更新底部背景实际高度
         */
        const val BANNER_RATIO = "bannerRatio"
        /**
         * 底部背景图高度是否更新，更新一次后添加标识避免重复更新
         */
        const val BACKGROUND_IMAGE_RATIO_UPDATED = "backgroundImageRatioUpdated"

        init {
            ReportUtil.addClassCallTime(-1197910884)
            ReportUtil.addClassCallTime(507218651)
        }
    }

    private var imageModel: DynamicHorizontalScaleImageModel? = null
    /**
     * Card height in pixels (image height plus parent padding); keeps its previous value when the
     * view has not been measured yet.
     */
    private var cardHeight = 0
    private var cell: BaseCell<*>? = null
    private var roundCornerArray: FloatArray? = null

    fun setData(imageModel: DynamicHorizontalScaleImageModel) {
        this.imageModel = imageModel
    }

    private fun updateView() {
        imageModel ?: return
        // Must run before updateBottomBackgroundHeight, which does nothing while cardHeight is 0.
        calculateImageWidthHeight()
        //更新底部背景图高度
        updateBottomBackgroundHeight()
        val builder = ImageRequestBuilder(this, imageModel?.imageUrl)
            .setRoundCorners(roundCornerArray)
        ImageLoader.load(builder, DensityUtils.getScreenWidth(), 0)
    }

    /**
     * Sends the resize event at most once per parent: the marker is written into the parent's
     * shared loadParams before sending, so later binds of any cell under that parent return early.
     */
    private fun updateBottomBackgroundHeight() {
        if (cardHeight > 0) {
            cell?.parent?.extras?.also { result ->
                result.optJSONObject(LOAD_PARAMS)?.also { loadParams ->
                    val bannerTag = loadParams.optString(BANNER_TAG)
                    if (bannerTag.isNullOrBlank()) return
                    //避免频繁更新
                    val isUpdated = loadParams.optString(BACKGROUND_IMAGE_RATIO_UPDATED)
                    // optString gives an empty string for a missing key, so this returns only once
                    // the marker has been written.
                    if (!isUpdated.isNullOrEmpty()) return
                    loadParams.put(BACKGROUND_IMAGE_RATIO_UPDATED, "update")
                    // The has check matters because JSONObject.optDouble returns NaN for a missing
                    // key; without bannerRatio the event carries 0.
                    val bannerRatio = if (loadParams.has(BANNER_RATIO)) loadParams.optDouble(BANNER_RATIO) else 0.0
                    HomeEventHandler.sendDynamicEvent(
                        this.cell,
                        "type_update_scale_back_height",
                        null,
                        (bannerRatio * cardHeight).toInt(), null
                    )
                    return
                }
            }
        }
    }

    private fun calculateImageWidthHeight() {
        // Entries 0 and 2 of the parent style's padding array are added to the image height; a
        // missing parent or padding counts as 0.
        val cardPadding = cell?.parent?.style?.padding?.get(0) ?: 0
        val cardBottomPadding = cell?.parent?.style?.padding?.get(2) ?: 0
        if (this.measuredWidth > 0) {
            var heightWidthRatio = StringUtils.parseRatio(imageModel?.imageUrl)
            // A ratio of 0 falls back to 1, giving a square image.
            if (heightWidthRatio.compareTo(0f) == 0) {
                heightWidthRatio = 1f
            }
            val viewWidth: Int = this.measuredWidth
            // Width is divided by the ratio. Example: width 1080, ratio 2.0 gives 540, and
            // paddings 20 and 30 make cardHeight 590.
            val viewHeight = (viewWidth / heightWidthRatio).toInt()
            cardHeight = viewHeight + cardPadding + cardBottomPadding
        }
    }

    override fun postBindView(cell: BaseCell<*>) {
        // Cells that are not DynamicCell are ignored entirely, so no model, image or exposure
        // binding happens.
        if (cell is DynamicCell) {
            this.cell = cell
            if (cell.model is DynamicHorizontalScaleImageModel) {
                setData(cell.model as DynamicHorizontalScaleImageModel)
            } else {
                // 首次解析cell数据
                val model = CellModelParser.parseModel<DynamicHorizontalScaleImageModel>(cell, DynamicHorizontalScaleImageModel::class.java)
                // Caches the parsed model on the cell so later binds skip parsing.
                cell.model = model
                setData(model)
            }

            val radiusObj = cell.style?.extras?.opt("borderRadiusArray")
            if (radiusObj != null) {
                // Starts at all zeros, so a value of any other type still leaves a non-null array
                // of zero radii.
                roundCornerArray = FloatArray(4)
                var i = 0
                var index = 0
                (radiusObj as? IntArray)?.apply {
                    forEach { item ->
                        if (index++< 4) {
                            roundCornerArray?.set(i++, item.toFloat())
                        }
                    }
                }

                // A JSONArray is used only when it has exactly four entries; otherwise the zeros
                // stay.
                if (radiusObj is JSONArray && 4 == radiusObj.length()) {
                    roundCornerArray!![0] = radiusObj.getInt(0).toFloat()
                    roundCornerArray!![1] = radiusObj.getInt(1).toFloat()
                    roundCornerArray!![2] = radiusObj.getInt(2).toFloat()
                    roundCornerArray!![3] = radiusObj.getInt(3).toFloat()
                }
            } else {
                roundCornerArray = null
            }
            // Runs after the model and corners are set, because updateView reads both.
            updateView()
            ExposureManager.bindExposure(this, cell)
            DynamicTrackHelper.bindView(this, cell)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {}

    override fun cellInited(baseCell: BaseCell<*>?) {
        this.setOnClickListener { v ->
            ClickTracker.track(v)
            // The click is still tracked even when the jump is skipped for a missing model or
            // service manager.
            if (imageModel == null || baseCell?.serviceManager == null) {
                return@setOnClickListener
            }
            var position = CellModelParser.getPosition(baseCell)
            // Turns the parsed position into a 1-based position for the skip action.
            position += 1
            DynamicTrackHelper.trackClick(v, baseCell)
            val action = SkipAction().startBuild()
                .buildNextUrl(imageModel?.linkUrl)
                .buildStatus("dynamic")
                .buildID("tab1-推荐")
                .buildResId(imageModel?.biMark)
                .buildScm(imageModel?.scmInfo)
                .buildPosition(position.toString())
                .buildZone(imageModel?.bizName)
                .commit()
            // The action is bound to the cell's tracking data before the jump event carries it
            // with the link URL.
            DynamicTrackHelper.bindAction(action, baseCell)

            HomeEventHandler.sendJumpEvent(baseCell, action, imageModel?.linkUrl)
        }
    }
}
