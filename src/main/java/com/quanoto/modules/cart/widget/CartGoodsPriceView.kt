/*
 * Renders one cart price row: icon, description, price text and arrow. Two modes drive it:
 * mViewType (upper current-price row or lower compare row) and mPriceType (normal, red, black).
 * Colour and boldness are derived from these modes at use time. Callers set the view type, then
 * the price type, then call showPrice and the content setters, as CartGoodsPriceContainerView
 * does.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.cart.ImageLoader2
import app.util.ColorDrawables
import app.util.StringHelper
import com.quanoto.R
import com.quanoto.base.util.ext.view.ViewExtKt.hideSoftKeyboard
import com.quanoto.base.util.ext.view.ViewExtKt.resetTransform
import com.quanoto.base.util.ext.view.ViewExtKt.setSelectedState
import com.quanoto.base.util.ext.view.ViewExtKt
import com.quanoto.modules.cart.model.CartGoods
import com.quanoto.modules.cart.model.CartPriceInfoVO
import databinding.CartGoodsPriceBinding
import ui.text.TextViewUtils

/**
 * 购物车商品单项价格
 */
class CartGoodsPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    enum class PRICE_TYPE {
        TYPE_NORMAL, TYPE_RED, TYPE_BLACK
    }

    enum class VIEW_TYPE {
        TYPE_UP, TYPE_DOWN
    }

    private var mPriceType = PRICE_TYPE.TYPE_NORMAL
    private var mViewType = VIEW_TYPE.TYPE_UP

    /**
     * The getter ignores the stored value and recomputes on each read. Black uses n0; otherwise an
     * upper row is Color.RED and a lower row uses rb, so a red type in a lower row reads rb.
     */
    private var mPriceColor: Int = Color.RED
        get() = when (mPriceType) {
            PRICE_TYPE.TYPE_BLACK -> ColorDrawables.getColorRes(R.color.n0)
            else -> if (mViewType == VIEW_TYPE.TYPE_UP) Color.RED else ColorDrawables.getColorRes(R.color.rb)
        }

    /**
     * The third argument attaches the inflated layout to this view.
     */
    private val binding = CartGoodsPriceBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Price, description and decimal text always share one colour.
     */
    private fun setPriceUsingColor(color: Int) {
        binding.priceItemPrice.setTextColor(color)
        binding.priceItemDesc.setTextColor(color)
        binding.priceItemPriceDecimal.setTextColor(color)
    }

    fun setComparePrice(price: String?, priceDesc: String?) {
        // Only a lower (compare) row accepts a compare price; an upper row ignores the call.
        if (mViewType != VIEW_TYPE.TYPE_DOWN) {
            return
        }
        if (StringHelper.isBlank(price)) {
            resetTransform(this)
            return
        }
        hideSoftKeyboard(this)

        setPriceUsingColor(mPriceColor)
        // The price string becomes priceItemPrice's content description, while the visible text
        // goes to priceItemPriceDecimal.
        ViewExtKt.setContentDescription(binding.priceItemPrice, price)
        TextViewUtils.setText(binding.priceItemPriceDecimal, price)
        setSelectedState(binding.priceItemDesc, mPriceType != PRICE_TYPE.TYPE_BLACK)

        binding.priceItemDesc.text = priceDesc
    }

    fun setPrice(goods: CartGoods) {
        // Zero shows the real price and needs non-null cartPriceInfoVO, or the !! throws. Any
        // other value shows indeterminatePrice and calls resetTransform on the description and
        // price views.
        if (goods.isHiddenPrice == 0) {
            setSelectedState(binding.priceItemDesc, mPriceType != PRICE_TYPE.TYPE_BLACK)
            binding.priceItemDesc.text = goods.cartPriceInfoVO!!.currentPriceDesc
            ViewExtKt.setContentDescription(binding.priceItemPrice, goods.cartPriceInfoVO!!.currentPrice)
            TextViewUtils.setText(
                binding.priceItemPriceDecimal, goods.cartPriceInfoVO!!.currentPrice
            )
        } else {
            resetTransform(binding.priceItemDesc)
            resetTransform(binding.priceItemPrice)
            binding.priceItemPriceDecimal.text = goods.indeterminatePrice
        }
        // Applied last so the colour reflects the goods' validity whichever branch ran.
        setPriceColor(goods)
    }

    /**
     * Invalid goods and valid combo goods get the gray rb colour; valid non-combo goods get
     * mPriceColor.
     */
    fun setPriceColor(goods: CartGoods) {
        val grayColor = ColorDrawables.getColorRes(R.color.rb)
        if (goods.isGoodsValid) {
            when {
                goods.isComboGoods -> setPriceUsingColor(grayColor)
            }
            if (!goods.isComboGoods) {
                setPriceUsingColor(mPriceColor)
            }
        }
        if (!goods.isGoodsValid) {
            setPriceUsingColor(grayColor)
        }
    }

    fun setPriceType(type: PRICE_TYPE) {
        mPriceType = type
        // Bold when black, or in an upper row. A normal or red price in a lower row stays regular,
        // so mViewType must already be set.
        TextViewUtils.setBold(
            binding.priceItemPriceDecimal, mPriceType == PRICE_TYPE.TYPE_BLACK || mViewType == VIEW_TYPE.TYPE_UP
        )
    }

    fun setViewType(type: VIEW_TYPE) {
        mViewType = type

        when (type) {
            VIEW_TYPE.TYPE_UP -> {
                hideSoftKeyboard(binding.priceItemArrow)
                // TextView's float textSize is in sp, so this is 16 sp against 12 sp for the lower
                // row.
                binding.priceItemPriceDecimal.textSize = NORMAL_SIZE.toFloat()
            }
            VIEW_TYPE.TYPE_DOWN -> {
                resetTransform(binding.priceItemArrow)
                binding.priceItemPriceDecimal.textSize = 12f
            }
            else -> {
            }
        }
    }

    fun showPrice() {
        hideSoftKeyboard(binding.priceItemPrice)
        hideSoftKeyboard(binding.priceItemPriceDecimal)
    }

    fun setArrow(isShow: Boolean) {
        setSelectedState(binding.priceItemArrow, isShow)
    }

    fun setIcon(imgUrl: String?) {
        ImageLoader2.loadImageCircle(binding.priceItemIcon, imgUrl, 12)
    }

    companion object {
        /**
         * Text size in sp for the upper row's price.
         */
        private val NORMAL_SIZE = 16
    }
}
