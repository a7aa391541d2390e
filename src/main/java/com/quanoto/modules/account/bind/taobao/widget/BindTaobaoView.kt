/*
 * Builds a horizontal LinearLayout that inflates the view_bind_taobao_logo layout into itself and
 * centers it. It holds no state and has no behavior beyond construction.
 */
package com.quanoto.modules.account.bind.taobao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.quanoto.R
import com.taobao.codetrack.sdk.util.ReportUtil

class BindTaobaoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        init {
            ReportUtil.addClassCallTime(1112863123)
        }
    }

    init {
        // Inflating with this view as root attaches the layout's children here. The orientation
        // and gravity set below then apply to them.
        View.inflate(context, R.layout.view_bind_taobao_logo, this)
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }
}
