/*
 * Shows presale deposit info, a deposit tag and a deposit time text, in a LinearLayout inflated
 * from PreOrderViewBinding. setData tags the view with the incoming info, then uses a
 * ViewGuardHolder guard to skip rebinding when the same instance was already applied.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.quanoto.base.util.ext.view.ViewExtKt.setTagValue
import com.quanoto.modules.cart.model.PreOrderViewInfo
import databinding.PreOrderViewBinding
import app.util.ViewGuardHolder

/**
 * 预售类信息展示
 */
class CartPreOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** 防止重复设置相同数据 */
    var mRepeatVisibilityHelper = ViewGuardHolder(this)

    private val binding =
        PreOrderViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(preOrderViewInfo: PreOrderViewInfo?) {
        with(mRepeatVisibilityHelper) {
            // The tag is written on every call, even when the guard below skips rebinding.
            setTagValue(view, preOrderViewInfo)
            // 数据未变化时不重复刷新
            if (!guard.isSet || guard.value !== preOrderViewInfo) {
                guard.value = preOrderViewInfo
                guard.isSet = true
                // A null info is still stored in the guard but leaves the previous texts on
                // screen.
                preOrderViewInfo?.let {
                    binding.tvDepositTag.text = it.depositTag
                    binding.tvTime.text = it.depositTimeDesc
                }
            }
        }
    }
}
