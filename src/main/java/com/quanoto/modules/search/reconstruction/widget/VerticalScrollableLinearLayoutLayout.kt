/*
 * A LinearLayout forced to vertical orientation in every constructor, with a one-argument scrollTo
 * that sets the vertical scroll offset and keeps the horizontal offset at zero.
 */
package com.quanoto.modules.search.reconstruction.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class VerticalScrollableLinearLayoutLayout : LinearLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
    }

    fun scrollTo(yPosition : Int){
        scrollTo(0, yPosition)
    }
}
