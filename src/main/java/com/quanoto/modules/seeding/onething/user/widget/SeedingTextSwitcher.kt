/*
 * A TextSwitcher that cycles through a list of strings, sliding and fading each one in on a
 * Handler timer. setData replaces the list and calls start. start runs only while the view is
 * attached to a window. next shows the following string and schedules itself after
 * mAnimationInterval. After the last string, a nonzero mLoopInterval hands over to last, which
 * blanks the text and restarts after that pause. All timers share one Handler, so stop, reset and
 * next clear its whole queue before anything new is posted.
 */
package com.quanoto.modules.seeding.onething.user.widget

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher

import com.taobao.codetrack.sdk.util.ReportUtil

class SeedingTextSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextSwitcher(context, attrs) {
    private var mHandler: Handler
    private val mData: MutableList<String>
    private val DURATION = 1500L
    private val DURATION_ALPHA = 1000L
    private val LAYOUT = com.quanoto.R.layout.seeding_text_switcher_item
    /**
     * Position of the next string to show. currentText advances it and wraps it back to 0.
     */
    private var index = 0
    /**
     * 动画播放时长
     */
    var mAnimationDuration = DURATION
    /**
     * 动画播放间隔
     */
    private var mAnimationInterval = DURATION
    /**
     * 透明度动画播放时长
     */
    var mAnimationAlphaDuration = DURATION_ALPHA
    /**
     * 是否在窗口上
     */
    private var mIsInWindow = false
    /**
     * Stops start from restarting a cycle that is already running. Only stop clears it.
     */
    private var mStart = false
    /**
     * Built on first use, which happens after init has read the attributes, so it picks up the
     * configured durations and distance. It fades in while moving up from half the distance below.
     */
    private val defaultIn by lazy {
        AnimationSet(true).apply {
            val anim = AlphaAnimation(0f, 1f)
            anim.duration = mAnimationAlphaDuration
            addAnimation(anim)
            addAnimation(TranslateAnimation(0f, 0f, mTranslateDistance / 2, 0f))
            this.duration = mAnimationDuration
            interpolator = LinearInterpolator()
        }
    }
    /**
     * Fades out while moving up by half the distance.
     */
    private val defaultOut by lazy {
        AnimationSet(true).apply {
            val anim = AlphaAnimation(1f, 0f)
            anim.duration = mAnimationAlphaDuration
            addAnimation(anim)
            addAnimation(TranslateAnimation(0f, 0f, 0f, -mTranslateDistance / 2))
            this.duration = mAnimationDuration
            interpolator = LinearInterpolator()
        }
    }
    /**
     * Pause before restarting after the last string. A value of 0 makes the cycle wrap straight
     * back to the first string.
     */
    private var mLoopInterval = 0L
    /**
     * 位移距离
     */
    var mTranslateDistance = 0f

    /**
     * Returns the string at index and then advances index, wrapping to 0 past the end. With three
     * strings it yields 0, 1, 2, 0. It returns null when the list is empty.
     */
    private val currentText: CharSequence?
        get() {
            if (index >= mData.size) {
                index = 0
            }
            return if (mData.isNotEmpty()) {
                mData[index++]
            } else {
                null
            }
        }

    init {
        mHandler = Handler()
        // Indices: 0 alpha duration, 1 interval, 2 duration, 3 layout, 4 loop interval, 5 translate distance
        val typedArray = context.obtainStyledAttributes(attrs,
                intArrayOf(2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032))
        val resId = typedArray.getResourceId(3, LAYOUT)
        mAnimationDuration = typedArray.getInt(2, DURATION.toInt()).toLong()
        mAnimationAlphaDuration = typedArray.getInt(0, DURATION_ALPHA.toInt()).toLong()
        mAnimationInterval = typedArray.getInt(1, DURATION.toInt()).toLong()
        // Keeps the interval at least as long as the animation so a switch never starts
        // mid-animation. For example, an interval of 800 with a duration of 1500 becomes 1500.
        if (mAnimationInterval < mAnimationDuration) mAnimationInterval = mAnimationDuration
        mLoopInterval = typedArray.getInt(4, 0).toLong()
        mTranslateDistance = typedArray.getDimensionPixelOffset(5, 0).toFloat()
        typedArray.recycle()
        mData = ArrayList()
        View.inflate(context, resId, this)

        // Falls back to the defaults only when no animation is already set. This is also what
        // triggers the lazy builds.
        if (inAnimation == null) {
            inAnimation = defaultIn
        }
        if (outAnimation == null) {
            outAnimation = defaultOut
        }
        reset()
    }

    /**
     * Blanks the text and clears the shown child's background. If a loop pause is set, it restarts
     * after that pause. stop must come before start, because start does nothing while mStart is
     * still true.
     */
    fun last() {
        setText("")
        val view = getChildAt(displayedChild)
        view.background = null
        if (mLoopInterval > 0) {
            mHandler.postDelayed({
                stop()
                start()
            }, mLoopInterval)
        }
    }


    fun next() {
        //先停止动画
        mHandler.removeCallbacksAndMessages(null)
        //判断是否在窗口上
        if (!mIsInWindow) {
            //不在窗口上，即隐藏状态，不允许播放动画
            return
        }
        // Advances index, so the check below sees the value after the increment.
        val text = currentText
        // An empty string ends the cycle, since nothing gets scheduled.
        if (!TextUtils.isEmpty(text)) {
            visibility = View.VISIBLE
            setText(text)
            if (mData.size >= 1) {
                // When index equals the size, the last string was just shown. With a loop pause
                // this goes to last; otherwise next wraps back to the first string.
                if (index >= mData.size && mLoopInterval != 0L) {
                    mHandler.postDelayed({ last() }, mAnimationInterval)
                } else {
                    mHandler.postDelayed({ next() }, mAnimationInterval)
                }
            }
        }
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsInWindow = true
        // Resumes cycling on re-attach when data is present.
        if (mData.isNotEmpty()) start()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIsInWindow = false
        stop()
    }

    /**
     * Rewinds index and cancels pending timers before the backgrounds and the base state are
     * reset.
     */
    public override fun reset() {
        index = 0
        stop()
        resetBackGround()
        super.reset()
    }

    /**
     * Restores the placeholder background on any child whose background was cleared, such as by
     * last.
     */
    fun resetBackGround() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view != null && view.background == null) {
                view.setBackgroundResource(R.drawable.pay_coupon_holder_img_23)
            }
        }
    }

    /**
     * Null or empty input hides the view. Otherwise the strings are copied in and shown from the
     * first one.
     */
    fun setData(data: List<String>?) {
        reset()
        mData.clear()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
        }
        if (mData.isNotEmpty()) {
            if (visibility != View.VISIBLE)
                visibility = View.VISIBLE
            start()
        } else {
            visibility = View.GONE
        }

    }

    /**
     * The inner reset cancels pending timers and rewinds index, so next then shows the first
     * string.
     */
    fun start() {
        if (mIsInWindow && !mStart) {
            reset()
            mStart = true
            next()
        }
    }

    fun stop() {
        mHandler.removeCallbacksAndMessages(null)
        mStart = false
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-24431514)
        }
    }


}
