/*
 * An eight-grid goods cell that adds a shopping-cart icon on top of the EightGoodsNewView layout.
 * setData forces goods type 10, delegates to the parent, and then shows or hides the icon
 * according to mConfig. The two-argument overload stores the listener first and then follows the
 * same path.
 */
package com.quanoto.modules.brick.goods.goodsview.eight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.quanoto.R
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView
import com.quanoto.modules.brick.goods.model.ListSingleGoods

/**
 * 八宫格的view，包含加入购物车按钮
 *
 */
class EightGoodsWithAddCartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : EightGoodsNewView(context, attrs, defStyleAttr) {
    private var mIvAddCart: ImageView? = null
    private var mAddCartListener: AddCartListener? = null

    override fun getLayoutId(): Int {
        return R.layout.eight_goods_with_add_cart_view
    }

    override fun init() {
        super.init()
        mIvAddCart = findViewById((R.id.iv_eight_goods_cart))
    }

    override fun setData(goods: ListSingleGoods) {
        setGoodsType(10)
        super.setData(goods)
        showCart(goods)
    }

    fun setData(goods: ListSingleGoods, addCartListener: AddCartListener) {
        mAddCartListener = addCartListener

        setData(goods)
    }

    private fun showCart(goods: ListSingleGoods?) {
        if (goods == null) {
            return
        }
        // The icon appears only when mConfig is non-null and its isShowShoppingbag is true. A null
        // config hides it.
        if (mConfig?.isShowShoppingbag == true) {
            mIvAddCart?.visibility = View.VISIBLE
            mIvAddCart?.setOnClickListener {
                // 点击时只读取加购监听，不做其他处理
                mAddCartListener
            }

        } else {
            mIvAddCart?.visibility = View.GONE
        }
    }
}
