/*
 * Switches the cart's invalid-items title between a dynamic view and a native
 * CartInvalidTitleView. Each setData call tags the view with the item. A non-null item that
 * differs by identity from the last one sets up the default helper, applies a fixed dynamic key
 * and refreshes the dynamic view. The item and listener are then handed on through
 * autoJudgeAction, while null is only recorded.
 */
package com.quanoto.modules.cart.widget.invalidtitle

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import com.quanoto.base.util.ext.view.ViewExtKt.setTagValue
import com.quanoto.modules.cart.CartUpdateListener
import com.quanoto.modules.cart.model.CartInvalidTitleItem
import com.quanoto.modules.cart.widget.CartUltronKeySwitchLayout
import app.util.DensityUtils
import app.util.ViewGuardHolder

class CartInvalidTitleSwitchLayout @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CartUltronKeySwitchLayout<CartInvalidTitleView>(context, attrs, defStyleAttr) {

	companion object

	private val mRepeatVisibilityHelper = ViewGuardHolder(this)

	fun setData(
		cartInvalidTitleItem: CartInvalidTitleItem?,
		operatedListener: CartUpdateListener?
	) {
		val helper = mRepeatVisibilityHelper
		setTagValue(helper.view, cartInvalidTitleItem)
		val state = helper.guard
		// Only rebind when the item differs from the one bound last time
		if (!state.isSet || state.value !== cartInvalidTitleItem) {
			state.value = cartInvalidTitleItem
			state.isSet = true
			if (cartInvalidTitleItem != null) {
				initialDefaultUltronHelper()
				// The key is a constant here rather than being read from the item.
				mUltronKey = "cart_invalid_title_ultron_key"
				autoUpdateDXView()
				autoJudgeAction {
					this.setData(cartInvalidTitleItem, operatedListener)
				}
			}
		}
	}

	override fun createNativeView(): CartInvalidTitleView {
		// Built in code with full width, a fixed 50dp height and a white background.
		val ctv = CartInvalidTitleView(context)
		ctv.layoutParams =
			ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(50))
		ctv.setBackgroundColor(Color.WHITE)
		return ctv
	}
}
