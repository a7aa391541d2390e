/*
 * Binds a CartFindSimilarItem to a CartUltronKeySwitchLayout whose native child is a white
 * ComboFooterView of fixed height. The find-similar group layout is registered at construction.
 * setData tags the view, applies an identity guard, sets the item's ultron key, updates the view,
 * then passes the action block.
 */
package com.quanoto.modules.cart.widget.combofoot

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import app.util.ViewGuardHolder
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.base.util.ext.view.ViewExtKt.setGroupAttribute
import com.quanoto.base.util.ext.view.ViewExtKt.setTagValue
import com.quanoto.modules.cart.model.CartFindSimilarItem
import com.quanoto.modules.cart.widget.CartUltronKeySwitchLayout

class CartComboFooterSwitchLayout : CartUltronKeySwitchLayout<ComboFooterView> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)  : super(context, attrs, defStyleAttr) {
        setGroupAttribute(this, R.layout.cart_ultron_group_name_common_find_similar)
    }

    companion object {}

    override fun createNativeView(): ComboFooterView {
        return ComboFooterView(context).apply {
            // Height is fixed at 50 dp, converted to pixels by DensityUtils, instead of wrapping
            // the content.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50))
            setBackgroundColor(Color.WHITE)
        }
    }

    private val mRepeatVisibilityHelper = ViewGuardHolder(this)

    fun setData(model: CartFindSimilarItem?) {
        val helper = mRepeatVisibilityHelper
        // The tag is set ahead of the guard, so it always holds the latest item, null included.
        setTagValue(helper.view, model)
        val guard = helper.guard
        // Skip rebinding when the same item is set again
        if (guard.isSet && guard.value === model) {
            return
        }
        // The comparison is by identity: a null item set twice is skipped the second time, while
        // an equal but distinct item rebinds. For a null item only the tag and the guard change,
        // and the ultron steps are skipped.
        guard.value = model
        guard.isSet = true

        model?.let {
            initialDefaultUltronHelper()
            mUltronKey = model.ultronKey
            autoUpdateDXView()
            autoJudgeAction {
                setData(model)
            }
        }

    }
}
