/*
 * Hosts the cart's bottom settlement bar, which can run as a native CartBottomSettlementView or as
 * a DX view, and hands each update to autoJudgeAction as a native lambda and a DX lambda.
 * Listeners given to initialListener are only read later, by createNativeView. Allowance data
 * given to setAllowanceData is only read later, by the popup toggle. Both must therefore be set
 * before those run. The allowance popup is built once and reused, and its shown or hidden state is
 * passed to editBooleanDataAndRefresh under the "expanding" key.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import cart.createSettlementView
import com.quanoto.base.util.ext.view.setLayoutId
import com.quanoto.modules.cart.CartContainerActivity
import com.quanoto.modules.cart.model.CartPriceDetailVO
import app.util.DensityUtils
import app.ui.touch.ForbidFastClickListener

class CartSettlementSwitchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CartDXNativeSwitchLayout<CartBottomSettlementView>(context, attrs, defStyleAttr) {
    private var mPopWindow: AllowancePopWindow? = null
    private var mOnCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    private var mForbidFastClickListener: ForbidFastClickListener? = null
    private var mCartPriceDetailVO: CartPriceDetailVO? = null
    override val mDXTag = "cartSettlement"

    init {
        setLayoutId(2131493198)
    }

    fun setCheckAllChanged(enable: Boolean, isChecked: Boolean) {
        // Inside dxAction, this is the lambda's receiver rather than this layout, so the call goes
        // to the receiver's setCheckAllChanged and does not recurse into this method.
        autoJudgeAction(nativeAction = {
            mCartListFragmentUltronHelper
            mCartListFragmentUltronHelper
            refreshDXView()
        }, dxAction = {
            this.setCheckAllChanged(enable, isChecked)
        })
    }

    fun createPopWindowWhenUltron() {
        if (mPopWindow == null) {
            // The height is 50dp inside CartContainerActivity and otherwise 50dp plus this bar's
            // current height. For example, at density 3 with a 120px bar that is 150 + 120 =
            // 270px. The popup is built only once, so the height from the first call is kept.
            val popUpHeight = if (context is CartContainerActivity) DensityUtils.dpToPx(50) else DensityUtils.dpToPx(50) + height
            mPopWindow = AllowancePopWindow(context, popUpHeight)
            // The expanding flag is set false from this dismiss listener; the else branch below
            // only dismisses and relies on it.
            mPopWindow!!.setOnDismissListener { editBooleanDataAndRefresh("expanding", false) }
        }
        // Toggles the popup: a hidden one is refreshed and shown, and a showing one is dismissed.
        if (!mPopWindow!!.isShowing) {
            mCartListFragmentUltronHelper
            // Set on every show, so data stored by setAllowanceData after the popup was built is
            // still used; it is null if setAllowanceData was never called.
            mPopWindow!!.setPageModel(mCartPriceDetailVO)
            mPopWindow!!.show(rootView)
            editBooleanDataAndRefresh("expanding", true)
        } else {
            mPopWindow!!.dismiss()
        }
    }

    /**
     * Both arguments default to null, so a call with none clears the stored listeners; they only
     * reach a view built by a later createNativeView.
     */
    fun initialListener(forbidFastClickListener: ForbidFastClickListener? = null, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null) {
        mOnCheckedChangeListener = onCheckedChangeListener
        mForbidFastClickListener = forbidFastClickListener
    }

    override fun createNativeView(): CartBottomSettlementView {
        // Inflated with attachToRoot false, so this call does not add it to the layout; if the
        // cast yields null, createSettlementView builds the view in code instead.
        val view = LayoutInflater.from(context).inflate(2131493197, this, false) as CartBottomSettlementView?
            ?: createSettlementView(context)
        // Reads the stored listeners once; a later initialListener call does not reach a view that
        // already exists.
        view.setForbidFastClickListener(mForbidFastClickListener)
        view.setOnCheckedChangeListener(mOnCheckedChangeListener)
        return view
    }

    fun switchToEditMode() {
        // Read once so both checks see the same value and exactly one branch runs: false edits the
        // native view directly, and true writes the editing key instead.
        val currentStatus = currentStatus()
        if (!currentStatus) {
            nativeView.switchToEditMode()
        }
        if (currentStatus) {
            editBooleanDataAndRefresh("editing", true)
        }
    }

    /**
     * Mirrors switchToEditMode; errorMsgApp only reaches the native view, while the other branch
     * writes editing false.
     */
    fun switchToNormalMode(errorMsgApp: String?) {
        val currentStatus = currentStatus()
        if (!currentStatus) {
            nativeView.switchToNormalMode(errorMsgApp)
        }
        if (currentStatus) {
            editBooleanDataAndRefresh("editing", false)
        }
    }

    fun setAllowanceData(cartPriceDetailVO: CartPriceDetailVO?) {
        this.mCartPriceDetailVO = cartPriceDetailVO
    }

    /**
     * Only a DX action is given, so no native work is passed for this update.
     */
    fun updateSettlementState(state: Int, selectedCount: Int, errMsgApp: String?, confirmDesc: String?, confirmColor: String?) {
        autoJudgeAction(dxAction = {
            this.updateSettlementState(state, selectedCount, errMsgApp, confirmDesc, confirmColor)
        })
    }

    fun updateView(amountDesc: String, errMsgApp: String?, totalOrderAmountHide: String?, utScm: String?, editMode: Int): Boolean {
        autoUpdateDXView()
        // editMode 1 means editing and any other value means not editing; the DX side first gets
        // this layout's allowance data, reached through the qualified this because plain this is
        // the lambda's receiver.
        autoJudgeAction(nativeAction = {
            editBooleanDataAndRefresh("editing", editMode == 1)
            requestLayout()
        }, dxAction = {
            this.setAllowanceData(this@CartSettlementSwitchLayout.mCartPriceDetailVO)
            this.updateView(amountDesc, errMsgApp, totalOrderAmountHide, utScm)
        })
        // Returns whatever currentStatus() reports after both calls above.
        return currentStatus()
    }

    private val allowancePopWindow: AllowancePopWindow?
        get() = mPopWindow

    /**
     * False until createPopWindowWhenUltron has built the popup.
     */
    private val isAllowanceShowing: Boolean
        get() = if (allowancePopWindow == null) {
            false
        } else allowancePopWindow!!.isShowing

    /**
     * Does nothing before the popup exists.
     */
    fun dismissAllowanceWindow() {
        if (allowancePopWindow != null) {
            allowancePopWindow!!.dismiss()
        }
    }

    // Only reads the ultron helper; the key and state are not applied.
    private fun editBooleanDataAndRefresh(key: String, state: Boolean) {
        mCartListFragmentUltronHelper
    }

    companion object
}
