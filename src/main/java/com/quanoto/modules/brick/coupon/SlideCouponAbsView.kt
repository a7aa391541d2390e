/*
 * Declares an abstract FrameLayout for a coupon pop-up; each subclass decides how a
 * DropCouponDetail is bound and how the view is shown, hidden and auto-hidden.
 */
package com.quanoto.modules.brick.coupon

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.quanoto.modules.search.model.DropCouponDetail

/**
 * 指定优惠券弹框View,业务方需要继承这个类
 */
abstract class SlideCouponAbsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {
    abstract fun buildAdapter(detail: DropCouponDetail)

    abstract fun showCouponView()

    abstract fun hideCouponView()

    abstract fun autoHideCouponView()
}
