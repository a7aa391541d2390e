/*
 * A container that shows a single benefit-point label for a goods item, built by a pluggable
 * BenefitCreator.
 */
package com.quanoto.modules.brick.goods.goodsview.eight

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.modules.brick.goods.goodsview.benefit.BenefitCreator
import com.quanoto.modules.brick.goods.goodsview.benefit.DefaultBenefitCreator
import com.quanoto.modules.brick.goods.model.ListSingleGoods

// 商品权益点view
class SingleBenefitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private var benefitCreator: BenefitCreator? = null

    fun setBenefitCreator(benefitCreator: BenefitCreator?) {
        this.benefitCreator = benefitCreator
    }

    fun setBenefit(item : ListSingleGoods?) {
        var visible = View.VISIBLE
        // 权益点
        item?.benefitPoint = item?.singleBenefitPoint

        if (item?.hideBenefitPoint == true) {
            visible = View.GONE
        } else {
            // If no creator was set, a DefaultBenefitCreator is made once and kept for later
            // calls.
            if (benefitCreator == null) {
                benefitCreator = DefaultBenefitCreator(context)
            }
            val benefitTextView = benefitCreator?.createBenefitTextView(item?.benefitPoint, false, false)
            // Existing children are cleared first, so each call leaves one label view.
            removeAllViews()
            addView(benefitTextView)
            // An empty or null point uses INVISIBLE, so the row keeps its space. hideBenefitPoint
            // uses GONE and skips building a label.
            visible = if (TextUtils.isEmpty(item?.benefitPoint)) View.INVISIBLE else View.VISIBLE
        }
        visibility = visible
    }
}
