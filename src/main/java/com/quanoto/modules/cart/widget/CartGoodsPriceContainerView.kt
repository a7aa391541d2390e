/*
 * Fills two CartGoodsPriceView children from a CartGoods' cartPriceInfoVO: currentPrice as the
 * upper row and comparePrice as the lower row. setupView sets view types first, then price types,
 * then content, because the child's bold choice and compare-price guard read the view type. Style
 * codes from the price info are mapped to PRICE_TYPE by getType.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.quanoto.base.util.ext.view.ViewExtKt.hideSoftKeyboard
import com.quanoto.base.util.ext.view.ViewExtKt.resetTransform
import com.quanoto.modules.cart.model.CartGoods
import com.quanoto.modules.cart.model.CartPriceInfoVO
import databinding.CartGoodsPriceContainerBinding

class CartGoodsPriceContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = CartGoodsPriceContainerBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Codes 1, 2 and 3 map to normal, black and red; any other code, including 0, falls back to
     * normal.
     */
    fun getType(data: Int): CartGoodsPriceView.PRICE_TYPE {
        return when (data) {
            1 -> CartGoodsPriceView.PRICE_TYPE.TYPE_NORMAL
            2 -> CartGoodsPriceView.PRICE_TYPE.TYPE_BLACK
            3 -> CartGoodsPriceView.PRICE_TYPE.TYPE_RED
            else -> CartGoodsPriceView.PRICE_TYPE.TYPE_NORMAL
        }
    }

    fun setType(cartPriceInfoVO: CartPriceInfoVO) {
        binding.currentPrice.setPriceType(getType(cartPriceInfoVO.currentPriceStyle))
        binding.comparePrice.setPriceType(getType(cartPriceInfoVO.comparePriceStyle))
    }

    fun setupView(goods: CartGoods) {
        val cartPriceInfoVO = goods.cartPriceInfoVO
        // Without price info the children are left untouched and only this container gets
        // resetTransform.
        if (cartPriceInfoVO == null) {
            resetTransform(this)
            return
        }
        hideSoftKeyboard(this)

        // Must precede setType and setComparePrice. setPriceType's bold rule reads the view type,
        // and setComparePrice does nothing unless the type is TYPE_DOWN.
        binding.currentPrice.setViewType(CartGoodsPriceView.VIEW_TYPE.TYPE_UP)
        binding.comparePrice.setViewType(CartGoodsPriceView.VIEW_TYPE.TYPE_DOWN)

        setType(cartPriceInfoVO)

        // 当前价格
        binding.currentPrice.showPrice()
        binding.currentPrice.setIcon(cartPriceInfoVO.currentPriceIcon)
        // setPrice dereferences cartPriceInfoVO with !!, which the null check above makes non-null
        // here.
        binding.currentPrice.setPrice(goods)
        binding.currentPrice.setArrow(cartPriceInfoVO.showModifyPrice)
        // 比较价格
        binding.comparePrice.showPrice()
        binding.comparePrice.setIcon(cartPriceInfoVO.comparePriceIcon)
        binding.comparePrice.setComparePrice(cartPriceInfoVO.comparePrice, cartPriceInfoVO.comparePriceDesc)
        // The compare row never gets the arrow selected.
        binding.comparePrice.setArrow(false)
    }
}
