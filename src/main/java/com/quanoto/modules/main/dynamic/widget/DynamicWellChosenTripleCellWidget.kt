/*
 * Renders one cell of a three-part layout from an inflated layout: a title shown as text or as an
 * image, an entry image taken from the first goods item, and a benefit-point label. setUIConfig
 * stores the sizes and title width cap that the display steps later pass to the image loads. Until
 * it runs, those values are 0. bindData stores the model, and updateView runs the title, entry
 * image and benefit-point steps in that order, all reading the same mCellModel field.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.ViewUtils3
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.dynamic.model.DynamicWellChosenModel

class DynamicWellChosenTripleCellWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * These three sizes are written only by setUIConfig.
     */
    private var mImageHeight = 0

    private var mImageWidth = 0

    private var mCellWidth = 0

    private var mCellModel: DynamicWellChosenModel.CellModel? = null

    init {
        // The views are cleared first, then the layout is inflated directly into this view.
        removeAllViews()
        View.inflate(context, R.layout.nv, this)
    }

    /**
     * 利益点展示
     */
    private fun displayBenefitPoint() {
        findViewById<TextView>(R.id.benefit_point).text = mCellModel?.benefitPoint ?: ""
        findViewById<TextView>(R.id.benefit_point).setTextColor(ColorUtils.parseColor(mCellModel?.benefitPointColor, R.color.o2))

        val pT = DensityUtils.dpToPx(1)
        val pLR = DensityUtils.dpToPx(5)

        // Without a background colour, the label has no background and no side padding, so its
        // text lines up with the cell edges. With a colour, it gets 5dp side padding and a rounded
        // background with a 50dp radius.
        if (mCellModel?.benefitPointBgColor.isNullOrEmpty()) {
            findViewById<TextView>(R.id.benefit_point).background = null
            findViewById<TextView>(R.id.benefit_point).setPadding(0, pT, 0, pT)
        } else {
            findViewById<TextView>(R.id.benefit_point).setPadding(pLR, pT, pLR, pT)
            var cornerRadius = DensityUtils.dpToPxFloat(50.toFloat())
            var color = ColorUtils.parseColor(mCellModel?.benefitPointBgColor, R.color.o6)
            findViewById<TextView>(R.id.benefit_point).background = ViewUtils3.createRoundedBackground(color, 0, color, floatArrayOf(cornerRadius,cornerRadius,cornerRadius,cornerRadius))
        }
    }

    /**
     * 入口图展示
     */
    private fun displayEntryImage() {
        // Returns early only when goodsItems exists and is empty. Otherwise the first item's URL
        // is loaded at the size set by setUIConfig.
        if(mCellModel != null && mCellModel?.goodsItems != null && mCellModel?.goodsItems!!.isEmpty()){
            return
        }
        ImageLoader.loadImage(ImageRequest(findViewById<QuanotoImageView>(R.id.entry_image),mCellModel?.goodsItems?.get(0)?.imgUrl), mImageWidth, mImageHeight)
    }

    /**
     * 标题展示
     */
    private fun displayTitle() {
        // A null or blank nameImg selects the text title; any other value selects the image title.
        if (mCellModel?.nameImg.isNullOrBlank()) {
            displayTitleTxt()
        } else {
            displayTitleImage()
        }
    }

    private fun displayTitleImage() {
        findViewById<QuanotoImageView>(R.id.title_image).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_txt).visibility = View.GONE

        val imageHeight: Int = DensityUtils.dpToPx(17)
        // The image is 17dp high, and its width is that height times the URL's ratio, capped at
        // mCellWidth. For example, 51 px × 4.0 gives 204, which becomes 180 if the cell is 180 px
        // wide. The height is not reduced when the cap applies.
        val imageWidth = (imageHeight * StringUtils.getWidthHeightRatio(mCellModel?.nameImg)).toInt()
        val targetWidth = if (imageWidth > mCellWidth) mCellWidth else imageWidth
        val params = findViewById<QuanotoImageView>(R.id.title_image).layoutParams as RelativeLayout.LayoutParams
        params.width = targetWidth
        params.height = imageHeight
        ImageLoader.loadImage(ImageRequest(findViewById<QuanotoImageView>(R.id.title_image), mCellModel?.nameImg), targetWidth, imageHeight)
    }

    private fun displayTitleTxt() {
        findViewById<QuanotoImageView>(R.id.title_image).visibility = View.GONE
        findViewById<TextView>(R.id.title_txt).visibility = View.VISIBLE

        findViewById<TextView>(R.id.title_txt).text = mCellModel?.name ?: ""
        findViewById<TextView>(R.id.title_txt).setTextColor(ColorUtils.parseColor(mCellModel?.nameColor, R.color.nv))
    }

    private fun updateView() {
        // A null model leaves whatever was shown before.
        if (mCellModel == null) return
        displayTitle()
        displayEntryImage()
        displayBenefitPoint()
    }

    fun bindData(cellModel: DynamicWellChosenModel.CellModel?) {
        mCellModel = cellModel
        updateView()
    }

    /**
     * Text sizes are applied in dp, while margins and image sizes are written to layout params as
     * pixels.
     */
    fun setUIConfig(config: DynamicWellChosenTripleCellWidget.UIConfig) {
        findViewById<TextView>(R.id.title_txt).setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.titleTextSize )

        findViewById<TextView>(R.id.benefit_point).setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.benefitPointTextSize )

        (findViewById<TextView>(R.id.benefit_point).layoutParams as? RelativeLayout.LayoutParams)?.apply {
            bottomMargin = config.benefitPointBottomMargin
        }

        (findViewById<TextView>(R.id.title_txt).layoutParams as? RelativeLayout.LayoutParams)?.apply {
            topMargin = config.titleTopMargin
        }

        (findViewById<QuanotoImageView>(R.id.title_image).layoutParams as? RelativeLayout.LayoutParams)?.apply {
            topMargin = config.imageTopMargin
        }

        findViewById<QuanotoImageView>(R.id.entry_image).layoutParams?.width = config.imageWidth
        findViewById<QuanotoImageView>(R.id.entry_image).layoutParams?.height = config.imageHeight

        // Stored for the display steps, which read these values when bindData runs.
        mCellWidth = config.cellWidth
        mImageWidth = config.imageWidth
        mImageHeight = config.imageHeight

        (findViewById<QuanotoImageView>(R.id.entry_image).layoutParams as? RelativeLayout.LayoutParams)?.apply {
            bottomMargin = config.entryImageBottomMargin
        }
    }

    /**
     * A plain holder of layout values; every field defaults to 0 until the caller sets it.
     */
    class UIConfig {
        /**
         * 标题文案大小
         */
        var titleTextSize: Float = 0f
        /**
         * 标题顶部margin
         */
        var titleTopMargin: Int = 0
        /**
         * 图片顶部margin
         */
        var imageTopMargin: Int = 0
        /**
         * 利益点区域文案大小
         */
        var benefitPointTextSize: Float = 0f
        /**
         * 利益点区域底部margin
         */
        var benefitPointBottomMargin: Int = 0
        /**
         * 入口图区域底部margin
         */
        var entryImageBottomMargin: Int = 0
        /**
         * cell宽度
         */
        var cellWidth: Int = 0
        /**
         * 入口图高度
         */
        var imageHeight: Int = 0
        /**
         * 入口图宽度
         */
        var imageWidth: Int = 0
    }
}
