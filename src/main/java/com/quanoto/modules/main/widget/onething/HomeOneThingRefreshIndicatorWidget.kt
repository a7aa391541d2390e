/*
 * A pull-down refresh header for the refresh layout that shows one label (R.id.c97) whose text
 * changes with the refresh state. setData shows the model's small text, or a fixed default line.
 * showCheckMoreLabel picks one of two prompts by the flag stored through setAutoExpand.
 * onStateChanged overwrites the label on the listed state changes. All three write the same
 * TextView, so whichever runs last decides what is shown.
 */
package com.quanoto.modules.main.widget.onething

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.quanoto.R
import com.quanoto.modules.main.model.onething.OneThingSecondModel
import com.bradelor.refresh.api.RefreshHeader
import com.bradelor.refresh.api.RefreshLayout
import com.bradelor.refresh.constant.RefreshState
import com.bradelor.refresh.internal.InternalAbstract

/**
 * Attrs and style go to InternalAbstract; only onStateChanged from the header side is overridden
 * here.
 */
class HomeOneThingRefreshIndicatorWidget @Suppress("UNUSED_PARAMETER") @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): com.bradelor.refresh.internal.InternalAbstract(context, attrs, defStyleAttr), RefreshHeader {
    private var oneThingSecondModel: OneThingSecondModel? = null
    /**
     * Read only by showCheckMoreLabel and false until setAutoExpand is called.
     */
    private var autoExpand: Boolean = false

    init {
        // Inflates into this view itself, so the findViewById casts below find c97 among its
        // children.
        View.inflate(context, R.layout.yc, this)
    }

    /**
     * A null model or null oneThingTextSmall falls back to the fixed default text.
     */
    private fun updateView() {
        (findViewById(R.id.c97) as TextView).text = oneThingSecondModel?.oneThingTextSmall ?: "每日为你精选一物"
    }

    fun setData(model: OneThingSecondModel?) {
        this.oneThingSecondModel = model
        updateView()
    }

    fun setAutoExpand(autoExpand: Boolean) {
        this.autoExpand = autoExpand
    }

    fun showCheckMoreLabel() {
            // When true, shows the same prompt as PullDownToRefresh; otherwise the one used for
            // LoadFinish.
            if (autoExpand) {
                (findViewById(R.id.c97) as TextView).text = "下拉刷新"
            } else {
                (findViewById(R.id.c97) as TextView).text = "松手看更多内容"
            }

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Any other state leaves the label as it was, so text from setData or showCheckMoreLabel
        // stays until a listed state arrives.
        when (newState) {
            RefreshState.PullDownToRefresh -> (findViewById(R.id.c97) as TextView).text = "下拉刷新"
            RefreshState.PullDownCanceled -> (findViewById(R.id.c97) as TextView).text = "下拉刷新"
            RefreshState.ReleaseToRefresh -> (findViewById(R.id.c97) as TextView).text = "松开刷新"
            RefreshState.Refreshing -> (findViewById(R.id.c97) as TextView).text = "刷新中"
            RefreshState.LoadFinish -> (findViewById(R.id.c97) as TextView).text = "松手看更多内容"
            else -> {}
        }
    }

    companion object

}
