/*
 * Lays out a horizontal row of PromotionFilterView chips from PromotionListData. Each chip gets
 * the full list, so selecting one clears the other beans' flags. A coupon chip is appended when
 * there are fewer than two promotion filters.
 */
package com.quanoto.modules.search.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.R
import com.quanoto.modules.search.model.filter.CouponFilterView
import com.quanoto.modules.search.model.filter.PromotionListData

class PromotionListFilterView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {
    var couponView : CouponFilterView ?= null
    init {
        View.inflate(context, R.layout.item_promotion_filter_container, this)
    }

    fun setData(promotion: PromotionListData?) {
        promotion?.let {
            // A null promotion leaves the current children untouched; otherwise the row is cleared
            // and rebuilt with new chip views on every call.
            val linearLayout = findViewById<LinearLayout>(R.id.ll_container)!!
            linearLayout.removeAllViews()
            // Zero width with weight 1 splits the row evenly: one promotion plus the coupon chip
            // get half each, and a coupon alone fills the row.
            val params = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            promotion.promotionFilterList?.forEach {
                val promotionFilterView = PromotionFilterView(context)
                promotionFilterView.setData(it, promotion.promotionFilterList)
                linearLayout.addView(promotionFilterView, params)
            }
            //两个以下再显示整单acc
            if ((promotion.promotionFilterList?.size ?: 0) < 2 && promotion.couponFilter != null) {
                // The coupon view is created once and reused; removeAllViews above detaches it, so
                // it can be added again.
                if (couponView == null) {
                    couponView = CouponFilterView(context)
                }
                couponView?.setData(promotion.couponFilter)
                linearLayout.addView(couponView, params)
            }
        }
    }
}
