/*
 * Abstract FrameLayout base that leaves network diagnosis and the network-availability check to
 * subclasses; @JvmOverloads lets XML inflation reach the constructor.
 */
package com.bradelor.loading

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun executeNetDiagnose()

    abstract fun isNetworkAvailable(): Boolean
}
