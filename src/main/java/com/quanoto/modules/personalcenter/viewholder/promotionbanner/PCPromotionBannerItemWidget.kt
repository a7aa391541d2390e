/*
 * Renders one promotion-banner icon: a title, a coloured round backdrop, a 44dp image and an
 * optional benefit tag. The layout is inflated once in the constructor. After that, setData stores
 * the model and calls updateView, which fills the title, backdrop and image and hands the tag to
 * updateTagView. Every view is looked up by id on each refresh, so the stored model is the only
 * state shared between calls. Each colour comes from a string in the model, with a fixed fallback
 * colour.
 */
package com.quanoto.modules.personalcenter.viewholder.promotionbanner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.base.ui.image.CircleImageView
import com.quanoto.base.util.ColorUtils
import app.util.ViewUtils3
import app.util.DensityUtils
import com.quanoto.personalcenter.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.PromotionBannerIconModel
import com.taobao.codetrack.sdk.util.ReportUtil

class PCPromotionBannerItemWidget : LinearLayout {

    private var dataModel: PromotionBannerIconModel? = null
    private var tagMarginLeft = 0

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        clipChildren = false
        // Inflating with this view as parent attaches the layout's children here, so the
        // findViewById calls below search them.
        inflate(context, R.layout.pc_promotion_banner_item_widget, this)
        tagMarginLeft = (((DensityUtils.getScreenWidth()
                - DensityUtils.dpToPxFloat(12f) * 2 - DensityUtils.dpToPxFloat(10f) * 2) / 4.0).toInt() / 2f).toInt() +
                DensityUtils.dpToPxFloat(5f)
    }

    @SuppressLint("ResourceType")
    private fun updateView() {
        // A null model skips every update, so the views keep whatever content they last showed.
        if (dataModel != null) {
            findViewById<TextView>(R.id.banner_title).apply {
                setTextColor(ColorUtils.parseColorWithDefaultRes(dataModel?.titleColor, R.color.text_color_666666))
                text = dataModel?.title ?: ""
            }
            updateTagView()
            val defaultColor = Color.parseColor("#f0f0f0")
            var iconBgColor = ColorUtils.parseColor(dataModel?.iconBgColor, defaultColor)
            findViewById<CircleImageView>(R.id.banner_back).apply {
                background = ViewUtils3.createRoundedBackground(iconBgColor, 0, iconBgColor, DensityUtils.dpToPx(200))
            }
            // The image request is sized to 44dp by 44dp, and the failure stub is set on the
            // view's hierarchy again on every refresh.
            ImageLoader.load(ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.banner_image), dataModel?.promotionImg),
                    DensityUtils.dpToPx(44), DensityUtils.dpToPx(44))
            findViewById<QuanotoImageView>(R.id.banner_image).hierarchy
                    .setFailureImage(resources.getDrawable(R.drawable.pc_promotion_banner_fail_stub))
        }
    }

    private fun updateTagView() {
         // A null or empty benefit hides the tag. INVISIBLE rather than GONE keeps the tag's space
         // in the layout.
         if (TextUtils.isEmpty(dataModel?.benefit)) {
            findViewById<TextView>(R.id.banner_tag).apply {
                visibility = View.INVISIBLE
            }
        } else {
            val defaultColor = Color.parseColor("#FF0000")
            var benefitBgColor = ColorUtils.parseColor(dataModel?.benefitBgImg, defaultColor)
            val corner = DensityUtils.dpToPxFloat(20f).toFloat()
            val drawable = ViewUtils3.createRoundedBackground(benefitBgColor, 0, benefitBgColor,
                    floatArrayOf(corner, corner, corner, 0f))
             findViewById<TextView>(R.id.banner_tag).apply {
                visibility = View.VISIBLE
                text = dataModel?.benefit
                val measureText = paint?.measureText(dataModel?.benefit) ?: 0f
                layoutParams?.apply {
                    // The width is the measured text width plus 10dp. If layoutParams is null, no
                    // width is set.
                    this.width = measureText.toInt() + DensityUtils.dpToPxFloat(10f)
                } // 设置tag蓝图的宽度
                text = dataModel?.benefit
                background = drawable
                // 设置标签的左margin
                val benefit = dataModel?.benefit
                // Elvis binds tighter than >=, so a null benefit counts as length 0. For example,
                // a six-character benefit gets a 32dp left margin and a two-character one gets
                // 40dp, so longer tags start further left.
                if (benefit?.length ?: 0 >= 6) {
                    (findViewById<TextView>(R.id.banner_tag)?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        this.leftMargin = DensityUtils.dpToPx(32)
                    }
                } else {
                    (findViewById<TextView>(R.id.banner_tag)?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        this.leftMargin = DensityUtils.dpToPx(40)
                    }
                }
            }
        }
    }

    fun setData(iconModel: PromotionBannerIconModel?) {
        // The model is stored before refreshing because updateView and updateTagView read it from
        // this field rather than taking a parameter.
        dataModel = iconModel
        updateView()
    }

    companion object {
        init {
            // Runs once, when the class is first initialized.
            ReportUtil.addClassCallTime(1488479736)
        }
    }

}
