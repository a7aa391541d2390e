/*
 * Switches a cart warehouse postage row between a dynamic view and a native
 * CartWareHousePostageView. setData tags the view with the postage model and rebinds only when it
 * is given a different instance than last time. A non-null model supplies the dynamic key, the
 * dynamic view is refreshed and the model is passed on through autoJudgeAction, while null is only
 * recorded.
 */
package com.quanoto.modules.cart.widget.postage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import com.quanoto.base.util.ext.view.ViewExtKt.setTagValue
import com.quanoto.modules.cart.model.CartWareHousePostage
import com.quanoto.modules.cart.widget.CartUltronKeySwitchLayout
import app.util.ViewGuardHolder

class CartWareHousePostageSwitchLayout @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CartUltronKeySwitchLayout<CartWareHousePostageView>(context, attrs, defStyleAttr) {

	companion object

	private val mRepeatVisibilityHelper = ViewGuardHolder(this)

	fun setData(cartWareHousePostage: CartWareHousePostage?) {
		val helper = mRepeatVisibilityHelper
		setTagValue(helper.view, cartWareHousePostage)
		val state = helper.guard
		// Only rebind when the item differs from the one bound last time
		if (!state.isSet || state.value !== cartWareHousePostage) {
			state.value = cartWareHousePostage
			state.isSet = true
			if (cartWareHousePostage != null) {
				initialDefaultUltronHelper()
				mUltronKey = cartWareHousePostage.ultronKey
				autoUpdateDXView()
				autoJudgeAction {
					this.setData(cartWareHousePostage)
				}
			}
		}
	}

	override fun createNativeView(): CartWareHousePostageView {
		val view = CartWareHousePostageView(context)
		// Full width with a height that wraps its content, on a white background.
		view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		view.setBackgroundColor(Color.WHITE)
		return view
	}
}
