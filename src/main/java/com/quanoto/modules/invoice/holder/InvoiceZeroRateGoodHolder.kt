/*
 * Shows a zero-rate goods image in a list row, loaded at 75×75 dp with 6 dp rounded corners. The
 * layout comes from the nested LayoutId getter, because the ItemBinding annotation here names only
 * the model.
 */
package com.quanoto.modules.invoice.holder

import android.view.View
import androidx.annotation.Keep
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import com.facebook.drawee.generic.RoundingParams
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.invoice.model.AppZeroRateGoodsView

/**
 * 零税率商品一个ViewHolder
 */
@ItemBinding(model = AppZeroRateGoodsView::class)
class InvoiceZeroRateGoodHolder(itemView: View) : CommViewHolder<AppZeroRateGoodsView>(itemView) {

    /**
     * Built once per holder and reused for every image this holder binds.
     */
    val roundingParams: RoundingParams = RoundingParams().setCornersRadius(DensityUtils.dp2Px(6f).toFloat())

    override fun bindVM(model: AppZeroRateGoodsView?, position: Int, adapter: CommAdapterHost?) {
        // A null model passes a null URL to the image options. The view is looked up again on each
        // bind.
        ImageLoaderManager.displayImageSized(ImageOptions2().setUrl(model?.imageUrl).setDraweeView(itemView?.findViewById<QuanotoImageView>(R.id.iv_image)).setRoundingParams(roundingParams),
            DensityUtils.dp2Px(75f), DensityUtils.dp2Px(75f))
    }

    @Keep
    internal class LayoutId : CommViewHolder.ValueGetter {
        override fun get() = R.layout.invoice_zero_rate_good_holder
    }
}
