/*
 * Runs a red-packet rain inside a live room. initHongbao loads sessions into HongbaoManager, whose
 * callback reports each session, the countdown to its start and its expiry. Before the start,
 * startRedPacketCheck checks whether the user may take part, and showRedPacket starts the preview
 * countdown. When the preview reports the start through onRedPacketWillStart, HBView and the
 * progress bar (hbGoing) run. When HBView finishes, a coupon is claimed after a delay and shown in
 * a full-screen popup whose dismissal resets everything via onRedPacketFinish. The flags isShow,
 * isShowPre and isStart keep one session from being shown or checked twice, and onRedPacketFinish
 * clears them.
 */
package com.quanoto.modules.seeding.live.redpacket

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.modules.seeding.live.play.LiveActivity
import com.quanoto.modules.seeding.live.play.model.LiveCheckInfo
import com.quanoto.modules.seeding.live.redpacket.danmu.HBView
import com.quanoto.modules.seeding.live.redpacket.model.HbSession
import com.quanoto.modules.seeding.live.redpacket.model.RedPack
import com.taobao.codetrack.sdk.util.ReportUtil
import account.AccountService
import account.ServiceRegistry
import app.util.ActivityStack
import app.util.DensityUtils
import app.util.DialogUtils
import app.util.TimeUtils2 as TimeUtils
import app.util.ToastUtils
import app.activity2.ActivityResultListener as ActivityResultCallback
import task.TaskExecutor as DelayedExecutor
import com.quanoto.modules.seeding.live.play.LiveEnterReporter
import app.common.modules.seeding.live.redpacket.HongbaoManager
import com.quanoto.modules.seeding.live.redpacket.LiveRedPacketCallback as RedPacketCallback
import com.quanoto.modules.brick.component.RequestCallbacks
import com.quanoto.R
import com.quanoto.modules.track.TrackHelper
import java.math.BigDecimal
import java.util.HashMap

/**
 * Also serves as the preview's RedPacketCallback (registered in initView), passing some events on
 * to mCallback.
 */
class LiveRedPacketView : FrameLayout, RedPacketCallback {

    lateinit var mLiveHbPreView: LiveRedPacketPreView
    lateinit var mHongbaoManager: HongbaoManager
    var mHBView: HBView? = null
    /**
     * Set once a session is taken on; while true, onSession ignores new sessions until
     * onRedPacketFinish clears it.
     */
    var isShow: Boolean = false
    /**
     * True once the preview countdown is showing; getHbCoupon does nothing without it.
     */
    var isShowPre: Boolean = false
    /**
     * Set as soon as a check begins, so repeated countdown ticks do not start a second check while
     * the first request is pending.
     */
    var isStart: Boolean = false
    var mHbSession: HbSession? = null
    /**
     * Seconds before the start at which the preview begins (plus the preview's extra time); also
     * passed to startByRestTime.
     */
    var mCutDownTime: Int = 5
    var mHBPopupWindow: PopupWindow? = null
    lateinit var mLiveHbGoingLayout: RelativeLayout
    lateinit var mLiveHbProgress: FrameLayout
    lateinit var mLiveHbGoingTv: TextView
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Milliseconds of rain left when the bar starts; mDuration is the full session length and is
     * the denominator for the bar width.
     */
    var mRemain: Long = 0
    var mDuration: Long = 0
    var mCallback: RedPacketCallback? = null
    private var mHost: Boolean = false
    private var mRoomId: Long = 0
    /**
     * Passed unchanged to requestCoupon.
     */
    private var couponSecurityId: String? = null
    var mAskLoginDialog: AskLoginDialog? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-453044882)
            ReportUtil.addClassCallTime(706178702)
            ReportUtil.addClassCallTime(750620470)
        }
    }

    /**
     * Only this constructor sets mCallback; views built from XML need setLiveRedPacketCallback.
     */
    constructor(callback: RedPacketCallback?, context: Context) : super(context) {
        mCallback = callback
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Scales the bar to the remaining fraction of 157dp: mRemain 6000, mDuration 10000 gives "6s"
     * and a width of 0.6 × 157dp. Any earlier timer is cancelled first so only one timer drives
     * the bar; it ticks every 250 ms.
     */
    private fun hbGoing() {
        mLiveHbGoingLayout.visibility = View.VISIBLE
        mLiveHbGoingTv.text = "${(mRemain / 1000).toInt()}s"
        mLiveHbProgress.layoutParams.width = (mRemain * 1.0 / mDuration * DensityUtils.dp2px(157f)).toInt()
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
            mCountDownTimer = null
        }
        mCountDownTimer = object : CountDownTimer(mRemain, 250) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds half up to whole seconds: 2500 ms shows "3s", 2499 ms shows "2s".
                val intRemain = BigDecimal(millisUntilFinished).divide(BigDecimal(1000))
                    .setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
                mLiveHbGoingTv.text = "${intRemain}s"
                mLiveHbProgress.layoutParams.width =
                    (millisUntilFinished * 1.0 / mDuration * DensityUtils.dp2px(157f)).toInt()
            }

            // Empties the bar when time runs out.
            override fun onFinish() {
                mLiveHbGoingTv.text = "0s"
                mLiveHbProgress.layoutParams.width = 0
            }
        }.start()
    }

    /**
     * Dismissing fires the popup's dismiss listener, which calls onRedPacketFinish, so this also
     * resets the rain state.
     */
    fun clearHBPopupWindow() {
        if (mHBPopupWindow != null && mHBPopupWindow!!.isShowing) {
            mHBPopupWindow?.dismiss()
        }
    }

    fun end() {
        mLiveHbPreView.showFinishTips()
    }

    /**
     * Ignored here; tips only go outward through mCallback in the check results.
     */
    override fun onInteractionTipShow(tip: String?, time: Long, id: Long) {
    }

    override fun getExtInfo(isFromCountDown: Boolean) {
        mCallback?.getExtInfo(isFromCountDown)
    }

    /**
     * Does nothing unless a session is shown in the preview. A logged-out user gets the result
     * popup with an empty RedPack and no request. Otherwise the coupon is requested: success shows
     * the response, and failure shows an empty RedPack. In all three paths, dismissing the popup
     * ends the session.
     */
    fun getHbCoupon(type: Int) {
        if (mHbSession == null || !isShow || !isShowPre) {
            return
        }
        val loginService = ServiceRegistry.getService(
            AccountService::class.java
        )
        if (!loginService.isLogin) {
            mLiveHbPreView.willBeFinish()
            val shareLiveCouponDialog = ShareLiveCouponDialog(context)
            shareLiveCouponDialog.setData(RedPack())
            // Full-screen and focusable; with outside touches off, only the dialog itself can
            // dismiss it.
            mHBPopupWindow = PopupWindow(
                shareLiveCouponDialog,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true
            )
            mHBPopupWindow?.isTouchable = true
            mHBPopupWindow?.isOutsideTouchable = false
            mHBPopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    if (context != null) {
                        onRedPacketFinish()
                    }
                }
            })
            shareLiveCouponDialog.setPopupWindow(mHBPopupWindow)
            // Requires the view to have been created with an Activity context, because of the
            // cast.
            mHBPopupWindow?.showAtLocation(
                (context as Activity).window.decorView as FrameLayout,
                Gravity.CENTER,
                0,
                DensityUtils.dp2px(10f)
            )
            return
        }
        // Session type and id are narrowed to Int; a null value is sent as 0.
        LiveEnterReporter.requestCoupon(
            mRoomId.toString(),
            mHbSession?.type?.toInt() ?: 0,
            mHbSession?.id?.toInt() ?: 0,
            type,
            couponSecurityId,
            RequestCallbacks.LifefulRequestCallback1(object : RequestCallbacks.RequestCallback2<RedPack?> {
                override fun onSuccess(rpResponse: RedPack?) {
                    mLiveHbPreView.willBeFinish()
                    val shareLiveCouponDialog = ShareLiveCouponDialog(context)
                    shareLiveCouponDialog.setData(rpResponse)
                    mHBPopupWindow = PopupWindow(
                        shareLiveCouponDialog,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true
                    )
                    mHBPopupWindow?.isTouchable = true
                    mHBPopupWindow?.isOutsideTouchable = false
                    mHBPopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            if (context != null) {
                                onRedPacketFinish()
                            }
                        }
                    })
                    shareLiveCouponDialog.setPopupWindow(mHBPopupWindow)
                    mHBPopupWindow?.showAtLocation(
                        (context as Activity).window.decorView as FrameLayout,
                        Gravity.CENTER,
                        0,
                        DensityUtils.dp2px(10f)
                    )
                }

                override fun onFail(code: Int, msg: String) {
                    mLiveHbPreView.willBeFinish()
                    val shareLiveCouponDialog = ShareLiveCouponDialog(context)
                    shareLiveCouponDialog.setData(RedPack())
                    mHBPopupWindow = PopupWindow(
                        shareLiveCouponDialog,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true
                    )
                    mHBPopupWindow?.isTouchable = true
                    mHBPopupWindow?.isOutsideTouchable = false
                    mHBPopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            if (context != null) {
                                onRedPacketFinish()
                            }
                        }
                    })
                    shareLiveCouponDialog.setPopupWindow(mHBPopupWindow)
                    mHBPopupWindow?.showAtLocation(
                        (context as Activity).window.decorView as FrameLayout,
                        Gravity.CENTER,
                        0,
                        DensityUtils.dp2px(10f)
                    )
                }
            }, context)
        )
    }

    /**
     * Reports an expired session. The page column depends on whether this is the host side.
     */
    fun hbFailedAlarm(hbSession: HbSession, isShareLiveVideo: Boolean) {
        val args = HashMap<String?, String?>(10)
        args["index1"] = "红包雨过期"
        args["liveRoomId"] = "" + mRoomId.toString()
        args["host"] = mHost.toString()
        args["hbId"] = hbSession.id.toString()
        val column = if (mHost) "recordPage" else "liveshowpage"
        TrackHelper.sendMonitorAlarmWithTotal(context, column, "redEnvelopedRain", "-1", "红包雨过期", args, isShareLiveVideo, 1)
    }

    /**
     * A null list changes nothing. Otherwise it resets the manager, stores the room data, installs
     * both callbacks, and only then loads the sessions. initView must already have set mHBView.
     */
    fun initHongbao(
        list: List<HbSession>?,
        roomId: Long,
        isHost: Boolean,
        couponSecurityId: String?
    ) {
        if (list == null)
            return
        mHongbaoManager.reset()
        mRoomId = roomId
        mHost = isHost
        this.couponSecurityId = couponSecurityId
        isShow = false
        mLiveHbPreView.setHost(isHost)
        mHBView!!.setHBViewCallBack(object : HBView.HBViewCallBack {
            // Lock further taps and stop the bar, then claim 1500 ms later. The alive check
            // ties the delayed claim to the context's lifecycle.
            override fun onFinish(type: Int) {
                // Blocks further taps, hides and stops the bar, and switches the preview to its
                // finish tips before the delayed claim.
                mHBView!!.isClickable = false
                mLiveHbGoingLayout.visibility = View.GONE
                if (mCountDownTimer != null) {
                    mCountDownTimer!!.cancel()
                    mCountDownTimer = null
                }
                end()
                DelayedExecutor.getInstance().postDelayed(
                    Runnable {
                        if (context != null && ActivityStack.isActivityAlive(context)) {
                            getHbCoupon(type)
                        }
                    }, 1500
                )
            }

            // Taps only prompt logged-out users to log in; the claim itself comes from onFinish.
            override fun onClick() {
                if (!ServiceRegistry.getService(AccountService::class.java).isLogin()) {
                    showLoginDialog("登录后才能抢红包哦", "算了,不要了")
                }
            }
        })
        mHongbaoManager.setCallback(object : HongbaoManager.Callback {
            // remainTime = startTime − now + duration, in ms. With start = now+20000 and duration
            // 10000, remainTime is 30000 > duration, so the session has not begun: the manager
            // counts down and the full duration is kept. With start = now−4000, remainTime is
            // 6000, so the rain is already running: the check starts at restTime 0 and mRemain is
            // 6000. Otherwise the session is over and isShow is cleared. Each branch marks the
            // session done.
            override fun onSession(session: HbSession) {
                // Runs before the isShow test: dismissing a leftover coupon popup triggers
                // onRedPacketFinish, which clears isShow so the new session can proceed.
                clearHBPopupWindow()
                if (isShow)
                    return
                isShow = true
                val remainTime = session.startTime - TimeUtils.getServerTime() + session.duration
                mDuration = session.duration
                if (remainTime > session.duration) {
                    mHongbaoManager.startCountDown(session.startTime)
                    mHBView!!.initDanmuTime(session.duration)
                    mHbSession = session
                    mRemain = session.duration
                } else if (remainTime in 1..session.duration) {
                    mHBView!!.initDanmuTime(remainTime)
                    mHBView!!.isClickable = true
                    mHbSession = session
                    if (!isShowPre && !isStart) {
                        startRedPacketCheck(0)
                    }
                    mRemain = remainTime
                } else {
                    isShow = false
                }
                session.done = true
            }

            override fun onExpired(session: HbSession?) {
                if (session == null) {
                    return
                }
                hbFailedAlarm(session, false)
            }

            // s is the time until the start, truncated to whole seconds. At exactly 12 s it asks
            // for extra info. From mCutDownTime plus the preview's extra time (for example 5 + 3 =
            // 8 s) it starts the check once.
            override fun onCountDown(time: Long, until: Long) {
                clearHBPopupWindow()
                val s = until / 1000
                if (s == 12L) {
                    getExtInfo(true)
                }
                if (s <= mCutDownTime + mLiveHbPreView.getExtraTime()) {
                    // isShowed keeps a session that has already been shown from being shown again.
                    if (!isShowPre && mHbSession != null && !mHbSession!!.isShowed) {
                        if (!isStart) {
                            startRedPacketCheck(s.toInt())
                        }
                    }
                    // At 5 s, a logged-out viewer in LiveActivity is prompted to log in with the
                    // dialog's default texts.
                    if (s == 5L) {
                        if (!ServiceRegistry.getService(AccountService::class.java).isLogin() && ActivityStack.getCurrentActivity() is LiveActivity) {
                            showLoginDialog("", "")
                        }
                    }
                }
            }

            override fun finish() {
            }
        })
        mHongbaoManager.load(list)
    }

    /**
     * Every constructor calls this, so the lateinit views and the manager exist before any other
     * method runs.
     */
    fun initView() {
        inflate(context, R.layout.item_live_hb_container, this)
        mHBView = findViewById(R.id.hb_view)
        mLiveHbPreView = findViewById(R.id.live_hb_pre_view)
        mLiveHbGoingLayout = findViewById(R.id.live_hb_going)
        mLiveHbProgress = findViewById(R.id.live_hb_progress)
        mLiveHbGoingTv = findViewById(R.id.live_hb_going_tv)
        mLiveHbPreView.setRPCallBack(this)
        mHongbaoManager = HongbaoManager()
        // A click listener makes the container clickable, so it takes taps instead of passing them
        // to views beneath.
        setOnClickListener(NoopClickListener)
    }

    /**
     * Central reset, reached from popup dismissal, failed checks and the host path. It clears all
     * three flags, notifies the outer callback, then stops the bar, manager, preview and HBView.
     */
    override fun onRedPacketFinish() {
        isShow = false
        isShowPre = false
        isStart = false
        if (mCallback != null) {
            mCallback!!.onRedPacketFinish()
        }
        mHBView!!.isClickable = false
        mLiveHbGoingLayout.visibility = View.GONE
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
            mCountDownTimer = null
        }
        mHongbaoManager.stop()
        mLiveHbPreView.stop()
        mHBView!!.stop()
    }

    /**
     * Called by the preview when the rain begins. The host ends at once and never sees the rain;
     * viewers get a tappable HBView and the progress bar.
     */
    override fun onRedPacketWillStart(sessionId: Long) {
        if (mHost) {
            onRedPacketFinish()
            return
        }
        mHBView!!.isClickable = true
        mHBView!!.start()
        hbGoing()
    }

    /**
     * Only resets the manager.
     */
    fun release() {
        mHongbaoManager.reset()
    }

    fun setLiveRedPacketCallback(callback: RedPacketCallback?) {
        mCallback = callback
    }

    /**
     * Does nothing if a dialog is already showing. Empty title or rightText leave the dialog's own
     * defaults. The left button closes the dialog; the other opens login with request code −1.
     */
    fun showLoginDialog(title: String?, rightText: String) {
        if (mAskLoginDialog != null && mAskLoginDialog!!.isShowing) {
            return
        }
        mAskLoginDialog = AskLoginDialog(context, R.style.AskLoginDialogStyle)
        mAskLoginDialog?.setOnButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.id == R.id.tv_left) {
                    DialogUtils.dismiss(mAskLoginDialog)
                } else if (v.id == R.id.buy_view_2) {
                    startLoginActivity(-1)
                    DialogUtils.dismiss(mAskLoginDialog)
                }
            }
        })
        if (!TextUtils.isEmpty(title)) {
            mAskLoginDialog?.setMessage(title)
        }
        if (!TextUtils.isEmpty(rightText)) {
            mAskLoginDialog?.setCancelText(rightText)
        }
        if (mAskLoginDialog != null && !mAskLoginDialog!!.isShowing) {
            DialogUtils.show(mAskLoginDialog)
        }
    }

    /**
     * Needs mHbSession to be set. It tells the outer callback first, then starts the preview from
     * restTime, sets both flags and marks the session shown.
     */
    fun showRedPacket(restTime: Int) {
        if (mCallback != null) {
            mCallback!!.onRedPacketWillStart(mHbSession!!.id)
        }
        mLiveHbPreView.startByRestTime(restTime, mCutDownTime, mHbSession!!.isVipPrivileged)
        isShowPre = true
        isShow = true
        mHbSession?.isShowed = true
    }

    /**
     * Acts only on RESULT_OK for the same request code. After 1200 ms it ends the session with a
     * toast if it is already over; otherwise it reruns the eligibility check, and a failed result
     * ends the session and sends the tips on. A failed request is ignored.
     */
    fun startLoginActivity(requestCode: Int) {
        val loginService = ServiceRegistry.getService(
            AccountService::class.java
        )
        loginService.login(context, null, requestCode,
        ActivityResultCallback { receivedRequestCode, resultCode, _ ->
            if (Activity.RESULT_OK == resultCode && receivedRequestCode == requestCode) {
                DelayedExecutor.getInstance().postDelayed(Runnable {
                    // Example: a start 15000 ms ago with a duration of 10000 gives −15000 + 10000
                    // = −5000, so the session is over.
                    val startTime = mHbSession!!.startTime - TimeUtils.getServerTime()
                    if (startTime + mHbSession!!.duration < 0) {
                        //红包已结束
                        onRedPacketFinish()
                        clearHBPopupWindow()
                        ToastUtils.show("本场红包雨已结束，请下次再参与哦")
                        return@Runnable
                    }
                    val hbId = mHbSession!!.id
                    LiveEnterReporter.checkRedPacket(
                        hbId, 2,
                        RequestCallbacks.LifefulRequestCallback1(object : RequestCallbacks.RequestCallback2<LiveCheckInfo> {
                            override fun onSuccess(checkInfo: LiveCheckInfo) {
                                if (!checkInfo.checkRes) {
                                    onRedPacketFinish()
                                    clearHBPopupWindow()
                                    if (mCallback != null) {
                                        mCallback?.onInteractionTipShow(
                                                checkInfo.tips,
                                            mHbSession!!.startTime - TimeUtils.getServerTime() + mHbSession!!.duration, mHbSession!!.id
                                        )
                                    }
                                }
                            }

                            override fun onFail(code: Int, msg: String?) {

                            }
                        }, context)
                    )
                }, 1200)
            }
        })
    }

    /**
     * The host skips the server check. For a logged-in viewer, a passing check or a failed request
     * both show the preview, while a failing check ends the session and sends the tips with the
     * remaining ms. Logged-out viewers see the preview directly and are prompted to log in later.
     */
    fun startRedPacketCheck(restTime: Int) {
        isStart = true
        if (mHost) {
            showRedPacket(restTime)
            return
        }
        if (ServiceRegistry.getService(AccountService::class.java).isLogin()) {
            val hbId = mHbSession!!.id
            LiveEnterReporter.checkRedPacket(
                hbId, 2,
                RequestCallbacks.LifefulRequestCallback1(object : RequestCallbacks.RequestCallback2<LiveCheckInfo> {
                        override fun onSuccess(rpResponse: LiveCheckInfo) {
                        if (rpResponse.checkRes) {
                            showRedPacket(restTime)
                        } else {
                            onRedPacketFinish()
                            clearHBPopupWindow()
                            if (mCallback != null) {
                                mCallback?.onInteractionTipShow(
                                        rpResponse.tips, mHbSession!!.startTime - TimeUtils.getServerTime() + mHbSession!!.duration, mHbSession!!.id
                                )
                            }
                        }
                    }

                    override fun onFail(code: Int, msg: String) {
                        showRedPacket(restTime)
                    }

                }, context)
            )
        } else {
            showRedPacket(restTime)
        }
    }
}
