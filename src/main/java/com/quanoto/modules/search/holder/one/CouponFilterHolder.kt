/*
 * Shows a coupon or discount filter label in a list row and reports clicks and views. bindVM
 * builds the label from string resources and the model, and bolds the discount part while the
 * filter is unselected. A click posts a CouponFilterHolderEvent on the default EventBus, and
 * tracking calls receive a 1-based position with the model's schemeId.
 */
package com.quanoto.modules.search.holder.one

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.list.CouponFilterModel
import com.quanoto.modules.search.reconstruction.eventbus.CouponFilterHolderEvent
import de.greenrobot.event.EventBus
import track.SearchFilterTrack

@ItemBinding(model = CouponFilterModel::class)
class CouponFilterHolder(itemView: View?) : com.quanoto.modules.brick.adapter.comm.CommViewHolder<CouponFilterModel>(itemView) {

    private var mLabelTv: TextView? = itemView?.findViewById(R.id.dst)

    override fun bindVM(itemModel: CouponFilterModel?, position: Int, host: com.quanoto.modules.brick.adapter.comm.CommAdapterHost) {
        // showType 1 selects the coupon-number wording. Any other value, or a null model, uses the
        // discount value instead.
        val isCoupon = itemModel != null && itemModel.showType == 1
        val discount = if (isCoupon) context.resources.getString(R.string.a3d) +
                itemModel?.couponNum + context.resources.getString(R.string.ch)
        else itemModel?.discount.toString() + context.resources.getString(R.string.ci)
        var toBeChangeText: String
        if (itemModel?.selected == true) {
            toBeChangeText = context.getString(R.string.cg)
        } else {
            toBeChangeText = context.resources.getString(R.string.cd) + discount + context.resources.getString(R.string.cf)
        }
        val s = SpannableString(toBeChangeText)
        val isSelect = itemModel != null && itemModel.selected
        if (!isSelect) {
            // The span starts right after the R.string.cd prefix and covers exactly the discount
            // text, matching how the unselected text was concatenated. The selected text has no
            // such prefix, so it gets no span.
            s.setSpan(StyleSpan(Typeface.BOLD), context.resources.getString(R.string.cd).length,
                    context.resources.getString(R.string.cd).length + discount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        mLabelTv?.text = s
        itemView?.setOnClickListener {
            EventBus.getDefault().post(CouponFilterHolderEvent())
            // Position is sent 1-based, so the first row is reported as "1".
            SearchFilterTrack.trackCouponFilter(context, (position + 1).toString(), itemModel?.schemeId)
        }
        // View tracking runs on every bind, apart from the click tracking above.
        SearchFilterTrack.trackCouponFilterView(itemView, (position + 1).toString(), itemModel?.schemeId)
    }

    @Keep
    class LayoutId : com.quanoto.modules.brick.adapter.comm.CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.gv
        }
    }

    companion object
}
