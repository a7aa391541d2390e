/*
 * Binds one suggested-goods entry of a coupon list: a product image, or a fixed drawable when
 * goodsId is -1, plus an add-to-cart label and a tap handler. The @ItemBinding annotation ties
 * CouponSuitGoods models to this holder, bindVM fills the views on each bind, and the nested
 * LayoutId supplies the layout resource number.
 */
package com.quanoto.coupon.holder

import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.coupon.model.CouponSuitGoods
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import app.image2.ImageLoaderManager
import app.util.DensityUtils

@ItemBinding(model = CouponSuitGoods::class)
class CouponSuitGoodsHolder(itemView:View) : CommViewHolder<CouponSuitGoods>(itemView) {
    override fun bindVM(model: CouponSuitGoods, position: Int, host: CommAdapterHost?) {
        var goodImageView:QuanotoImageView = getView(R.id.bea) as QuanotoImageView
        // goodsId -1 marks a placeholder entry without a real product image
        if (model.goodsId == -1){
            goodImageView.setActualImageResource(R.drawable.b6x)
        } else {
            // The image is requested at the same scaled size, 65, for both width and height, with
            // its corners rounded by 4 dp converted to pixels.
            ImageLoaderManager.displayImageSized(ImageOptions2(goodImageView,model.image).setCornerRadius(DensityUtils.dpToPxRaw(goodImageView.context,4f)).setRoundingColorValue(R.drawable.b6y),DensityUtils.scaleInt(65),DensityUtils.scaleInt(65))
        }
        var addToCart : TextView = getView(R.id.beb) as TextView
        addToCart.visibility = if (model.hasAddToCart) View.VISIBLE else View.GONE

        // Each bind replaces the listener, so a recycled row reports its current position to the
        // host with action code 0.
        this.itemView.setOnClickListener { sendAction(host,position,0) }
    }

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.aak
        }
    }
}
