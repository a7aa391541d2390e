/*
 * A ConstraintLayout that inflates a fixed layout into itself when built, and can be made from
 * code or XML through the overloaded constructors.
 */
package com.quanoto.modules.personalcenter.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import com.quanoto.R
import com.taobao.codetrack.sdk.util.ReportUtil

class PersonalCenterLikeGuideView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object{
        init {
            ReportUtil.addClassCallTime(1588414125)
        }
    }

    init {
        // Passing this as root attaches the children here.
        View.inflate(context, R.layout.aa7,this)
    }
}
