/*
 * Switches between a DX view and a native CartInsuranceView for a cart goods item's service
 * guarantee section. setData shows or hides the layout by whether the item is null, then, only for
 * a new item instance, initialises the default ultron helper, takes the goods' ultronKey, calls
 * autoUpdateDXView, and runs a two-argument setData with the item and sysBuyCount inside
 * autoJudgeAction. createNativeView supplies the native view.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import cartview.createInsuranceView
import com.quanoto.R
import com.quanoto.base.util.ext.view.inflateInto
import com.quanoto.base.util.ext.view.setVisibleIfNotNull
import com.quanoto.modules.cart.model.CartGoodsItem
import app.util.ViewGuardHolder

/**
 * 服务保障切换视图
 */
class CartServiceSwitchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CartUltronKeySwitchLayout<CartInsuranceView>(context, attrs, defStyleAttr) {

    /** 防止重复设置相同数据 */
    private val mRepeatVisibilityHelper = ViewGuardHolder(this)

    init {
        // Inflates the layout into this view by its raw resource ID.
        this.inflateInto(2131493173)
    }

    fun setData(goodsItem: CartGoodsItem?) {
        with(mRepeatVisibilityHelper) {
            // Visibility is applied on every call, even when the guard skips rebinding.
            view.setVisibleIfNotNull(goodsItem)
            // 数据未变化时不重复刷新
            if (!guard.isSet || guard.value !== goodsItem) {
                guard.value = goodsItem
                guard.isSet = true
                goodsItem?.let {
                    // Helper and key are set first, so they are in place when autoUpdateDXView and
                    // autoJudgeAction run.
                    initialDefaultUltronHelper()
                    mUltronKey = it.goods.ultronKey
                    autoUpdateDXView()
                    autoJudgeAction {
                        setData(it, it.goods.sysBuyCount)
                    }
                }
            }
        }
    }

    override fun createNativeView(): CartInsuranceView {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.cart_insurance_view, this, false);
        // A root that is not a CartInsuranceView falls back to createInsuranceView().
        return layoutView as? CartInsuranceView ?: context.createInsuranceView();
    }
}
