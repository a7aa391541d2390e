/*
 * A LinearLayout that, when constructed, inflates the personal shop-dynamic item layout into
 * itself, so that layout's views become its children.
 */
package com.quanoto.modules.personalcenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.resources.AppResources

class ShopDynamicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, AppResources.layout.item_shop_dynamic_personal, this)
    }
}
