/*
 * Renders one recommended goods tile in the personal center strategy flow: a square image with a
 * price line styled by user type and action type. setData stores the model and the two type codes,
 * then re-renders. updateView picks one of three branches and also loads the image. The same tile
 * can be re-rendered with different data, so each branch sets the visibility, backgrounds and
 * typeface of the shared child views itself instead of relying on what an earlier call left
 * behind. The image size is computed once at construction so that four tiles fit across the
 * screen.
 */
package com.quanoto.modules.personalcenter.holderb.strategyflow

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.GoodsModel
import com.quanoto.personalcenter.R

/**
 * 个人中心-攻略流-推荐商品样式
 */
class PCStrategyFlowGoodsWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet ?= null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var goodsModel: GoodsModel ?= null
    /**
     * setData replaces both defaults; a null userType leads to the cleared view.
     */
    private var actionType: Int ? = 0
    private var userType: Int ? = 1
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    init {
        View.inflate(context, R.layout.pc_strategry_flow_goods_widget, this)

        // Screen width minus 12 dp margins on both sides, 10 dp paddings on both sides and three 5
        // dp gaps, divided by four. Example: on a 1080 px screen where dpToPx gives 36, 30 and 15
        // px, 1080 - 72 - 60 - 45 = 903, and 903 / 4 = 225.75, truncated to 225 px.
        imageWidth = ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(12)*2 - DensityUtils.dpToPx(10)*2 - DensityUtils.dpToPx(5)*3)/4f).toInt()
        imageHeight = imageWidth
        // Only sizes on layout params already present in the inflated layout are changed; the same
        // square size is also passed to the image loader.
        findViewById<FrameLayout>(R.id.goods_container).layoutParams?.width = imageWidth
        findViewById<QuanotoImageView>(R.id.goods_image).layoutParams?.width = imageWidth
        findViewById<QuanotoImageView>(R.id.goods_image).layoutParams?.height = imageHeight
        findViewById<View>(R.id.goods_image_mask).layoutParams?.width = imageWidth
        findViewById<View>(R.id.goods_image_mask).layoutParams?.height = imageHeight
    }

    private fun updateView() {
        if (goodsModel == null) {
            // INVISIBLE rather than GONE keeps the tile's space, so neighbouring tiles stay in
            // place.
            visibility = View.INVISIBLE
            return
        }
        visibility = View.VISIBLE

        when(userType) {
            1 -> updateNewUserView()
            2 -> updateOldUserView()
            else -> clearView()
        }
        // Loads for every user type, including the cleared case, with the mask drawable as both
        // placeholder and error image, at the square tile size.
        ImageLoader.load(ImageRequest(findViewById<QuanotoImageView>(R.id.goods_image), goodsModel?.imgUrl)
                .placeholder(R.drawable.personal_center_strategy_goods_item_mask)
                .error(R.drawable.personal_center_strategy_goods_item_mask), imageWidth, imageHeight)
    }

    /**
     * Used for any user type other than 1 or 2: hides the mask, bubble and activity price and
     * blanks the regular price, while updateView still loads the image.
     */
    private fun clearView() {
        findViewById<FrameLayout>(R.id.goods_container).background = null
        findViewById<TextView>(R.id.goods_price).background = null
        findViewById<View>(R.id.goods_image_mask).visibility = View.GONE

        findViewById<TextView>(R.id.bubble_content).visibility = View.GONE
        findViewById<LinearLayout>(R.id.act_goods_price_container).visibility = View.GONE
        findViewById<TextView>(R.id.goods_price).text = ""
    }

    private fun updateOldUserView() {
        findViewById<TextView>(R.id.bubble_content).visibility = View.GONE
        findViewById<View>(R.id.goods_image_mask).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.act_goods_price_container).visibility = View.GONE
        findViewById<TextView>(R.id.goods_price).visibility = View.VISIBLE
        var monkeyUnit = resources.getString(R.string.unit_of_monkey)
        findViewById<TextView>(R.id.goods_price).setBackground(resources.getDrawable(R.drawable.personal_center_strategy_container_red_bg));
        val unitText = monkeyUnit + StringUtils.formatFloat(goodsModel?.price ?:0f)
        val priceSpan = SpannableString(unitText)
        // Shrinks only the first character, the start of the currency unit, to 80%; the whole
        // price is bold through the view's typeface, which updateNewUserView sets back to normal.
        priceSpan.setSpan(RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.goods_price).text = priceSpan
        findViewById<TextView>(R.id.goods_price).setTypeface(findViewById<TextView>(R.id.goods_price).typeface, Typeface.BOLD)
    }

    private fun updateNewUserView() {
        findViewById<FrameLayout>(R.id.goods_container).background = null
        findViewById<TextView>(R.id.goods_price).background = null
        findViewById<View>(R.id.goods_image_mask).visibility = View.GONE

        var moneyUnit = resources.getString(R.string.unit_of_monkey)
        val unitText = (goodsModel?.pricePrefix ?:"") + moneyUnit + StringUtils.formatFloat(goodsModel?.price ?:0f)
        val priceSpan = SpannableString(unitText)
        // Ranges come from indexOf, the first occurrence of the unit. Example with a two-character
        // prefix and a one-character unit: the unit is at index 2, so 0..3 (prefix and unit) is
        // shrunk and 2..end is bold. Bold is a span here because the typeface is reset to normal
        // just below.
        priceSpan.setSpan(RelativeSizeSpan(0.8f), 0, unitText.indexOf(moneyUnit) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceSpan.setSpan(StyleSpan(Typeface.BOLD), unitText.indexOf(moneyUnit), unitText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.goods_price).setTypeface(Typeface.create(findViewById<TextView>(R.id.goods_price).typeface, Typeface.NORMAL))

        if (TextUtils.isEmpty(goodsModel?.label)) {
            findViewById<TextView>(R.id.bubble_content).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.bubble_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.bubble_content).text = goodsModel?.label
        }

        // Action type 3 hides the regular price and shows the activity price container, whose text
        // has no prefix; any other value, including null, shows the prefixed price.
        if (actionType != 3) {
            findViewById<LinearLayout>(R.id.act_goods_price_container).visibility = View.GONE
            findViewById<TextView>(R.id.goods_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.goods_price).text = priceSpan
        } else {
            findViewById<LinearLayout>(R.id.act_goods_price_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.goods_price).visibility = View.GONE
            val actPriceSpan = SpannableString(moneyUnit + StringUtils.formatFloat(goodsModel?.price ?:0f))
            actPriceSpan.setSpan(RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.act_goods_price).text = actPriceSpan
        }
    }

    fun setData(goodsModel: GoodsModel ?, actionType: Int ?, userType: Int ?) {
        // Each call re-renders at once; a null model hides the tile and leaves its children
        // unchanged.
        this.goodsModel = goodsModel
        this.actionType = actionType
        this.userType = userType
        updateView()
    }
}
