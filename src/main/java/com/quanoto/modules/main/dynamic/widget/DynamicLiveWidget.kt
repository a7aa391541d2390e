/*
 * Shows a live-stream card inside a Tangram list. The init block inflates a fixed layout and sets
 * the sizes of the title images and the two goods images. postBindView takes the cell's model,
 * parsing it from the cell when it is not already a DynamicLiveModel, and passes it to setData;
 * updateView then fills in the images and the benefit text. Binding also applies the corner radii
 * and passes the view to the exposure and tracking helpers. cellInited adds a click listener that
 * reads liveModel when the click happens, so it always uses the model from the most recent bind.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.RoundLinearLayout
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.dynamic.CellModelParser
import com.quanoto.modules.main.dynamic.DynamicBindHelper
import com.quanoto.modules.main.dynamic.DynamicTrackHelper
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.dynamic.model.DynamicLiveModel
import com.quanoto.modules.main.manager.ExposureManager
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class DynamicLiveWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RoundLinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {
    /**
     * Model from the last setData call. It is null until the first bind, and updateView does
     * nothing while it or its goodsItems is null.
     */
    private var liveModel: DynamicLiveModel? = null
    /**
     * Set only when a DynamicCell is bound; postUnBindView does not clear it.
     */
    private var cell: BaseCell<*>? = null
    /**
     * Fixed heights in px for the title and tag images. Their widths are worked out for each model
     * in updateView from the image ratio.
     */
    private val titleImageHeight: Int = CellModelParser.dpToPx(30f)
    private val titleTagImageHeight: Int = CellModelParser.dpToPx(28f)

    companion object {
        init {
            ReportUtil.addClassCallTime(-1560199981)
            ReportUtil.addClassCallTime(507218651)
        }
    }

    init {
        // -1 is the colour int 0xFFFFFFFF, which is opaque white.
        setBackgroundColor(-1)
        // Removes any existing children so that the inflated layout's views are the only children
        // of this vertical container.
        removeAllViews()
        orientation = LinearLayout.VERTICAL
        View.inflate(context, AppResources.LayoutRes.dynamic_live_widget, this)
        val titleLayoutParams = (findViewById<RelativeLayout>(AppResources.IdRes.live_title_container)
                .layoutParams as? ViewGroup.MarginLayoutParams)
        // The dp values are turned into px here: 18dp left, 24dp top and 5dp right. If the params
        // are not MarginLayoutParams, the safe cast skips this step.
        titleLayoutParams?.setMargins(CellModelParser.dpToPx(18f), CellModelParser.dpToPx(24f), CellModelParser.dpToPx(5f), 0)
        val goodsLayoutParams = (findViewById<LinearLayout>(AppResources.IdRes.live_goods_container)
                .layoutParams as? ViewGroup.MarginLayoutParams)
        goodsLayoutParams?.setMargins(CellModelParser.dpToPx(18f),CellModelParser.dpToPx(0f), CellModelParser.dpToPx(18f), 11)

        // 校正图片属性
        val goodsWidth = CellModelParser.dpToPx(150f)
        val goodsHeight = CellModelParser.dpToPx(150f)
        // Both goods images become 150dp squares. updateView later reads these layoutParams as the
        // size to request when loading each image.
        findViewById<QuanotoImageView>(AppResources.IdRes.live_first_goods).layoutParams.width = goodsWidth
        findViewById<QuanotoImageView>(AppResources.IdRes.live_first_goods).layoutParams.height = goodsHeight
        // The second image also gets a 14dp left margin, which is the gap between the two goods.
        findViewById<QuanotoImageView>(AppResources.IdRes.live_second_goods).layoutParams.width = goodsWidth
        findViewById<QuanotoImageView>(AppResources.IdRes.live_second_goods).layoutParams.height = goodsHeight
        (findViewById<QuanotoImageView>(AppResources.IdRes.live_second_goods)
                .layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = CellModelParser.dpToPx(14f)
        // Only the heights are fixed here; updateView sets the widths once the image URLs are
        // known.
        findViewById<QuanotoImageView>(AppResources.IdRes.live_title_image)?.layoutParams?.height = titleImageHeight
        findViewById<QuanotoImageView>(AppResources.IdRes.live_title_tag_img)?.layoutParams?.height = titleTagImageHeight
        (findViewById<QuanotoImageView>(AppResources.IdRes.live_title_tag_img)?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = CellModelParser.dpToPx(1f)
    }

    private fun updateView() {
        if (liveModel == null || liveModel!!.goodsItems == null) {
            return
        }
        // The width is the fixed height times the ratio that StringUtils.getWidthHeightRatio
        // returns for nameImg. For example, a 90px height with a ratio of 4.0 gives 360px. The
        // same width and height are passed to bindImage as the requested size.
        val titleWidth = (titleImageHeight * StringUtils.getWidthHeightRatio(liveModel!!.nameImg)).toInt()
        findViewById<QuanotoImageView>(AppResources.IdRes.live_title_image)?.layoutParams?.width = titleWidth
        ImageLoader.bindImage(ImageRequestBuilder(findViewById<QuanotoImageView>(AppResources.IdRes.live_title_image), liveModel!!.nameImg),titleWidth, titleImageHeight)

        val titleTagWidth = (titleTagImageHeight * StringUtils.getWidthHeightRatio(liveModel!!.liveTagUrl)).toInt()
        findViewById<QuanotoImageView>(AppResources.IdRes.live_title_tag_img)?.layoutParams?.width = titleTagWidth
        ImageLoader.bindImage(ImageRequestBuilder(findViewById<QuanotoImageView>(AppResources.IdRes.live_title_tag_img), liveModel!!.liveTagUrl),titleTagWidth, titleTagImageHeight)

        // The number of goods items decides visibility. With 0 items both images are hidden, with
        // 1 only the first is shown, and with 2 or more the first two are shown and any others are
        // ignored. INVISIBLE keeps the space the image takes up.
        val goodsSize: Int = liveModel?.goodsItems?.size ?: 0
        if (goodsSize > 0) {
            findViewById<QuanotoImageView>(AppResources.IdRes.live_first_goods).visibility = VISIBLE
            ImageLoader.bindImage(ImageRequestBuilder(findViewById<QuanotoImageView>(AppResources.IdRes.live_first_goods), liveModel?.goodsItems?.get(0)?.imgUrl),
                    findViewById<QuanotoImageView>(AppResources.IdRes.live_first_goods).layoutParams.width,
                    findViewById<QuanotoImageView>(AppResources.IdRes.live_first_goods).layoutParams.height)
        } else {
            findViewById<QuanotoImageView>(AppResources.IdRes.live_first_goods).visibility = INVISIBLE
        }
        if (goodsSize >= 2) {
            findViewById<QuanotoImageView>(AppResources.IdRes.live_second_goods).visibility = VISIBLE
            ImageLoader.bindImage(ImageRequestBuilder(findViewById<QuanotoImageView>(AppResources.IdRes.live_second_goods), liveModel?.goodsItems?.get(1)?.imgUrl),
                    findViewById<QuanotoImageView>(AppResources.IdRes.live_second_goods).layoutParams.width,
                    findViewById<QuanotoImageView>(AppResources.IdRes.live_second_goods).layoutParams.height)
        } else {
            findViewById<QuanotoImageView>(AppResources.IdRes.live_second_goods).visibility = INVISIBLE
        }

        // benefitPoint is shown as HTML, and a null value becomes empty text.
        findViewById<TextView>(AppResources.IdRes.live_description).text = Html.fromHtml(liveModel!!.benefitPoint ?: "")
        // The colour is set only when benefitPointColor is not blank. Otherwise the text keeps its
        // current colour, which may have been set by an earlier model.
        if (StringUtils.isNotBlank(liveModel!!.benefitPointColor)) {
            findViewById<TextView>(AppResources.IdRes.live_description).setTextColor(ColorUtils.parseColor(liveModel!!.benefitPointColor, AppResources.ColorRes.text_color_gray))
        }
    }

    /**
     * Stores the model and redraws the view at once; postBindView also goes through this method.
     */
    fun setData(liveModel: DynamicLiveModel?) {
        this.liveModel = liveModel
        updateView()
    }

    /**
     * Cells that are not DynamicCell are ignored completely, so none of the model, radius or
     * tracking steps run for them.
     */
    override fun postBindView(cell: BaseCell<*>) {
        if (cell !is DynamicCell) {
            return
        }
        this.cell = cell
        val tempModel = cell.model
        if (cell.model is DynamicLiveModel) {
            setData(if (tempModel is DynamicLiveModel) tempModel else null)
        } else {
            // The parsed model is written back to cell.model. A later bind of the same cell then
            // takes the first branch and does not parse again.
            val model: DynamicLiveModel? = CellModelParser.parseModel(cell, DynamicLiveModel::class.java)
            cell.model = model
            setData(model)
        }
        // The corner radii come from the cell. The view is then passed to exposure, binding and
        // exposure tracking, in that order.
        setRadiusArray(CellModelParser.getRadiusArray(cell))

        ExposureManager.bindCell(this, cell)
        DynamicBindHelper.bind(this, cell, this)
        DynamicTrackHelper.trackExposure(this, cell)
    }

    /**
     * Does nothing, so the stored cell, the model and the click listener stay in place.
     */
    override fun postUnBindView(cell: BaseCell<*>) {}


    /**
     * Measures once, then checks the price rows of the two flash-sale items and may hide their
     * sale prices and measure again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Any exception here, such as a view lookup that returns null, is caught and ignored, so
        // the first measurement stands.
        try {
            val goods1Price: LinearLayout = (findViewById<DynamicFlashSaleGoodsItem>(AppResources.IdRes.flash_sale_first_goods)).findViewById(AppResources.IdRes.dynamic_flash_sale_goods_price_container)
            val goods1SalePriceContiner: View = goods1Price.getChildAt(1)
            val goods2Price: LinearLayout = (findViewById<DynamicFlashSaleGoodsItem>(AppResources.IdRes.flash_sale_second_goods)).findViewById(AppResources.IdRes.dynamic_flash_sale_goods_price_container)
            val goods2SalePriceContiner: View = goods2Price.getChildAt(1)
            // If both sale prices are already GONE, there is nothing left to hide. Nothing in this
            // class makes them visible again.
            if (goods1SalePriceContiner.visibility == View.GONE && goods2SalePriceContiner.visibility == View.GONE) {
                return
            }
            // 对不齐，直接将售价折叠掉
            if ((findViewById<DynamicFlashSaleGoodsItem>(AppResources.IdRes.flash_sale_first_goods)).measuredWidth - goods1Price.measuredWidth < DensityUtils.dpToPx(4f) ||
                    (findViewById<DynamicFlashSaleGoodsItem>(AppResources.IdRes.flash_sale_second_goods)).measuredWidth - goods2Price.measuredWidth < DensityUtils.dpToPx(4f)) {
                // If either item has less than 4dp of width left beyond its price row, both sale
                // prices are hidden together so the two items stay aligned. For example, a 150px
                // item with a 140px price row has 10px left, which is less than 12px at density 3,
                // so both are hidden. The second super.onMeasure call then measures the layout
                // without them.
                goods1SalePriceContiner.visibility = GONE
                goods2SalePriceContiner.visibility = GONE
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * The listener keeps the cell passed here but reads liveModel on each click, so the jump link
     * comes from the latest setData call and may be null.
     */
    override fun cellInited(cell: BaseCell<*>) {
        setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                // Clicks are tracked generically first, then for this cell, and only then is the
                // jump event sent.
                ClickTracker.trackClick(v)
                DynamicTrackHelper.trackClick(v, cell)
                HomeEventHandler.sendJumpEvent(cell, liveModel?.link)
            }
        })
    }
}
