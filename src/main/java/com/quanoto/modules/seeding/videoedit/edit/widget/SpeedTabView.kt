/*
 * Shows a row of five playback-speed tabs with a sliding highlight behind the chosen one, and
 * fades out when hidden. The init block adds a zero-width highlight view and a horizontal tab
 * container, then initData fills the tab list and posts refreshView so it runs after layout, once
 * the view's width is known. refreshView sizes the tabs and highlight and selects the middle tab.
 * onTabChoose recolors the tabs and animates the highlight's left margin from the old tab to the
 * new one. Clicks only report to the listener; the selection changes only when onTabChoose is
 * called.
 */
package com.quanoto.modules.seeding.videoedit.edit.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ColorDrawables
import app.util2.ListUtils
import com.quanoto.R
import com.quanoto.modules.seeding.videoedit.model.SpeedTabData

class SpeedTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The order of this list sets each tab's place on screen, and its index, not tabType, gives
     * the highlight's offset.
     */
    private val speedTabDatas = mutableListOf<SpeedTabData>()
    /**
     * Null until the first onTabChoose, so that first selection moves the highlight without
     * animating.
     */
    private var chooseTabData: SpeedTabData? = null
    private var tabContainer: LinearLayout? = null
    private var backGroundView: View? = null
    /**
     * Set once in refreshView as the view width divided by the tab count, for example 500 px / 5 =
     * 100 px.
     */
    private var itemWidth: Int = 0
    /**
     * The highlight's own layout params, changed in place and then assigned back so the highlight
     * is laid out again.
     */
    private var marginLayoutParams: MarginLayoutParams? = null
    private var animator: ValueAnimator? = null

    interface SpeedChooseListener {
        fun onSpeedChoose(view: View, item: SpeedTabData, position: Int)
    }

    private var speedChooseListener: SpeedChooseListener? = null
    private var showAnim: ObjectAnimator? = null
    private var hideAnim: ObjectAnimator? = null

    init {
        setBackgroundResource(R.drawable.ar8)
        backGroundView = View(context)
        backGroundView?.setBackgroundResource(R.drawable.ar7)
        backGroundView?.let {
            it.isSelected = true
        }
        // Added before the tab container so it draws underneath the labels; width 0 keeps it
        // hidden until refreshView sizes it.
        addView(backGroundView, LayoutParams(0, LayoutParams.MATCH_PARENT))
        tabContainer = LinearLayout(context)
        tabContainer?.let {
            it.orientation = LinearLayout.HORIZONTAL
        }
        addView(tabContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        initData()
    }

    private fun changeLeftMargin(leftMargin: Int) {
        marginLayoutParams?.let { it.leftMargin = leftMargin }
        marginLayoutParams?.let { it.width = itemWidth }
        backGroundView?.layoutParams = marginLayoutParams
    }

    private fun getItemView(data: SpeedTabData): View {
        val tv = TextView(context)
        // The tag holds tabType so setTabTextColor can match each child against the chosen data.
        tv.tag = data.tabType
        tv.text = data.tabText
        tv.textSize = 14f
        tv.gravity = Gravity.CENTER
        tv.setTextColor(ColorDrawables.getColorRes(R.color.r3))
        return tv
    }

    private fun initData() {
        // Types in display order are 4, 3, 0, 1, 2, so index 2 holds type 0, the tab refreshView
        // selects by default.
        speedTabDatas.add(SpeedTabData(4, "极慢"))
        speedTabDatas.add(SpeedTabData(3, "慢"))
        speedTabDatas.add(SpeedTabData(0, "标准"))
        speedTabDatas.add(SpeedTabData(1, "快"))
        speedTabDatas.add(SpeedTabData(2, "极快"))
        // Posted so it runs after layout; before that, width is 0 and itemWidth would come out as
        // 0.
        post {
            if (backGroundView?.layoutParams is MarginLayoutParams) {
                marginLayoutParams = backGroundView?.layoutParams as MarginLayoutParams
            }
            refreshView()
        }
    }

    private fun playHideAnim() {
        //渐变透明
        hideAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        hideAnim?.let { it.duration = 200 }
        //监听动画结束
        hideAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                //动画结束后调用，改变View的可见性为INVISIBLE
                onHideAnimStop()
            }
        })

        //开始动画
        hideAnim?.start()
    }

    private fun playShowAnim() {
        showAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        showAnim?.let { it.duration = 200 }
        showAnim?.start()
    }

    private fun refreshView() {
        if (ListUtils.isEmptyCollection(speedTabDatas)) {
            return
        }
        tabContainer?.removeAllViews()
        // Integer division drops the remainder, for example 503 / 5 = 100, leaving 3 px uncovered
        // at the right.
        itemWidth = width / speedTabDatas.size
        // Places the highlight straight under index 2 to match the default selection made at the
        // end of this method.
        marginLayoutParams?.let { it.leftMargin = 2 * itemWidth }
        marginLayoutParams?.let { it.width = itemWidth }
        backGroundView?.layoutParams = marginLayoutParams
        speedTabDatas.forEachIndexed { position, it ->
            val itemView = getItemView(it)
            tabContainer?.addView(itemView, LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT))
            itemView.setOnClickListener { view ->
                if (animator?.isRunning == true) {
                    return@setOnClickListener
                }
                if (it == chooseTabData) {
                    return@setOnClickListener
                }
                speedChooseListener?.onSpeedChoose(view, it, position)
            }
        }
        // chooseTabData is still null on this call, so the highlight stays where it was just
        // placed.
        onTabChoose(speedTabDatas[2])
    }

    private fun setTabTextColor(data: SpeedTabData) {
        tabContainer?.let {
            val count = it.childCount
            (0 until count).forEach { index ->
                val tv = it.getChildAt(index) as TextView
                // Only Int tags are compared: the matching tab gets color r3 and every other tab
                // gets color tv.
                if (tv.tag is Int) {
                    if (tv.tag == data.tabType) {
                        tv.setTextColor(ColorDrawables.getColorRes(R.color.r3))
                    } else {
                        tv.setTextColor(ColorDrawables.getColorRes(R.color.tv))
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling an ObjectAnimator also runs its onAnimationEnd, so a fade-out in progress
        // still ends INVISIBLE.
        showAnim?.cancel()
        hideAnim?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * With a previous tab, the margin animates over 300 ms from its index times itemWidth to the
     * new one; with 100 px tabs, index 2 to 4 goes from 200 to 400.
     */
    fun onTabChoose(it: SpeedTabData) {
        setTabTextColor(it)
        chooseTabData?.let { tabData ->
            animator = ValueAnimator.ofInt(speedTabDatas.indexOf(tabData) * itemWidth,
                    speedTabDatas.indexOf(it) * itemWidth)
            animator?.let { valAnim ->
                valAnim.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    changeLeftMargin(value)
                }
            }
            animator?.duration = 300
            animator?.start()
        }
        chooseTabData = it
    }

    override fun setVisibility(visibility: Int) {
        when (visibility) {
            // Both cases fade over 200 ms and end as INVISIBLE, so GONE is never applied and the
            // view keeps its space.
            View.INVISIBLE, View.GONE -> {
                playHideAnim()
            }
            View.VISIBLE -> {
                // Order matters: cancel runs the end listener, which sets INVISIBLE, and the super
                // call after it restores VISIBLE; alpha is reset in case the fade stopped partway.
                hideAnim?.cancel()
                super.setVisibility(visibility)
                alpha = 1f
            }
            else -> {

            }
        }
    }

    private fun onHideAnimStop() {
        // Calls super directly so the override above does not start another fade.
        super.setVisibility(INVISIBLE)
    }

    fun setOnSpeedChooseListener(speedChooseListener: SpeedChooseListener) {
        this.speedChooseListener = speedChooseListener
    }

}
