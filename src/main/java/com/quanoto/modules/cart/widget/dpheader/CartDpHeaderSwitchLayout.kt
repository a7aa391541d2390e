/*
 * Switches the cart's activity header between a dynamic view and a native DpHeaderView. setData
 * tags the view with the item and skips all work for an instance already bound. Otherwise it takes
 * the dynamic key from the item, refreshes the dynamic view, and then either drops the native view
 * for a gift header or binds the item through autoJudgeAction.
 */
package com.quanoto.modules.cart.widget.dpheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.cart.createDpHeaderView
import com.quanoto.base.util.ext.view.ViewExtKt.setGroupAttribute
import com.quanoto.base.util.ext.view.ViewExtKt.setTagValue
import com.quanoto.modules.cart.model.CartDpActivityItem
import com.quanoto.modules.cart.widget.CartUltronKeySwitchLayout
import app.util.ViewGuardHolder

class CartDpHeaderSwitchLayout @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CartUltronKeySwitchLayout<DpHeaderView>(context, attrs, defStyleAttr) {

	companion object

	private val mRepeatVisibilityHelper = ViewGuardHolder(this)

	init {
		setGroupAttribute(this, R.layout.cart_dp_header_switch_layout)
	}

	fun setData(activityItem: CartDpActivityItem?, cartEmpty: Boolean) {
		val helper = mRepeatVisibilityHelper
		setTagValue(helper.view, activityItem)
		val state = helper.guard
		// Only rebind when the item differs from the one bound last time
		if (!state.isSet || state.value !== activityItem) {
			// The guard is updated even for null, so a repeated null call does nothing. Identity
			// rather than equality decides, so a new but equal item still rebinds.
			state.value = activityItem
			state.isSet = true
			if (activityItem != null) {
				initialDefaultUltronHelper()
				mUltronKey = activityItem.ultronKey
				autoUpdateDXView()
				if (activityItem.ifGiftHeader && !currentStatus()) {
					removeView(getNativeView())
				} else {
					autoJudgeAction {
						this.bindData(activityItem, cartEmpty)
					}
				}
			}
		}
	}

	override fun createNativeView(): DpHeaderView {
		// The view is inflated without being attached. If the layout root is not a DpHeaderView, a
		// header is built in code instead.
		val headerView = LayoutInflater.from(context).inflate(R.layout.cart_dp_header_item, this, false)
			as? DpHeaderView
		return if (headerView != null) {
			headerView
		} else {
			createDpHeaderView(context)
		}
	}
}
