/*
 * Shows a horizontal row of TOTAL_STAR tappable star icons and keeps one selected index. The stars
 * are built once, in construction. A tap on a star, or a call to setSelect, checks that the index
 * is in range. It then marks every star from the first through that index as selected, stores the
 * index and notifies the listener.
 */
package com.quanoto.modules.comment.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.quanoto.R
import com.taobao.codetrack.sdk.util.ReportUtil
import app.util.DensityUtils

class RatingScoreView : LinearLayout, View.OnClickListener {

    /**
     * Only setSelectedIcon writes this, so it holds either INDEX_NON_CHOSEN or a value in 0 until
     * TOTAL_STAR.
     */
    var currentSelectedIndex = INDEX_NON_CHOSEN
        private set(value) {
            field = value
        }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * Each star's view id is its index, which is how onClick maps a tapped star to setSelect.
     */
    private fun addScoreViews() {
        removeAllViews()
        (0 until TOTAL_STAR).forEach {
            val unselectedScoreView = generateDefaultStar()
            unselectedScoreView.id = it
            unselectedScoreView.setOnClickListener(this)
            addView(unselectedScoreView)
        }
    }

    private fun generateDefaultStar(): ImageView {
        val scoreIcon = ImageView(context)
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Every star gets this margin, including the last one.
        lp.rightMargin = getRightMargin()
        scoreIcon.layoutParams = lp
        scoreIcon.setImageResource(UNSELECTED_ICONS)
        return scoreIcon
    }

    private fun getRightMargin(): Int = DensityUtils.dpToPx(18)

    private fun initView() {
        orientation = HORIZONTAL
        addScoreViews()
    }

    private fun setAllUnselected() {
        (0 until TOTAL_STAR).forEach {
            val unselectedStar = getChildAt(it) as ImageView
            unselectedStar.setImageResource(UNSELECTED_ICONS)
        }
    }

    /**
     * For index 2, all five stars are reset, then children 0, 1 and 2 get the selected icon, and
     * the loop breaks at i == 2.
     */
    private fun setSelectedIcon(index: Int) {
        if (index in 0 until TOTAL_STAR) {
            setAllUnselected()
            currentSelectedIndex = index
            if (index >= 0) {
                var i = 0
                while (true) {
                    val selectedStar = getChildAt(i) as ImageView
                    selectedStar.setImageResource(SELECTED_ICONS)
                    if (i == index) {
                        break
                    }
                    ++i
                }
            }
        }
    }

    override fun onClick(v: View?) {
        setSelect(v!!.id)
    }

    private var mOnScoreClickListener: OnScoreClickListener? = null

    /**
     * Out-of-range indexes, including INDEX_NON_CHOSEN, are ignored without notifying. A valid
     * index fires the listener even when it is set from code.
     */
    fun setSelect(index: Int) {
        if (index in 0 until TOTAL_STAR) {
            setSelectedIcon(index)
            mOnScoreClickListener?.onScoreSelected(index)
        }
    }

    fun setOnScoreClickListener(l: OnScoreClickListener?) {
        mOnScoreClickListener = l
    }

    fun interface OnScoreClickListener {
        fun onScoreSelected(index: Int)
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-20905193)
            ReportUtil.addClassCallTime(-1201612728)
            ReportUtil.addClassCallTime(-843760225)
        }

        @JvmField
        var TOTAL_STAR = 5
        @JvmField
        var INDEX_NON_CHOSEN = -1
        private val SELECTED_ICONS = R.drawable.aor
        private val UNSELECTED_ICONS = R.drawable.aos
    }
}
