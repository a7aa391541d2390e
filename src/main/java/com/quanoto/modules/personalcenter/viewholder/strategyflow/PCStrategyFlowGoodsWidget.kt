/*
 * A product tile for a strategy feed: it inflates its layout, sizes the image, mask and container
 * to a quarter of the screen's usable width, and redraws its price and label views whenever
 * setData is called. setData stores the model, action type and user type, then calls updateView.
 * updateView hides the tile when there is no model, picks a styling branch by user type, and loads
 * the product image at the computed size. All branches write to the same view ids, so anything a
 * branch does not overwrite keeps the state left by the previous call.
 */
package com.quanoto.modules.personalcenter.viewholder.strategyflow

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
import com.quanoto.j.AppResources
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.GoodsModel
import com.taobao.codetrack.sdk.util.ReportUtil

class PCStrategyFlowGoodsWidget : FrameLayout {
    private var goodsModel: GoodsModel? = null
    /**
     * These defaults only matter until setData runs, because setData overwrites both values,
     * including with null.
     */
    private var actionType: Int? = 0
    private var userType: Int? = 1

    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    companion object {
        init {
            ReportUtil.addClassCallTime(1174754387)
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, AppResources.LayoutRes.pc_strategry_flow_goods_widget, this)

        // Subtracts two 12dp, two 10dp and three 5dp spans from the screen width, then divides by
        // four and truncates. For example, a 1080px screen at density 3 gives (1080 - 72 - 60 -
        // 45) / 4 = 225.75, which becomes 225.
        imageWidth = ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(12) * 2 - DensityUtils.dpToPx(10) * 2 - DensityUtils.dpToPx(5) * 3) / 4f).toInt()
        imageHeight = imageWidth

        // These layout params are edited in the constructor, before the first layout pass, so the
        // new sizes take effect without a requestLayout call. The safe call skips any view whose
        // params are still null.
        findViewById<FrameLayout>(AppResources.IdRes.goods_container).layoutParams?.width = imageWidth
        findViewById<QuanotoImageView>(AppResources.IdRes.goods_image).layoutParams?.width = imageWidth
        findViewById<QuanotoImageView>(AppResources.IdRes.goods_image).layoutParams?.height = imageHeight
        findViewById<View>(AppResources.IdRes.goods_image_mask).layoutParams?.width = imageWidth
        findViewById<View>(AppResources.IdRes.goods_image_mask).layoutParams?.height = imageHeight
    }

    private fun updateView() {
        if (goodsModel == null) {
            // INVISIBLE rather than GONE keeps the tile's space, so a row of tiles keeps its
            // spacing when a model is missing.
            visibility = View.INVISIBLE
        } else {
            visibility = View.VISIBLE
            // User type 1 and 2 choose the two price styles. Any other value, including null,
            // resets the views through clearView.
            when (userType) {
                1 -> updateNewUserView()
                2 -> updateOldUserView()
                else -> clearView()
            }
            // The image loads for every non-null model, whatever branch ran. The mask drawable
            // serves as both the placeholder and the error image.
            ImageLoader.load(ImageRequestBuilder(findViewById<QuanotoImageView>(AppResources.IdRes.goods_image), goodsModel?.imgUrl)
                    .placeholder(AppResources.DrawableRes.personal_center_strategy_goods_item_mask)
                    .error(AppResources.DrawableRes.personal_center_strategy_goods_item_mask),
                    imageWidth,
                    imageHeight)
        }
    }

    /**
     * This clears backgrounds and hides the mask, bubble and activity price. goods_price keeps its
     * visibility but shows empty text.
     */
    private fun clearView() {
        findViewById<FrameLayout>(AppResources.IdRes.goods_container).background = null
        findViewById<TextView>(AppResources.IdRes.goods_price).background = null
        findViewById<View>(AppResources.IdRes.goods_image_mask).visibility = View.GONE
        findViewById<TextView>(AppResources.IdRes.bubble_content).visibility = View.GONE
        findViewById<LinearLayout>(AppResources.IdRes.act_goods_price_container).visibility = View.GONE
        findViewById<TextView>(AppResources.IdRes.goods_price).text = ""
    }

    private fun updateOldUserView() {
        findViewById<TextView>(AppResources.IdRes.bubble_content).visibility = View.GONE
        findViewById<View>(AppResources.IdRes.goods_image_mask).visibility = View.VISIBLE
        findViewById<LinearLayout>(AppResources.IdRes.act_goods_price_container).visibility = View.GONE
        findViewById<TextView>(AppResources.IdRes.goods_price).visibility = View.VISIBLE
        val moneyUnit = resources.getString(AppResources.StringRes.unit_of_monkey)
        findViewById<TextView>(AppResources.IdRes.goods_price).background = resources.getDrawable(AppResources.DrawableRes.personal_center_strategy_container_red_bg)
        // A null price is formatted as 0f, not left blank.
        val priceText = SpannableString(moneyUnit + StringUtils.formatFloat(goodsModel?.price ?: 0f))
        // The span covers only index 0, so it shrinks just the first character of the currency
        // unit.
        priceText.setSpan(RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(AppResources.IdRes.goods_price).text = priceText
        // Bolds the whole price through the typeface. updateNewUserView resets this, because both
        // branches share this TextView.
        findViewById<TextView>(AppResources.IdRes.goods_price).setTypeface(findViewById<TextView>(AppResources.IdRes.goods_price).typeface, Typeface.BOLD)
    }

    private fun updateNewUserView() {
        findViewById<FrameLayout>(AppResources.IdRes.goods_container).background = null
        findViewById<TextView>(AppResources.IdRes.goods_price).background = null
        findViewById<View>(AppResources.IdRes.goods_image_mask).visibility = View.GONE
        val moneyUnit = resources.getString(AppResources.StringRes.unit_of_monkey)
        // The text is built as prefix, then unit, then amount; a null prefix becomes empty.
        val priceText = SpannableString((goodsModel?.pricePrefix ?: "") + moneyUnit + StringUtils.formatFloat(goodsModel?.price ?: 0f))

        val relativeSizeSpan = RelativeSizeSpan(0.8f)
        // The span runs from 0 through the unit's first character. With a 5-character prefix and
        // the unit at index 5, it covers 0..6, so the prefix and unit are drawn smaller.
        priceText.setSpan(relativeSizeSpan, 0, priceText.indexOf(moneyUnit) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Bold starts at the unit and runs to the end. The inclusive end also bolds any text later
        // appended at the end.
        priceText.setSpan(StyleSpan(Typeface.BOLD), priceText.indexOf(moneyUnit), priceText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // Clears bold left by updateOldUserView, so only the StyleSpan range is bold.
        findViewById<TextView>(AppResources.IdRes.goods_price).setTypeface(Typeface.create(findViewById<TextView>(AppResources.IdRes.goods_price).typeface, Typeface.NORMAL))
        if (TextUtils.isEmpty(goodsModel?.label)) {
            findViewById<TextView>(AppResources.IdRes.bubble_content).visibility = View.GONE
        } else {
            findViewById<TextView>(AppResources.IdRes.bubble_content).visibility = View.VISIBLE
            findViewById<TextView>(AppResources.IdRes.bubble_content).text = goodsModel?.label
        }

        // Only action type 3 shows the separate activity price container. That container's price
        // omits the prefix, and the main price view is hidden.
        if (actionType == null || actionType != 3) {
            findViewById<LinearLayout>(AppResources.IdRes.act_goods_price_container).visibility = View.GONE
            findViewById<TextView>(AppResources.IdRes.goods_price).visibility = View.VISIBLE
            findViewById<TextView>(AppResources.IdRes.goods_price).text = priceText
        } else {
            findViewById<LinearLayout>(AppResources.IdRes.act_goods_price_container).visibility = View.VISIBLE
            findViewById<TextView>(AppResources.IdRes.goods_price).visibility = View.GONE

            val price = SpannableString(moneyUnit + StringUtils.formatFloat(goodsModel?.price ?: 0f))
            price.setSpan(RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(AppResources.IdRes.act_goods_price).text = price
        }
    }

    /**
     * This is the only public entry. Each call fully re-renders the tile from the three arguments.
     */
    fun setData(goodsModel: GoodsModel?, actionType: Int?, userType: Int?) {
        this.goodsModel = goodsModel
        this.actionType = actionType
        this.userType = userType
        updateView()
    }
}
