/*
 * Runs a full-screen overlay that leads up to a red-packet event in a live room. It fades in a
 * dimmed background, slides in a description image, shows one number image per second as a
 * countdown, and then either fires the callback or first slides in a banner. startByRestTime
 * clears any earlier run and queues messages on a RedPacketHandler bound to this view. As each
 * message fires, the handler calls back into startBg, startDesc, cutDown, rbStart or
 * onRedPacketWillStart. The visual steps return early while the app is in the background or when
 * the top activity is neither LiveActivity nor LiveRecordActivity, but the handler's message chain
 * keeps running. The host flag from setHost decides whether the countdown ends in an immediate
 * callback or in a banner followed by a delayed one.
 */
package com.quanoto.modules.seeding.live.redpacket

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.quanoto.R
import com.quanoto.app.ForegroundTracker
import app.util.AppContextHolder
import com.quanoto.base.util.ActivityUtils
import app.util.DensityUtils
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.image.ImageLoader2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.seeding.live.play.LiveActivity
import com.quanoto.modules.seeding.live.record.LiveRecordActivity
import com.taobao.codetrack.sdk.util.ReportUtil
import com.quanoto.modules.seeding.live.redpacket.LiveRedPacketCallback as RedPacketCallback

class LiveRedPacketPreView : FrameLayout, ForegroundTracker.ForegroundListener {

    companion object {
        init {
            ReportUtil.addClassCallTime(1648860287)
            ReportUtil.addClassCallTime(-1180659840)
        }
    }

    /**
     * Every constructor runs initView, so the child views and the handler exist before any public
     * method is called.
     */
    constructor(context: Context) : super(context) { initView() }
    constructor(context: Context, set: AttributeSet) : super(context, set) { initView() }
    constructor(context: Context, set: AttributeSet, i: Int) : super(context, set, i) { initView() }

    /**
     * Keeps its own copy of the host flag, which is why setHost writes to both this view and the
     * handler.
     */
    private lateinit var mHandler: RedPacketHandler

    private lateinit var mLiveHbStart: ImageView
    private lateinit var mLiveHbCutdownDesc: QuanotoImageView
    private lateinit var mLiveHbCutdownNum: ImageView

    /**
     * Multiplies the start and end scale of the countdown animation; the shown code only ever sets
     * it to 1.0.
     */
    private var mAnimatorRatio = 1.0f
    private var mHBStartAnimation: Animation? = null
    private var mCutDownAnimationSet: AnimationSet? = null
    private var mBgAnimator: ValueAnimator? = null

    /**
     * Number i of the countdown uses entry i - 1, so cutDown draws only the values 1 to 5; higher
     * ticks still run in the handler but show no image.
     */
    private var mCutDownRes = arrayOf(R.drawable.ban, R.drawable.bao, R.drawable.bap, R.drawable.baq, R.drawable.bar)

    /**
     * Written only by the ForegroundTracker callbacks, which are registered while the view is
     * attached.
     */
    private var mInBackground: Boolean = false

    private var mIsVip: Boolean = false
    private var mCallback: RedPacketCallback? = null
    private var mHost = false
    /**
     * Countdown length in seconds chosen by startByRestTime, or 0 when no countdown is shown.
     */
    private var mCutDownTime = 0

    /**
     * Leaves the view fully transparent with no background, so nothing is visible until startBg
     * raises alpha.
     */
    private fun initView() {
        removeAllViews()
        inflate(context, R.layout.a5p, this)
        mAnimatorRatio = 1.0f
        mLiveHbStart = findViewById(R.id.cvd)
        mLiveHbCutdownDesc = findViewById(R.id.cvb)
        mLiveHbCutdownNum = findViewById(R.id.cvc)
        mHandler = RedPacketHandler(this)
        alpha = 0.0f
        setBackgroundResource(0)
    }

    fun setHost(host: Boolean) {
        this.mHost = host
        mHandler.mHost = host
    }

    fun setRPCallBack(callBack: RedPacketCallback?) {
        this.mCallback = callBack
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ForegroundTracker.init(AppContextHolder.sApplication).addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ForegroundTracker.init(AppContextHolder.sApplication).removeListener(this)
    }

    /**
     * Seconds added to the countdown length when startByRestTime compares them with the remaining
     * time.
     */
    fun getExtraTime(): Int {
        return 4
    }

    /**
     * Chooses a timeline from restTime, with extra time 4. With cutDownTime 5 and restTime 9, the
     * first branch runs a 5-second countdown. With restTime 7, the second branch runs 7 - 4 = 3
     * seconds. With restTime 2 to 5 the countdown is skipped, unless the second branch already
     * matched 5. With restTime 0 or 1, the callback runs after restTime + 2000 ms. Any other value
     * queues only the background fade.
     */
    fun startByRestTime(restTime: Int, cutDownTime: Int, isVip: Boolean) {
        if (mHBStartAnimation?.hasEnded() == false) {
            mHBStartAnimation?.cancel()
        }
        if (mCutDownAnimationSet?.hasEnded() == false) {
            mCutDownAnimationSet?.cancel()
        }

        mLiveHbStart.clearAnimation()
        mLiveHbCutdownDesc.clearAnimation()
        mLiveHbCutdownNum.clearAnimation()
        mLiveHbStart.visibility = View.GONE
        mLiveHbCutdownDesc.visibility = View.GONE
        mLiveHbCutdownNum.visibility = View.GONE
        // Drops ticks and runnables left from an earlier run, so two countdowns never interleave.
        mHandler.removeCallbacksAndMessages(null)

        this.mIsVip = isVip
        val extraTime = getExtraTime()
        var msg = mHandler.obtainMessage()
        msg.what = 0
        // The background fade starts at once in every branch; arg2 is never set, so startBg
        // receives 0.
        mHandler.sendMessage(msg)

        val msg1 = mHandler.obtainMessage()
        val msg2 = mHandler.obtainMessage()

        if (restTime == cutDownTime + extraTime) {
            // 通常情况
            mCutDownTime = cutDownTime
            msg1.what = 1
            // The description appears at 1.8 s and the first tick follows 0.2 s later, at 2 s.
            mHandler.sendMessageDelayed(msg1, 1800)

            msg2.what = 2
            msg2.arg1 = mCutDownTime
            mHandler.sendMessageDelayed(msg2, 2000)
        } else if (1 + extraTime <= restTime && cutDownTime + extraTime >= restTime) {
            // 直播稍快 剩余时间够显示倒计时
            mCutDownTime = restTime - extraTime
            msg1.what = 1
            mHandler.sendMessageDelayed(msg1, 1800)

            msg2.what = 2
            msg2.arg1 = mCutDownTime
            mHandler.sendMessageDelayed(msg2, 2000)
        } else if (2 <= restTime && extraTime + 1 >= restTime) {
            mCutDownTime = 0
            // Skips the countdown and goes straight to the end-of-countdown step after 2 s.
            msg2.what = 3
            mHandler.sendMessageDelayed(msg2, 2000)
        } else if (restTime >= 0 && 2 >= restTime) {
            mCutDownTime = 0
            // Calls the callback directly, bypassing the handler's host check and the banner.
            this.mHandler.postDelayed(object : Runnable {
                override fun run() {
                    mCallback?.onRedPacketWillStart(0L)
                }
            }, restTime + 2000L)
        }
    }

    /**
     * Returns the view to the state initView leaves it in.
     */
    fun stop() {
        setBackgroundResource(0)
        // The animator is cancelled before alpha is zeroed, because its update listener would
        // otherwise raise alpha again.
        mBgAnimator?.cancel()
        alpha = 0f
        mHandler.removeCallbacksAndMessages(null)

        if (mHBStartAnimation?.hasEnded() == false) {
            mHBStartAnimation?.cancel()
        }
        if (mCutDownAnimationSet?.hasEnded() == false) {
            mCutDownAnimationSet?.cancel()
        }

        mLiveHbStart.clearAnimation()
        mLiveHbCutdownDesc.clearAnimation()
        mLiveHbCutdownNum.clearAnimation()
        mLiveHbStart.visibility = View.GONE
        mLiveHbCutdownDesc.visibility = View.GONE
        mLiveHbCutdownNum.visibility = View.GONE
    }

    /**
     * Fades the whole view, children included, from alpha 0 to 1 over 2 s. Any earlier animator is
     * cancelled so that only one writes alpha.
     */
    fun startBg(time: Int) {
        setBackgroundResource(0)
        setBackgroundResource(R.drawable.s9)
        val bgAnim = ValueAnimator.ofFloat(0.0f, 1.0f)
        bgAnim.duration = 2000L
        bgAnim.addUpdateListener { animation -> alpha = animation.animatedValue as Float }
        mBgAnimator?.cancel()
        mBgAnimator = bgAnim
        bgAnim.start()

    }

    fun setBg() {
        setBackgroundResource(0)
        // Swaps the drawable background for a translucent black fill.
        setBackgroundColor(0x99000000.toInt())
    }

    fun startDesc() {
        if (ActivityUtils.getTopActivity() == null || mInBackground) {
            return
        }
        if (!(ActivityUtils.getTopActivity()!!.localClassName.contains(LiveActivity::class.java.simpleName) || ActivityUtils.getTopActivity()!!.localClassName.contains(LiveRecordActivity::class.java.simpleName))) {
            return
        }
        // VIP users get the wider image, 236 dp instead of 121 dp; both are 81 dp high, and the
        // image width is set to match.
        if (mIsVip) {
            ImageLoader2.load(ImageRequest(mLiveHbCutdownDesc, "https://images.example/f5f599d6-ad25-4cb3-aaaf-3b3439c253cc.webp"), DensityUtils.dp(236f), DensityUtils.dp(81f))
            mLiveHbCutdownDesc.layoutParams.width = DensityUtils.dp(236f)
        } else {
            ImageLoader2.load(ImageRequest(mLiveHbCutdownDesc, "https://images.example/6cce27a0-1cc5-48e7-821f-c19f1ba366cd.webp"), DensityUtils.dp(121f), DensityUtils.dp(81f))
            mLiveHbCutdownDesc.layoutParams.width = DensityUtils.dp(121f)
        }

        // Copies this view's own visibility, so a hidden overlay does not reveal the child.
        mLiveHbCutdownDesc.visibility = visibility
        // Slides the image down from 81 dp above its place, which is one full image height.
        val descAnim = TranslateAnimation(0.0f, 0.0f, -DensityUtils.dp(81f).toFloat(), 0.0f)
        descAnim.duration = 300
        mLiveHbCutdownDesc.setAnimation(descAnim)
        descAnim.start()
    }

    /**
     * Shows number i, for example R.drawable.bap for i = 3. It grows the image from 1x to 1.5x
     * around its centre and fades it out over 1 s, matching the 1 s gap between ticks.
     */
    fun cutDown(i: Int) {
        if (i <= 0 || i > mCutDownRes.size) {
            return
        }
        if (ActivityUtils.getTopActivity() == null || mInBackground) {
            return
        }
        if (!(ActivityUtils.getTopActivity()!!.localClassName.contains(LiveActivity::class.java.simpleName) || ActivityUtils.getTopActivity()!!.localClassName.contains(LiveRecordActivity::class.java.simpleName))) {
            return
        }
        mLiveHbCutdownNum.visibility = visibility
        mLiveHbCutdownNum.setImageDrawable(resources.getDrawable(mCutDownRes[i - 1]))
        mCutDownAnimationSet = AnimationSet(true)
        val animation1 = ScaleAnimation(1.0f * mAnimatorRatio, 1.5f * mAnimatorRatio, 1.0f * mAnimatorRatio, 1.5f * mAnimatorRatio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation1.duration = 1000
        animation1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Hides the number after each tick so that the last image does not remain on
                // screen.
                mLiveHbCutdownNum.visibility = View.INVISIBLE
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        mCutDownAnimationSet?.addAnimation(animation1)

        val animation2 = AlphaAnimation(1.0f, 0.0f)
        animation2.duration = 1000
        mCutDownAnimationSet?.addAnimation(animation2)
        mLiveHbCutdownNum.startAnimation(mCutDownAnimationSet)
    }

    fun showFinishTips() {
        // Slides in the regular banner and fades out the description if it is showing.
        rbStart(true, false)
    }

    fun rbFinish() {
        // Goes through the handler, so stop or startByRestTime called before it is handled removes
        // the finish notification.
        val msg = mHandler.obtainMessage()
        msg.what = 5
        mHandler.sendMessage(msg)
    }

    fun willBeFinish() {
        mLiveHbStart.visibility = View.GONE
        setBg()
    }

    fun callBackFinish() {
        mCallback?.onRedPacketFinish()
    }

    /**
     * Slide mode moves the banner in from half the screen width to its place, for example 540 to 0
     * px on a 1080 px screen. Otherwise it moves the banner out to the left or fades it out.
     */
    fun rbStart(isSlideMode: Boolean, isIsLast: Boolean) {
        if (isSlideMode) {
            if (mLiveHbCutdownDesc.visibility == View.VISIBLE) {
                val descAlpha = AlphaAnimation(1.0f, 0.0f)
                descAlpha.duration = 300
                mLiveHbCutdownDesc.startAnimation(descAlpha)
                mLiveHbCutdownDesc.visibility = View.INVISIBLE
            }
        }

        if (ActivityUtils.getTopActivity() == null || mInBackground) {
            return
        }
        if (!(ActivityUtils.getTopActivity()!!.localClassName.contains(LiveActivity::class.java.simpleName) || ActivityUtils.getTopActivity()!!.localClassName.contains(LiveRecordActivity::class.java.simpleName))) {
            return
        }

        if (isIsLast) {
            mLiveHbStart.setImageDrawable(resources.getDrawable(R.drawable.bb0))
            // The last banner is drawn only while message 4 is still pending, which is the 2.5 s
            // window after message 3 on non-host devices.
            if (!mHandler.hasMessages(4)) return
        } else {
            mLiveHbStart.setImageDrawable(resources.getDrawable(R.drawable.bax))
        }
        mLiveHbStart.visibility = visibility
        val screenWidth = DensityUtils.getScreenWidth() / 2
        val x0 = (if (isSlideMode) screenWidth else 0).toFloat()
        val x1 = if (isSlideMode) 0.0f else -screenWidth.toFloat()
        mHBStartAnimation = if (!isIsLast && !isSlideMode) {
            AlphaAnimation(1.0f, 0.0f)
        } else {
            TranslateAnimation(x0, x1, 0.0f, 0.0f)
        }
        mHBStartAnimation?.duration = 500
        // A regular slide-in takes 1 s; every other animation takes 0.5 s.
        if (!isIsLast && isSlideMode) {
            mHBStartAnimation?.duration = 1_000
        }
        mHBStartAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (isIsLast) {
                    if (!isSlideMode) {
                        mLiveHbStart.visibility = View.GONE
                    } else {
                        // The last banner slides out 1 s after it slides in. At 0.5 + 1 = 1.5 s,
                        // this is still inside the 2.5 s window, so the check above lets it
                        // through.
                        postDelayed({ rbStart(false, isIsLast) }, 1_000)
                    }
                }
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        mLiveHbStart.startAnimation(mHBStartAnimation)
    }

    /**
     * Cancels any banner or number animation still running and hides those views before the
     * callback.
     */
    fun onRedPacketWillStart() {
        if (mHBStartAnimation?.hasEnded() == false) {
            mHBStartAnimation?.cancel()
            mLiveHbStart.visibility = View.GONE
        }
        if (mCutDownAnimationSet?.hasEnded() == false) {
            mCutDownAnimationSet?.cancel()
            mLiveHbCutdownNum.visibility = View.GONE
        }
        mCallback?.onRedPacketWillStart(0)
    }

    override fun onForeground() {
        this.mInBackground = false
    }

    override fun onBackground() {
        this.mInBackground = true
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the looper of the thread that
     * creates it, here the view's construction thread. It keeps a strong reference to the view.
     */
    class RedPacketHandler(private val preView: LiveRedPacketPreView) : Handler() {

        companion object {
            init {
                ReportUtil.addClassCallTime(-1255795417)
            }
        }

        var mHost = false
        override fun handleMessage(msg: Message?) {
            // The codes are 0 background, 1 description, 2 countdown tick, 3 countdown end, 4
            // delayed start and 5 finish.
            when (msg?.what) {
                0 -> {
                    preView.startBg(msg.arg2)
                }
                1 -> {
                    preView.startDesc()
                }
                2 -> {
                    // Each tick schedules the next with arg1 - 1, and message 3 follows one second
                    // after the tick for 1. For arg1 = 3: 3 shows at 2 s, 2 at 3 s, 1 at 4 s, and
                    // message 3 fires at 5 s.
                    preView.cutDown(msg.arg1)

                    val msg1 = obtainMessage()
                    msg1.what = 2
                    msg1.arg1 = msg.arg1 - 1

                    if (msg1.arg1 > 0) {
                        sendMessageDelayed(msg1, 1_000)
                    } else if (msg1.arg1 == 0) {
                        val msg2 = obtainMessage()
                        msg2.what = 3
                        sendMessageDelayed(msg2, 1_000)
                    }
                }
                3 -> {
                    // The host fires the callback at once. Other viewers first see the banner and
                    // get the callback 2.5 s later.
                    if (mHost) {
                        preView.onRedPacketWillStart()
                    } else {
                        val msg1 = obtainMessage()
                        msg1.what = 4
                        // Message 4 is queued before rbStart, so the hasMessages(4) check inside
                        // rbStart passes.
                        sendMessageDelayed(msg1, 2_500)
                        preView.rbStart(true, true) //主动滑出横幅通知抢红包
                    }
                }
                4 -> {
                    // 当做被动拉取红包处理
                    preView.onRedPacketWillStart()
                }
                5 -> {
                    // 通告这个view 可以收起来了
                    preView.callBackFinish()
                }
            }
        }
    }
}
