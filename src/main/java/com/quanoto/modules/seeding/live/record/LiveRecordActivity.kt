/*
 * Runs the anchor's side of a live broadcast: it pushes the camera stream through TBPushInstance,
 * shows the room's chat, likes, announcement, red packets and lottery tips, and handles mic links
 * with fans. initData reads the room model from the intent, builds the push instance in
 * initArtcSDK and schedules startLive. After that the activity mostly reacts to callbacks from the
 * push SDK, the chat managers and LiveRoomRequestPresenter. Several flags are shared across these
 * paths: isLiveFinished, mLiveOffLineNum, mLinkStarted/mFansAccepted and mHasSetBeauty. The
 * session ends through loadOfflineRecord, whose success swaps the screen for an inflated summary
 * stub.
 */
package com.quanoto.modules.seeding.live.record

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.drawable.ScalingUtils
import com.quanoto.annotation.page.PageName
import com.quanoto.base.service.LiveVideoService
import account.AccountService
import account.ServiceRegistry
import app.util.StatusBarHelper
import com.quanoto.base.util.ObjectUtils
import com.quanoto.common.utils.NetworkUtils
import app.util.PreferenceUtils
import app.util.DensityUtils
import app.util.TimeUtils2
import app.util.ToastUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.alarm.time.TimeDelta
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.brick.component.net.CallbackWrapper
import com.quanoto.modules.brick.component.net.JsonResponseCallback
import com.quanoto.modules.brick.component.net.ResponseCallback
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.event.NetworkChangeEvent
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.seeding.live.LiveStatsUtil
import com.quanoto.modules.seeding.live.chat.LiveChatManager
import com.quanoto.modules.seeding.live.chat.biz.KLChatAdapter
import com.quanoto.modules.seeding.live.chat.lib.CharReloadListener
import com.quanoto.modules.seeding.live.chat.lib.KLLiveChatView
import com.quanoto.modules.seeding.live.chat.model.ChatTopMsg
import com.quanoto.modules.seeding.live.chat.nim.ChatRoomListener
import com.quanoto.modules.seeding.live.chat.nim.NimChatRoomManager
import com.quanoto.modules.seeding.live.chat.nim.model.AccountMessage
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessageList
import com.quanoto.modules.seeding.live.chat.nim.model.LiveCountModel
import com.quanoto.modules.seeding.live.heart.HeartLayout
import com.quanoto.modules.seeding.live.heart.HeartLayoutManager
import com.quanoto.modules.seeding.live.linkmic.LinkMicManager
import com.quanoto.modules.seeding.live.linkmic.LinkMicMsg
import com.quanoto.modules.seeding.live.linkmic.LinkMicTimeTextView
import com.quanoto.modules.seeding.live.myliverecord.LiveRecordRequest
import com.quanoto.modules.seeding.live.myliverecord.model.LiveRecordOfflineModel
import com.quanoto.modules.seeding.live.myliverecord.model.RoomInfoForRecordView
import com.quanoto.modules.seeding.live.play.LiveApi
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupGoodsModel
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupVipCardModel
import com.quanoto.modules.seeding.live.play.model.AnnouncementModel
import com.quanoto.modules.seeding.live.play.model.LimitedTimeInfo
import com.quanoto.modules.seeding.live.play.model.LiveExtInfoDate
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData
import com.quanoto.modules.seeding.live.play.model.Lotterty
import com.quanoto.modules.seeding.live.record.presenter.LiveRoomRequestPresenter
import com.quanoto.modules.seeding.live.record.presenter.TBLiveStatManager
import com.quanoto.modules.seeding.live.record.presenter.TBPushInstance
import com.quanoto.modules.seeding.live.record.view.RightControlView
import com.quanoto.modules.seeding.live.record.view.TBBeautifyView
import com.quanoto.modules.seeding.live.record.view.TimeTextView
import com.quanoto.modules.seeding.live.redpacket.LiveRedPacketCallback
import com.quanoto.modules.seeding.live.redpacket.LiveRedPacketView
import com.quanoto.modules.seeding.live.redpacket.model.HbSession
import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyHideListener
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.seeding.R
import com.bradelor.dialog.CommonDialog
import com.bradelor.shape.ShapeLinearLayout
import com.bradelor.shape.ShapeTextView
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.artc.api.ArtcStats
import com.taobao.codetrack.sdk.util.ReportUtil
import com.taobao.living.api.TBConstants
import com.ut.device.UTDevice
import de.greenrobot.event.EventBus
import java.io.Serializable
import org.json.JSONObject
import org.webrtc.SurfaceViewRenderer

/**
 * Acts as the presenter's response view, the chat listener, the chat reload listener and the
 * red-packet callback all at once, so most of its public methods are entered from those
 * collaborators and not from its own code.
 */
@PageName(name = "recordPage")
class LiveRecordActivity : BaseCompatActivity(), CharReloadListener, ChatRoomListener,
        ILiveRecordContact.ILiveRecordRespView, LiveRedPacketCallback {
    /**
     * Read from the "anchorId" extra and shown as the room number text in the top bar and in the
     * finish summary.
     */
    private var anchorId: Int = 0
    /**
     * Copied from chatRoomInfo.chatMode when the room detail loads. 0 selects the
     * NimChatRoomManager path and any other value selects LiveChatManager, and onChatReload and
     * onDestroy branch the same way.
     */
    private var chatMode: Int = 0
    private var chatRoomManager: LiveChatManager? = null
    private var detailData: LiveRoomDetailData? = null
    /**
     * Once true, back and finish skip their confirmation dialogs, and the reload button no longer
     * restarts the loading spinner.
     */
    private var isLiveFinished: Boolean = false
    /**
     * Route parameter from the intent. Many methods dereference it with !!, so initData finishes
     * the activity before anything else runs when it is missing.
     */
    var liveModel: RoomInfoForRecordView? = null
    private var liveStatManager: TBLiveStatManager? = null
    private var mAnnouncementContent: String? = null
    private var mAnnouncementLayout: View? = null
    private var mAnnouncementTv: TextView? = null
    private var mChatRoomManager: NimChatRoomManager? = null
    private var mChatView: KLLiveChatView<ChatMessage, KLChatAdapter>? = null
    /**
     * True only after the SDK reports onLinkSucceed for the current link. linkEnd uses it to
     * choose endLinkLive over cancelLinkLive.
     */
    private var mFansAccepted: Boolean = false
    /**
     * Combined red-packet list handed to LiveRedPacketView. It is rebuilt by initRedPacket and
     * prepended to by onRedPacketPush.
     */
    private var mHBsessions: MutableList<HbSession>? = null
    /**
     * Guards the one-time application of the stored whiten and buff levels. It is cleared on
     * stream errors and in onStop so the next onSuccess applies them again.
     */
    private var mHasSetBeauty: Boolean = false
    private var mHeartLayoutManager: HeartLayoutManager? = null
    /**
     * Layout choice passed to startLink. onLinkSucceed turns it into the boolean mUserOpenId/peer
     * mix flag by comparing it with 1.
     */
    private var mLayoutType: Int? = null
    private var mLinkEndTv: TextView? = null
    private var mLinkMicCallBack: LinkMicCallback? = null
    /**
     * Queue size shown on the link-mic button. It is set from queryLinkMicNum and from onLinkMic,
     * and lowered by one when a link succeeds.
     */
    private var mLinkMicNum: Int = 0
    private var mLinkPeerID: String? = null
    /**
     * Set when a link request is sent, before the fan answers. Together with mFansAccepted it
     * gives the three states that hasLinkMicWithFans reports.
     */
    private var mLinkStarted: Boolean = false
    /**
     * Server time when the current link connected, used as the start of the link timer.
     */
    private var mLinkStartedTime: Long = 0
    private var mLinkTimeTv: LinkMicTimeTextView? = null
    private var mLinkView: RelativeLayout? = null
    /**
     * Marks which offline request is in flight: 0 for a manual finish, 1 for the automatic end at
     * the duration limit, 2 after the anchor confirms the exit dialog. onOfflineFailed reacts
     * differently to each value.
     */
    private var mLiveOffLineNum: Int = 0
    private var mLiveRedPacketView: LiveRedPacketView? = null
    /**
     * Makes sure the one-hour warning banner is shown at most once per activity instance, even if
     * the anchor closes it.
     */
    private var mLiveRemindHasShow: Boolean = false
    var mPushInstance: TBPushInstance? = null
    private var mRecordTipHelper: LiveRecordTipHelper? = null
    private var mRotationAnimator: ObjectAnimator? = null
    private var mViewFinishLive: ShapeTextView? = null
    var requestPresenter: LiveRoomRequestPresenter? = null
    /**
     * Device id from UTDevice. It must be set before initArtcSDK because TBPushInstance is built
     * with it and startLinkMix uses it as the local id.
     */
    private var mUserOpenId: String = ""
    /**
     * Starts true so the first successful push reports a success alarm. Each error or retry sets
     * it true again, so only the first success after a failure is reported.
     */
    private var mNeedSendSuccessAlarm: Boolean = true
    /**
     * Started when a reload is requested. showPushStreamErrorView uses its elapsed value to decide
     * whether to delay the error view.
     */
    private var timeDelta: TimeDelta = TimeDelta()
    /**
     * Posted with a delay on the loading ImageView so the error view can be shown later.
     * hidePushStreamErrorView and onDestroy remove it from that same view.
     */
    private val showErrorRunnable: Runnable = Runnable { showPushStreamErrorView() }

    /**
     * Receives the result of one startLink request. onSuccess fires from onLinkSucceed, and onFail
     * fires on refusal, call failure, timeout or cancel.
     */
    interface LinkMicCallback {
        fun onFail()

        fun onSuccess()
    }

    companion object {
        const val LIVE_RECORD_PARAM = "live_record_param"

        init {
            ReportUtil.addClassCallTime(-1610351044)
            ReportUtil.addClassCallTime(-625719839)
            ReportUtil.addClassCallTime(-1046531190)
            ReportUtil.addClassCallTime(706178702)
            ReportUtil.addClassCallTime(-380633987)
            ReportUtil.addClassCallTime(80236164)
        }

        /**
         * Opens the record page through the Router with the anchor id and the serialized room
         * info.
         */
        fun launch(context: Context, anchorId: Int, liveRecordParam: RoomInfoForRecordView) {
            // Clears the purchase info on the room detail before the model is put into the intent,
            // so that data is not carried into the page.
            liveRecordParam.roomDetail?.setLivePurchaseInfo(null)
            Router.with(context).toPage("recordPage").putExtra("anchorId", anchorId)
                    .putExtra(LIVE_RECORD_PARAM, liveRecordParam)
                    .putExtra("com_quanoto_modules_track_skip_action", null as Serializable?).start()
        }
    }

    /**
     * Registers for EventBus only if not already registered, because a second register call would
     * fail. It also sets window brightness to 0.7 and disables swipe-back so a swipe cannot leave
     * the broadcast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        window.addFlags(128)
        val params = window.attributes
        params.screenBrightness = 0.7f
        window.attributes = params
        setSwipeBackEnable(false)
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_live_record
    }

    /**
     * Wires the static controls: back, the chat view, the like button and the remaining-time
     * banner close button. It also creates the red-packet view and the tip helper, which later
     * callbacks rely on being non-null.
     */
    override fun bindView() {
        findViewById<ImageView>(R.id.live_iv_back).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                onBackPressed()
            }
        })
        mChatView = findViewById(R.id.live_chat_view)
        mChatView?.setCharReloadListener(this)
        mChatView?.setAdapter(KLChatAdapter())
        // Sets the chat buffer time and then calls setUp, after the adapter and the reload
        // listener are attached.
        mChatView?.setBufferTime(200)
        mChatView?.setUp()
        mLiveRedPacketView = LiveRedPacketView(this, this)
        findViewById<HeartLayout>(R.id.live_room_hl_heart).setHeartResId()
        findViewById<ImageView>(R.id.live_room_zan_iv).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                findViewById<ImageView>(R.id.live_room_zan_iv).performHapticFeedback(0, 2)
                LiveStatsUtil.trackZanClick(view)
                // The heart manager exists only after onLiveRoomDetailDataLoad, so a tap before
                // the detail loads only gives haptic feedback and tracking.
                mHeartLayoutManager?.onClick()
            }
        })
        findViewById<LinearLayout>(R.id.live_remaining_time_close).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                findViewById<LinearLayout>(R.id.live_remaining_time_remind).visibility = 8
            }
        })
        mRecordTipHelper = LiveRecordTipHelper(findViewById<View>(R.id.live_record_tip_container))
    }

    override fun initPresenter() {
        requestPresenter = LiveRoomRequestPresenter()
        requestPresenter?.bindView(this)
    }

    /**
     * Builds the push instance for the chosen stream mode and attaches its push, link and stats
     * listeners. All SDK-driven behaviour of the activity is connected here.
     */
    private fun initArtcSDK(mode: TBConstants.PushStreamMode) {
        val envSwitch = PreferenceUtils.getString("MtopEnvSwitch", "online")
        // Maps the stored environment switch to the SDK environment index: "pre" gives 1, "test"
        // gives 2, and anything else, including the default "online", gives 0.
        val useEnv = if ("pre" == envSwitch) 1 else if ("test" == envSwitch) 2 else 0
        mPushInstance = TBPushInstance(this, mUserOpenId, TBConstants.Role.ANCHOR, mode, useEnv)
        mPushInstance?.enableFaceBeauty()
        if (!mHasSetBeauty) {
            // Stored beauty levels are percentages scaled to 0..1. With the defaults, whiten
            // becomes 0 / 100 = 0.0 and buff becomes 50 / 100 = 0.5.
            mPushInstance?.setBeautyParam(TBConstants.BeautyType.SKIN_WHITEN, PreferenceUtils.getInt("beauty_white", 0) / 100.0f)
            mPushInstance?.setBeautyParam(TBConstants.BeautyType.SKIN_BUFF, PreferenceUtils.getInt("beauty_buffing", 50) / 100.0f)
            mHasSetBeauty = true
        }
        mPushInstance?.disableFrontCameraMirror()
        mPushInstance?.setPushListener(object : TBPushInstance.PushListener {
            // On a failed reconnect it reports the alarm and re-arms the success alarm. It then
            // shows the reload UI, ends any mic link and marks beauty as unset so the next
            // onSuccess applies it again.
            override fun onReconnectError(map: Map<Any, Any>?) {
                val logStr = if (map != null) "onReconnectError:" + JsonUtils.toJSONString(map) else "onReconnectError"
                sendAlarm("onReconnectError", logStr, false)
                mNeedSendSuccessAlarm = true
                showPushStreamErrorView()
                linkEnd()
                mHasSetBeauty = false
            }

            // Called on each successful push. It clears the error UI, reports success once per
            // failure cycle and re-applies beauty if an error or onStop cleared the flag.
            override fun onSuccess() {
                hidePushStreamErrorView()
                if (mNeedSendSuccessAlarm) {
                    sendAlarm("onReconnectSucceed", "onReconnectSucceed", true)
                    mNeedSendSuccessAlarm = false
                }
                if (!mHasSetBeauty) {
                    mPushInstance?.setBeautyParam(TBConstants.BeautyType.SKIN_WHITEN, PreferenceUtils.getInt("beauty_white", 0) / 100.0f)
                    mPushInstance?.setBeautyParam(TBConstants.BeautyType.SKIN_BUFF, PreferenceUtils.getInt("beauty_buffing", 50) / 100.0f)
                    mHasSetBeauty = true
                }
            }

            // Handles a retry the same way as a reconnect error, except that the alarm text
            // carries no error map.
            override fun onConnectionRetry() {
                sendAlarm("onConnectionRetry", "onConnectionRetry", false)
                mNeedSendSuccessAlarm = true
                showPushStreamErrorView()
                linkEnd()
                mHasSetBeauty = false
            }
        })
        mPushInstance?.setPreviewContainer(findViewById<RelativeLayout>(R.id.video_view))
        // Resumes streaming on the new instance right away. onStart does the same on later returns
        // to the foreground.
        if (mPushInstance != null) {
            mPushInstance?.resumeStreaming()
        }
        mPushInstance?.setLinkLiveListener(object : TBPushInstance.LinkLiveListener {
            // Runs when the fan accepts. It marks the link as accepted, notifies the caller,
            // starts the link timer from server time and starts mixing the two streams.
            override fun onLinkSucceed(peerId: String?) {
                mFansAccepted = true
                if (mLinkMicCallBack != null) {
                    mLinkMicCallBack?.onSuccess()
                }
                findViewById<View>(R.id.live_link_mic_small).visibility = 0
                mLinkStartedTime = TimeUtils2.getServerTime()
                mLinkTimeTv?.setLinkStartTime(mLinkStartedTime)
                mLinkTimeTv?.startTimer()
                if (mPushInstance != null) {
                    mPushInstance?.startLinkMix(mUserOpenId, peerId, mLayoutType == 1)
                }
                // Re-add both renderers so the remote one is drawn above the local preview
                val renderer = findViewById<RelativeLayout>(R.id.video_view)?.getChildAt(0) as SurfaceViewRenderer
                findViewById<RelativeLayout>(R.id.video_view)?.removeView(renderer)
                renderer.setZOrderMediaOverlay(false)
                findViewById<RelativeLayout>(R.id.video_view)?.addView(renderer)
                val linkRenderer = mLinkView?.getChildAt(0) as SurfaceViewRenderer
                mLinkView?.removeView(linkRenderer)
                linkRenderer.setZOrderMediaOverlay(true)
                mLinkView?.addView(linkRenderer)
                // Tells the server that the link started. Both results are ignored.
                LinkMicManager.notifyLinkStart(detailData?.roomId, mLinkPeerID, object : ResponseCallback<Any> {
                    override fun onSuccess(result: Any?) {
                    }

                    override fun onFail(code: Int, msg: String?) {
                    }
                })
                // One fan has left the queue to join the link, so the shown queue count drops by
                // one.
                mLinkMicNum = mLinkMicNum - 1
                updateLinkMicOnNum()
                sendAlarm("onLinkSucceed", "onLinkSucceed", true)
            }

            // Refusal, call failure, timeout and cancel all tear down the link with linkEnd, show
            // a toast and call the caller's onFail. Only call failure and timeout send a failure
            // alarm.
            override fun onLinkRefused() {
                linkEnd()
                ToastUtils.show("\u8fde\u9ea6\u5931\u8d25\uff0c\u5bf9\u65b9\u62d2\u7edd")
                if (mLinkMicCallBack != null) {
                    mLinkMicCallBack?.onFail()
                }
            }

            override fun onLinkEnd() {
                linkEnd()
                ToastUtils.show("\u5df2\u7ed3\u675f\u8fde\u9ea6")
                sendAlarm("onLinkEnd", "onLinkEnd", true)
            }

            override fun onLinkMessage(peerId: String?, extension: String?) {
            }

            override fun onLinkCallFailed(peerId: String?, errorCode: Int) {
                linkEnd()
                ToastUtils.show("\u8fde\u9ea6\u5931\u8d25\uff0c\u5bf9\u65b9\u672a\u5e94\u7b54\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
                if (mLinkMicCallBack != null) {
                    mLinkMicCallBack?.onFail()
                }
                // Puts the peer id and error code into the alarm log as JSON so the failure can be
                // traced.
                val map = mapOf("peerId" to peerId, "errorCode" to errorCode)
                sendAlarm("onLinkCallFailed", "onLinkCallFailed:" + JsonUtils.toJSONString(map), false)
            }

            override fun onLinkTimeout() {
                linkEnd()
                ToastUtils.show("\u8fde\u9ea6\u5931\u8d25\uff0c\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
                if (mLinkMicCallBack != null) {
                    mLinkMicCallBack?.onFail()
                }
                sendAlarm("onLinkTimeOut", "onLinkTimeOut", false)
            }

            override fun onLinkCanceled() {
                linkEnd()
                ToastUtils.show("\u8fde\u9ea6\u5931\u8d25\uff0c\u5bf9\u65b9\u5df2\u53d6\u6d88")
                if (mLinkMicCallBack != null) {
                    mLinkMicCallBack?.onFail()
                }
            }
        })
        // Forwards each RTC stats sample to the stat manager. liveStatManager is created at the
        // end of initData, so samples that arrive before then are dropped.
        mPushInstance?.setRtcStatsListener(object : TBPushInstance.RtcStatsListener {
            override fun onStats(stats: ArtcStats?) {
                liveStatManager?.updateStats(stats)
            }
        })
    }

    /**
     * Reads the intent, fills the top bar and resolves the room detail, either from the model or
     * from the network. It then creates the push instance, schedules the stream start and installs
     * the duration-limit watcher.
     */
    override fun initData() {
        var delay = 0L
        anchorId = intent.getIntExtra("anchorId", 0)
        liveModel = intent.getSerializableExtra(LIVE_RECORD_PARAM) as RoomInfoForRecordView?
        if (liveModel == null) {
            finish()
            return
        }
        initOtherView()
        initAnnouncement()
        findViewById<TextView>(R.id.room_id_text).text = anchorId.toString()
        findViewById<TimeTextView>(R.id.time_text).setLiveStartTime(liveModel!!.liveStartTime)
        // diffTime is the stored offset between local and server clocks. The live timer adds it so
        // elapsed time matches the server.
        findViewById<TimeTextView>(R.id.time_text).mDiffTime = PreferenceUtils.getLong("diffTime", 0L)
        findViewById<TextView>(R.id.watch_number_text).text = liveModel!!.roomDetail?.heatCountStr
        findViewById<TextView>(R.id.watch_text).text = liveModel!!.roomDetail?.heatShowStr
        val presenter = requestPresenter
        if (presenter != null) {
            val roomId = liveModel!!.roomId
            val roomDetail = liveModel?.roomDetail
            // If the model already carries the room detail, it is delivered straight to the view
            // callback. Otherwise it is fetched, and the presenter's RoomDetailCallback delivers
            // it later.
            if (roomDetail != null) {
                presenter.respView?.onLiveRoomDetailDataLoad(roomDetail)
            } else {
                LiveApi.getRoomDetail(roomId.toString(),
                        CallbackWrapper<LiveRoomDetailData>(LiveRoomRequestPresenter.RoomDetailCallback(presenter), null))
            }
        }
        // Both the "more" button and the link-mic queue button open the same layer page. They
        // differ only in the modalType and in the modalData map they JSON-encode into
        // flutterRouterParamsJsonMap.
        findViewById<ImageView>(R.id.live_room_more_iv).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                val params = HashMap<String, Any?>()
                params["roomId"] = detailData?.liveSourceInfo?.roomId
                params["userType"] = 1
                val mainMap = HashMap<String, Any?>()
                mainMap["modalType"] = "featureModal"
                mainMap["modalData"] = JsonUtils.toJSONString(params)
                val bundle = Bundle()
                bundle.putString("flutterRouterParamsJsonMap", JsonUtils.toJSONString(mainMap))
                Router.with(this@LiveRecordActivity).toPage("pashuTVLayerPage").putExtras(bundle).start()
            }
        })
        findViewById<ShapeLinearLayout>(R.id.live_link_mic_on).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                val params = HashMap<String, Any?>()
                params["roomId"] = detailData?.liveSourceInfo?.roomId
                val mainMap = HashMap<String, Any?>()
                mainMap["modalType"] = "fansList"
                mainMap["modalData"] = JsonUtils.toJSONString(params)
                val bundle = Bundle()
                bundle.putString("flutterRouterParamsJsonMap", JsonUtils.toJSONString(mainMap))
                Router.with(this@LiveRecordActivity).toPage("pashuTVLayerPage").putExtras(bundle).start()
            }
        })
        // The device id must be set before initArtcSDK builds the push instance.
        mUserOpenId = UTDevice.getUtdid(this)
        initArtcSDK(TBConstants.PushStreamMode.MODE_RTP)
        // Server-adjusted current time, found by adding the stored clock offset to the local
        // clock.
        val now = PreferenceUtils.getLong("diffTime", 0L) + System.currentTimeMillis()
        // Wait until the scheduled start time before pushing the stream
        if (now < liveModel!!.liveStartTime) {
            // Waits the gap until the scheduled start, in server time. For example, a start time
            // of 10,000, diffTime 500 and a local time of 9,000 give a delay of 10,000 - 500 -
            // 9,000 = 500. When the start time has already passed, delay stays 0 and startLive is
            // posted at once.
            delay = liveModel!!.liveStartTime - PreferenceUtils.getLong("diffTime", 0L) - System.currentTimeMillis()
        }
        // The start is posted on the preview container, so it runs on the main thread after the
        // delay.
        findViewById<RelativeLayout>(R.id.video_view).postDelayed({
            mPushInstance?.startLive(liveModel!!.roomId.toString(), liveModel!!.cdnPushUrl)
        }, delay)
        initRedPacket()
        findViewById<TimeTextView>(R.id.time_text).addTimeListener(object : TimeTextView.TimeListener {
            // Each tick compares elapsed time with maxLiveDuration scaled by 3.6E06. For example,
            // with maxLiveDuration 2 the end limit is 7,200,000, and the warning band starts one
            // unit earlier at 3,600,000.
            override fun onTick(time: Long?) {
                if (time != null && liveModel != null) {
                    if (liveModel!!.roomDetail != null) {
                        if (time.toFloat() >= liveModel!!.roomDetail!!.maxLiveDuration * 3.6E06f) {
                            findViewById<ShapeTextView>(R.id.live_remaining_time).visibility = 8
                            findViewById<LinearLayout>(R.id.live_remaining_time_remind).visibility = 8
                            // Runs the automatic end only once. mLiveOffLineNum is set to 1 before
                            // the request, so repeated ticks past the limit skip this block and a
                            // failed request shows the exit dialog.
                            if (!isLiveFinished && mPushInstance != null && mLiveOffLineNum == 0) {
                                linkEnd()
                                mLiveOffLineNum = 1
                                mPushInstance?.stop()
                                mPushInstance?.destroy()
                                requestPresenter?.loadOfflineRecord(liveModel!!.roomId, liveModel!!.liveRecordId)
                            }
                        } else if (time.toFloat() >= (liveModel!!.roomDetail!!.maxLiveDuration - 1.0f) * 3.6E06f) {
                            if (findViewById<ShapeTextView>(R.id.live_remaining_time).visibility != 0) {
                                val liveRemainingTimeLayoutParams = findViewById<ShapeTextView>(R.id.live_remaining_time).layoutParams as FrameLayout.LayoutParams
                                liveRemainingTimeLayoutParams.setMargins(0, StatusBarHelper.getExtraHeight() + DensityUtils.dpToPx(61), 0, 0)
                                findViewById<ShapeTextView>(R.id.live_remaining_time).layoutParams = liveRemainingTimeLayoutParams
                                findViewById<ShapeTextView>(R.id.live_remaining_time).visibility = 0
                            }
                            // The banner appears only once per session. Closing it with the close
                            // button does not bring it back, because mLiveRemindHasShow is already
                            // true.
                            if (!mLiveRemindHasShow) {
                                if (findViewById<LinearLayout>(R.id.live_remaining_time_remind).visibility != 0) {
                                    mLiveRemindHasShow = true
                                    val remindLayoutParams = findViewById<LinearLayout>(R.id.live_remaining_time_remind).layoutParams
                                    remindLayoutParams.height = StatusBarHelper.getExtraHeight() + DensityUtils.dpToPx(55)
                                    findViewById<LinearLayout>(R.id.live_remaining_time_remind).layoutParams = remindLayoutParams
                                    findViewById<LinearLayout>(R.id.live_remaining_time_remind).setPadding(0, StatusBarHelper.getExtraHeight(), 0, 0)
                                    findViewById<LinearLayout>(R.id.live_remaining_time_remind).visibility = 0
                                    findViewById<TextView>(R.id.live_remaining_time_text).text = StringBuilder("\u672c\u6b21\u76f4\u64ad\u6700\u5927\u65f6\u957f\u4e3a")
                                            .append(liveModel!!.roomDetail!!.maxLiveDuration)
                                            .append("\u5c0f\u65f6\uff0c1\u5c0f\u65f6\u540e\u5c06\u81ea\u52a8\u7ed3\u675f\u76f4\u64ad\uff0c\u8bf7\u505a\u597d\u51c6\u5907")
                                            .toString()
                                }
                            }
                            // Remaining time is the limit minus the elapsed time. With
                            // maxLiveDuration 2 and time 5,000,000, formatCountdown receives
                            // 7,200,000 - 5,000,000 = 2,200,000.
                            findViewById<ShapeTextView>(R.id.live_remaining_time).text = StringBuilder("\u5269\u4f59\u65f6\u957f\uff1a")
                                    .append(LiveTimeFormatter.formatCountdown((liveModel!!.roomDetail!!.maxLiveDuration * 3.6E06f).toLong() - time))
                                    .toString()
                        }
                    }
                }
            }
        })
        findViewById<RightControlView>(R.id.right_choice_container).setChoiceSelectListener(object : RightControlView.ChoiceSelectListener {
            override fun onReverseCameraClicked() {
                mPushInstance?.switchCamera()
            }

            override fun onBeautifyClicked() {
                findViewById<TBBeautifyView>(R.id.beautify_view).visibility = 0
            }
        })
        // The beautify panel gets the push instance created just above, so initArtcSDK must run
        // before this line.
        findViewById<TBBeautifyView>(R.id.beautify_view).mTBPushInstance = mPushInstance
        findViewById<TBBeautifyView>(R.id.beautify_view).hideListener = object : BeautifyHideListener {
            override fun onHide() {
                findViewById<TBBeautifyView>(R.id.beautify_view).visibility = 8
            }
        }
        // Asks for the current queue size by detailData's room id. detailData is set only once
        // onLiveRoomDetailDataLoad has run.
        LinkMicManager.queryLinkMicNum(detailData?.roomId, object : ResponseCallback<Int> {
            override fun onSuccess(result: Int?) {
                if (result != null) {
                    mLinkMicNum = result
                    updateLinkMicOnNum()
                }
            }

            override fun onFail(code: Int, msg: String?) {
            }
        })
        liveStatManager = TBLiveStatManager(liveModel?.cdnPushUrl, liveModel?.roomId.toString(),
                DensityUtils.getScreenHeight(this))
    }

    /**
     * Connects the finish button to finishLive, which chooses among the dialog, the offline
     * request and a direct exit.
     */
    private fun initOtherView() {
        val finishLiveTv = findViewById<ShapeTextView>(R.id.live_finish)
        finishLiveTv?.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                finishLive()
            }
        })
    }

    private fun initAnnouncement() {
        mAnnouncementTv = findViewById(R.id.announcement_tv)
        mAnnouncementTv?.isSelected = true
        mAnnouncementLayout = findViewById(R.id.live_announcement_layout)
    }

    /**
     * Rebuilds the red-packet list from the room detail, with pushRedPackList entries first and
     * redEnvelopInfoList entries after them. It reuses the same list object and hands it to the
     * red-packet view.
     */
    private fun initRedPacket() {
        if (mHBsessions == null) {
            mHBsessions = ArrayList()
        } else {
            mHBsessions?.clear()
        }
        if (liveModel?.roomDetail?.pushRedPackList != null) {
            mHBsessions?.addAll(liveModel?.roomDetail?.pushRedPackList!!)
        }
        if (liveModel?.roomDetail?.redEnvelopInfoList != null) {
            mHBsessions?.addAll(liveModel?.roomDetail?.redEnvelopInfoList!!)
        }
        watchHongbaoSession(mHBsessions)
    }

    /**
     * Passes the room id, or 0 when the detail is missing, together with the coupon security id
     * and the fixed true flag.
     */
    private fun watchHongbaoSession(redPackets: List<HbSession>?) {
        mLiveRedPacketView?.initHongbao(redPackets, liveModel?.roomDetail?.roomId ?: 0L, true,
                liveModel?.roomDetail?.couponSecurityId)
    }

    /**
     * Stores the detail and joins the chat through the manager chosen by chatMode. It also saves
     * the mode to preferences, binds the heart animation and shows the notice if the intro carries
     * one.
     */
    override fun onLiveRoomDetailDataLoad(data: LiveRoomDetailData) {
        detailData = data
        chatMode = data.chatRoomInfo.chatMode
        PreferenceUtils.saveInt("liveChatMode", chatMode)
        if (chatMode == 0) {
            mChatRoomManager = NimChatRoomManager.getInstance()
            mChatRoomManager?.init(this, data, data.isHideMsgSwitch, this, getStatisticPageID(), null)
            mChatRoomManager?.setAnchorMode(true)
            mChatRoomManager?.login(true)
        } else {
            chatRoomManager = LiveChatManager.getInstance()
            chatRoomManager?.init(this, data, data.isHideMsgSwitch, this, getStatisticPageID(), null)
            chatRoomManager?.setAnchorMode(true)
            chatRoomManager?.subscribe()
            chatRoomManager?.fetchHistory()
        }
        // Receives the Nim manager, which stays null unless a detail load with chatMode 0 has set
        // it.
        mHeartLayoutManager = HeartLayoutManager(findViewById<HeartLayout>(R.id.live_room_hl_heart), mChatRoomManager, data.goodEffectImgs)
        mHeartLayoutManager?.bindRoom(data.chatRoomInfo, data.liveSourceInfo.roomId)
        if (data.liveIntroInfo != null) {
            if (data.liveIntroInfo.noticeDTO != null) {
                onAnnouncement(data.liveIntroInfo.noticeDTO)
            }
        }
    }

    override fun onLiveRoomDetailDataLoadFailed(code: Int, msg: String?) {
    }

    /**
     * Called when the offline request succeeds. It resets the offline state, marks the live as
     * finished, stops the push and swaps the broadcast UI for the finish summary.
     */
    @SuppressLint("SetTextI18n")
    override fun onOffLineSuccess(value: LiveRecordOfflineModel?) {
        mLiveOffLineNum = 0
        isLiveFinished = true
        hideCommonView()
        findViewById<RelativeLayout>(R.id.top_container).visibility = 8
        mPushInstance?.stop()
        try {
            // The ViewStub replaces itself when inflated. A second success finds no stub, and the
            // resulting exception is caught and printed below.
            findViewById<ViewStub>(R.id.stub_live_record_finish).inflate()
            val liveCover = value?.info?.liveCover
            if (liveCover != null) {
                ImageLoader.loadBlurImage(findViewById<QuanotoImageView>(R.id.stub_blur_image_view), liveCover, 1, 100,
                        DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(this))
            }
            findViewById<TextView>(R.id.stub_username).text = value?.info?.anchorName.toString()
            findViewById<TextView>(R.id.stub_room_id).text = "\u623f\u95f4\u53f7 $anchorId"
            findViewById<TextView>(R.id.stub_watch_number).text = value?.info?.heatCountStr
            findViewById<TextView>(R.id.stub_watch).text = value?.info?.heatShowStr
            // Widens the duration to Long before formatting, with 0 when the info or the duration
            // is missing.
            findViewById<TextView>(R.id.stub_live_time).text = LiveTimeFormatter.formatDuration((value?.info?.duration ?: 0) * 1L)
            val anchorAvatar = value?.info?.anchorAvatar ?: ""
            ImageLoader.loadImage(ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.stub_avatar), anchorAvatar).setCircle(true),
                    DensityUtils.dpToPx(90), DensityUtils.dpToPx(90))
            findViewById<QuanotoImageView>(R.id.stub_avatar).hierarchy.setPlaceholderImage(R.drawable.default_head, ScalingUtils.ScaleType.FIT_XY)
            findViewById<QuanotoImageView>(R.id.stub_avatar).hierarchy.setFailureImage(R.drawable.default_head, ScalingUtils.ScaleType.FIT_XY)
            findViewById<TextView>(R.id.stub_to_my_live_list).setOnClickListener(object : View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(view: View) {
                    ClickTracker.trackClick(view)
                    Router.with(this@LiveRecordActivity).toPage("myLiveRecordListPage").start()
                    finish()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reacts according to which offline request failed. A manual finish only shows a toast. An
     * automatic end asks the anchor to confirm and then retries with state 2. If that retry also
     * fails, the anchor is sent to the record list whatever the error.
     */
    override fun onOfflineFailed(code: Int, msg: String?) {
        if (mLiveOffLineNum == 0) {
            ToastUtils.show(msg.toString())
        } else if (mLiveOffLineNum == 1) {
            DialogUtils.buildDialog(this, "", "\u76f4\u64ad\u5df2\u7ed3\u675f\uff0c\u8bf7\u9000\u51fa\u5f53\u524d\u76f4\u64ad~",
                    null, null, "\u9000\u51fa\u76f4\u64ad\u95f4").setConfirmListener(object : CommonDialog.DialogClickListener {
                override fun onClick() {
                    mLiveOffLineNum = 2
                    requestPresenter?.loadOfflineRecord(liveModel!!.roomId, liveModel!!.liveRecordId)
                }
            }).show()
        } else if (mLiveOffLineNum == 2) {
            isLiveFinished = true
            Router.with(this).toPage("myLiveRecordListPage").start()
            finish()
        }
    }

    /**
     * Hides chat, hearts, like and more buttons. The right-hand control column is hidden only when
     * includeChoice is false, which the no-argument overload always passes.
     */
    fun hideCommonView(includeChoice: Boolean) {
        if (!includeChoice) {
            findViewById<RightControlView>(R.id.right_choice_container).visibility = 8
        }
        mChatView?.visibility = 8
        findViewById<HeartLayout>(R.id.live_room_hl_heart).visibility = 8
        findViewById<ImageView>(R.id.live_room_zan_iv).visibility = 8
        findViewById<ImageView>(R.id.live_room_more_iv).visibility = 8
    }

    fun hideCommonView() {
        hideCommonView(false)
    }

    /**
     * After the permission check passes, the presenter callback reconnects the push server. On
     * failure the reload UI is shown again.
     */
    override fun liveRecordPermissionSuccess() {
        mPushInstance?.reconnectServer()
    }

    override fun liveRecordPermissionFailed(code: Int, msg: String?) {
        showPushStreamErrorView()
    }

    /**
     * Starts a reload attempt: it restarts the timer, disables the reload button, checks
     * permission and spins the loading icon unless the live is finished. This matches the reload
     * button's click handler below.
     */
    fun showReconLoading() {
        timeDelta.start()
        findViewById<ShapeTextView>(R.id.live_reload_tv).isEnabled = false
        requestPresenter?.checkLiveRecordPermission()
        if (!isLiveFinished) {
            findViewById<ImageView>(R.id.live_loading).visibility = 0
            mRotationAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.live_loading), "rotation", 0.0f, 359.0f)
            mRotationAnimator?.interpolator = LinearInterpolator()
            mRotationAnimator?.repeatCount = -1
            mRotationAnimator?.setDuration(1000L)?.start()
        }
        findViewById<ShapeTextView>(R.id.live_reload_tv).visibility = 8
    }

    /**
     * Does nothing while the forbid or interrupt text is visible, so those messages are not
     * covered by the reload button.
     */
    fun showPushStreamErrorView() {
        if (findViewById<TextView>(R.id.live_forbid_tv).visibility != 0) {
            val delta = timeDelta.elapsed()
            // Keep the loading spinner visible for at least 5 seconds after a reload attempt
            if (delta in 1L..4999L) {
                if (findViewById<ImageView>(R.id.live_loading).visibility == 0) {
                    findViewById<ImageView>(R.id.live_loading).removeCallbacks(showErrorRunnable)
                    findViewById<ImageView>(R.id.live_loading).postDelayed(showErrorRunnable, 5000L - delta)
                    return
                }
            }
            mRotationAnimator?.cancel()
            findViewById<ImageView>(R.id.live_loading).visibility = 8
            findViewById<ShapeTextView>(R.id.live_reload_tv).text = "\u7f51\u7edc\u4e0d\u592a\u7a33\u5b9a\uff0c\u8bf7\u5237\u65b0"
            findViewById<ShapeTextView>(R.id.live_reload_tv).visibility = 0
            // A new listener is set each time the error view is shown. The button is enabled again
            // at the end so the next tap can start another attempt.
            findViewById<ShapeTextView>(R.id.live_reload_tv).setOnClickListener(object : View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(view: View) {
                    ClickTracker.trackClick(view)
                    timeDelta.start()
                    findViewById<ShapeTextView>(R.id.live_reload_tv).isEnabled = false
                    requestPresenter?.checkLiveRecordPermission()
                    if (!isLiveFinished) {
                        findViewById<ImageView>(R.id.live_loading).visibility = 0
                        mRotationAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.live_loading), "rotation", 0.0f, 359.0f)
                        mRotationAnimator?.interpolator = LinearInterpolator()
                        mRotationAnimator?.repeatCount = -1
                        mRotationAnimator?.setDuration(1000L)?.start()
                    }
                    findViewById<ShapeTextView>(R.id.live_reload_tv).visibility = 8
                }
            })
            findViewById<ShapeTextView>(R.id.live_reload_tv).isEnabled = true
        }
    }

    /**
     * Returns early when neither the spinner nor the reload button is visible. Otherwise it stops
     * the animation, drops any pending delayed error and hides both views.
     */
    fun hidePushStreamErrorView() {
        if (findViewById<ImageView>(R.id.live_loading).visibility != 0) {
            if (findViewById<ShapeTextView>(R.id.live_reload_tv).visibility != 0) {
                return
            }
        }
        mRotationAnimator?.cancel()
        findViewById<ImageView>(R.id.live_loading).removeCallbacks(showErrorRunnable)
        findViewById<ShapeTextView>(R.id.live_reload_tv).visibility = 8
        findViewById<ImageView>(R.id.live_loading).visibility = 8
    }

    override fun getStatisticPageID(): String {
        return "recordPage"
    }

    /**
     * Resumes streaming when the activity returns to the foreground, balancing the stop in onStop.
     */
    override fun onStart() {
        super.onStart()
        if (mPushInstance != null) {
            mPushInstance?.resumeStreaming()
        }
    }

    /**
     * Restarts the live timer with a fresh clock offset and asks the server for the live status on
     * every resume. getLiveStatusSuccess ends the session if the server reports it ended.
     */
    override fun onResume() {
        super.onResume()
        StatusBarHelper.applyStatusBarStyle(this)
        findViewById<TimeTextView>(R.id.time_text).startTimer()
        findViewById<TimeTextView>(R.id.time_text).mDiffTime = PreferenceUtils.getLong("diffTime", 0L)
        val presenter = requestPresenter
        if (presenter != null) {
            val roomId = liveModel!!.roomId
            LiveRecordRequest().getLiveStatus(roomId, LiveRoomRequestPresenter.LiveStatusCallback(presenter))
        }
    }

    /**
     * Resets the heart animation and keeps the heart layout visible while paused.
     */
    override fun onPause() {
        super.onPause()
        mHeartLayoutManager?.reset()
        findViewById<HeartLayout>(R.id.live_room_hl_heart)?.visibility = 0
    }

    /**
     * Stopping the push while in the background also clears the beauty flag so the levels are
     * applied again on the next success. Any active or pending link is ended too.
     */
    override fun onStop() {
        super.onStop()
        if (mPushInstance != null) {
            mPushInstance?.stop()
            mHasSetBeauty = false
        }
        linkEnd()
    }

    /**
     * While live, an active link asks for confirmation and then ends the link and finishes. A
     * running stream shows the temporary-exit dialog, and a stopped stream is destroyed before the
     * normal back. Once finished, back acts normally.
     */
    override fun onBackPressed() {
        if (!isLiveFinished) {
            if (mLinkStarted) {
                DialogUtils.buildDialog(this, "",
                        "\u9000\u51fa\u76f4\u64ad\u95f4\u4f1a\u7ed3\u675f\u8fde\u9ea6\u54e6\uff0c\u786e\u5b9a\u9000\u51fa\u4e48\uff1f",
                        null, getString(R.string.cancel), "\u786e\u8ba4\u9000\u51fa")
                        .setConfirmListener(object : CommonDialog.DialogClickListener {
                            override fun onClick() {
                                linkEnd()
                                finish()
                            }
                        }).show()
            } else {
                if (liveModel != null && mPushInstance != null) {
                    if (!mPushInstance!!.streamStopped) {
                        showStopStreamDialog()
                        return
                    }
                }
                mPushInstance?.destroy()
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onNetworkChanged(event: NetworkChangeEvent?) {
    }

    override fun onNetworkConnected() {
    }

    override fun onNetworkDisconnected() {
    }

    /**
     * Follows the same branches as onBackPressed. Confirming with an active link, or the
     * stream-running dialog, requests the offline record instead of leaving.
     */
    private fun finishLive() {
        if (!isLiveFinished) {
            if (mLinkStarted) {
                DialogUtils.buildDialog(this, "",
                        "\u7ed3\u675f\u76f4\u64ad\u4f1a\u7ed3\u675f\u8fde\u9ea6\u54e6\uff0c\u786e\u5b9a\u9000\u51fa\u4e48\uff1f",
                        null, getString(R.string.cancel), "\u786e\u8ba4\u9000\u51fa")
                        .setConfirmListener(object : CommonDialog.DialogClickListener {
                            override fun onClick() {
                                linkEnd()
                                requestPresenter?.loadOfflineRecord(liveModel!!.roomId, liveModel!!.liveRecordId)
                            }
                        }).show()
            } else {
                if (liveModel != null && mPushInstance != null) {
                    if (!mPushInstance!!.streamStopped) {
                        showFinishStreamDialog()
                        return
                    }
                }
                mPushInstance?.destroy()
                // Calls the superclass back handler directly, so the checks in this class's
                // onBackPressed are skipped.
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Confirming sends the offline request with mLiveOffLineNum still at its current value, which
     * is 0 in normal use. A failure then only shows a toast.
     */
    private fun showFinishStreamDialog() {
        DialogUtils.buildDialog(this, "",
                "\u7ed3\u675f\u76f4\u64ad\u540e\u9700\u8981\u91cd\u65b0\u521b\u5efa\u65b0\u7684\u76f4\u64ad\uff0c\u662f\u5426\u786e\u8ba4\u8981\u7ed3\u675f\u76f4\u64ad\uff1f",
                null, getString(R.string.cancel), "\u7ed3\u675f\u76f4\u64ad")
                .setConfirmListener(object : CommonDialog.DialogClickListener {
                    override fun onClick() {
                        requestPresenter?.loadOfflineRecord(liveModel!!.roomId, liveModel!!.liveRecordId)
                    }
                }).show()
    }

    /**
     * Confirming only finishes the activity. The stream is not destroyed here, and onDestroy
     * destroys the push instance.
     */
    private fun showStopStreamDialog() {
        DialogUtils.buildDialog(this, "",
                "\u6682\u65f6\u9000\u51fa\u76f4\u64ad\u4e48\uff1f\u76f4\u64ad\u95f4\u5c06\u4e3a\u4f60\u4fdd\u755930\u5206\u949f\uff0c\u8bf7\u5c3d\u5feb\u56de\u6765\uff0c\u907f\u514d\u89c2\u770b\u7528\u6237\u6d41\u5931",
                null, getString(R.string.cancel), "\u6682\u65f6\u9000\u51fa")
                .setConfirmListener(object : CommonDialog.DialogClickListener {
                    override fun onClick() {
                        finish()
                    }
                }).show()
    }

    /**
     * Releases in a set order: event bus, link, pending error runnable, spinner animation and push
     * instance, then the chat manager for the current chatMode, the red-packet view, tips and
     * stats, and finally the superclass.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        linkEnd()
        findViewById<ImageView>(R.id.live_loading).removeCallbacks(showErrorRunnable)
        mRotationAnimator?.cancel()
        mPushInstance?.destroy()
        if (chatMode == 0) {
            mChatRoomManager?.release()
        } else {
            chatRoomManager?.exitRoom(this)
        }
        if (mLiveRedPacketView != null) {
            // Calls the red-packet view's own release and finish methods, not this activity's
            // onRedPacketFinish, which would skip removal once the activity is finishing.
            mLiveRedPacketView!!.release()
            mLiveRedPacketView!!.onRedPacketFinish()
        }
        mRecordTipHelper?.onDestory()
        liveStatManager?.release()
        super.onDestroy()
    }

    override fun onEmptyHistoryMsg() {
        // Passing null with no more pages tells the chat view that history is empty.
        mChatView!!.loadMoreData(null, false)
    }

    override fun onEnterRoomSuccess() {
        mChatView?.hiddenEmpty()
    }

    override fun onEnterRoomFail() {
        mChatView?.showFailedView(true)
    }

    override fun onExitRoom() {
    }

    override fun onChatMessage(message: List<ChatMessage>?) {
        mChatView?.sendMultiMsg(message)
    }

    override fun onChatHistoryMessage(data: ChatMessageList) {
        // Loads a page of history. hasMore equal to 1 means more pages remain.
        mChatView?.loadMoreData(data.msgList, data.hasMore == 1)
    }

    override fun onActionZan() {
        mHeartLayoutManager?.addHeart()
    }

    override fun isHostOnline(isHostOnline: Boolean) {
    }

    override fun onPopupGoods(model: PopupGoodsModel?) {
    }

    override fun onPopupVipCard(model: PopupVipCardModel?) {
    }

    override fun onPopupVipCardPlus(model: PopupVipCardModel?, showMemberAnimation: Boolean) {
    }

    override fun onLimitedTimePush(info: LimitedTimeInfo?) {
    }

    override fun updateGoodsNum(goodsNum: Int) {
    }

    override fun onWatchCount(data: LiveCountModel) {
        findViewById<TextView>(R.id.watch_number_text).text = data.heatCountStr
    }

    override fun onInteractionMsg(message: List<ChatTopMsg>) {
        for (info in message) {
            mChatView?.sendTopMsg(info)
        }
    }

    /**
     * A pushed red packet goes to the front of the list, and the whole list is then handed to the
     * red-packet view again.
     */
    override fun onRedPacketPush(session: HbSession) {
        if (mHBsessions == null) {
            mHBsessions = ArrayList()
        }
        mHBsessions?.add(0, session)
        watchHongbaoSession(mHBsessions)
    }

    override fun onAccountDelete(message: AccountMessage?) {
        onAccountForbid(message)
    }

    /**
     * Ends the session for a banned or deleted account. The live is marked finished, a full-screen
     * mask blocks input, and tapping the message stops and destroys the stream and opens the
     * record list.
     */
    override fun onAccountForbid(message: AccountMessage?) {
        if (findViewById<ShapeTextView>(R.id.live_reload_tv).visibility == 0) {
            findViewById<ShapeTextView>(R.id.live_reload_tv).visibility = 8
        }
        isLiveFinished = true
        findViewById<TextView>(R.id.live_forbid_tv).text = "\u4f60\u7684\u76f4\u64ad\u5df2\u88ab\u5173\u505c\uff0c\u5982\u6709\u7591\u95ee\u8bf7\u54a8\u8be2\u5de5\u4f5c\u4eba\u5458"
        findViewById<TextView>(R.id.live_forbid_tv).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                mPushInstance?.stopLive()
                mPushInstance?.destroy()
                Router.with(this@LiveRecordActivity).toPage("myLiveRecordListPage").start()
                finish()
            }
        })
        // The mask swallows touches so the views underneath cannot be used
        findViewById<View>(R.id.live_forbid_mask).setOnClickListener { }
        findViewById<View>(R.id.live_forbid_mask).visibility = 0
        findViewById<TextView>(R.id.live_forbid_tv).visibility = 0
        findViewById<ImageView>(R.id.live_loading).visibility = 8
        linkEnd()
    }

    /**
     * Like onAccountForbid, but tapping the message requests the offline record. isLiveFinished is
     * not set here; it is set only when the offline request succeeds.
     */
    override fun onLiveInterrupt() {
        if (findViewById<ShapeTextView>(R.id.live_reload_tv).visibility == 0) {
            findViewById<ShapeTextView>(R.id.live_reload_tv).visibility = 8
        }
        findViewById<TextView>(R.id.live_forbid_tv).text = "\u8fde\u63a5\u4e0d\u6210\u529f\uff0c\u8bf7\u7ed3\u675f\u5f53\u524d\u76f4\u64ad\uff0c\u91cd\u65b0\u8fdb\u884c\u5f00\u64ad~"
        findViewById<TextView>(R.id.live_forbid_tv).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                mPushInstance?.stopLive()
                mPushInstance?.destroy()
                requestPresenter?.loadOfflineRecord(liveModel!!.roomId, liveModel!!.liveRecordId)
            }
        })
        // The mask swallows touches so the views underneath cannot be used
        findViewById<View>(R.id.live_forbid_mask).setOnClickListener { }
        findViewById<View>(R.id.live_forbid_mask).visibility = 0
        findViewById<TextView>(R.id.live_forbid_tv).visibility = 0
        linkEnd()
    }

    /**
     * When the server reports the live has ended, the stream is stopped and destroyed and the
     * offline record is requested, which leads to onOffLineSuccess.
     */
    override fun getLiveStatusSuccess(endLive: Boolean?) {
        if (endLive!!) {
            mPushInstance?.stopLive()
            mPushInstance?.destroy()
            requestPresenter?.loadOfflineRecord(liveModel!!.roomId, liveModel!!.liveRecordId)
        }
    }

    override fun getLiveStatusFailed(code: Int, msg: String?) {
        ToastUtils.show(msg.toString())
    }

    /**
     * Adds the red-packet view over the whole decor view, with match-parent layout values. The
     * view is added only while the activity is not finishing.
     */
    override fun onRedPacketWillStart(totalAmount: Long) {
        if (!isFinishing) {
            val decorView = window.decorView as FrameLayout
            val params = FrameLayout.LayoutParams(-1, -1)
            decorView.addView(mLiveRedPacketView, params)
        }
    }

    /**
     * Removes the red-packet view from whatever parent it has. It is skipped when the activity is
     * finishing, because onDestroy tears the view down itself.
     */
    override fun onRedPacketFinish() {
        if (!isFinishing && mLiveRedPacketView != null) {
            if (mLiveRedPacketView?.parent != null) {
                (mLiveRedPacketView?.parent as ViewGroup).removeView(mLiveRedPacketView)
            }
        }
    }

    /**
     * Refreshes the extra room info. It always updates the stream status on the source info, and
     * only when update is true it replaces both red-packet lists and rebuilds the red-packet view.
     * Failures are ignored.
     */
    override fun getExtInfo(update: Boolean) {
        val roomId = liveModel?.roomDetail?.roomId ?: 0L
        LiveApi.getExtInfo(roomId, CallbackWrapper<LiveExtInfoDate>(object : JsonResponseCallback<LiveExtInfoDate> {
            override fun onSuccess(date: LiveExtInfoDate) {
                if (ObjectUtils.isNotNull(date)) {
                    if (ObjectUtils.isNotNull(liveModel?.roomDetail)) {
                        if (ObjectUtils.isNotNull(liveModel?.roomDetail?.liveSourceInfo)) {
                            liveModel?.roomDetail?.liveSourceInfo?.setLiveStreamStatus(date.liveStreamStatus)
                            if (update) {
                                liveModel?.roomDetail?.setRedEnvelopInfoList(date.redEnvelopInfoList)
                                liveModel?.roomDetail?.setPushRedPackList(date.pushRedPackList)
                                initRedPacket()
                            }
                        }
                    }
                }
            }

            override fun onFail(code: Int, msg: String?, data: JSONObject?) {
            }

            override fun onFail(code: Int, msg: String?) {
            }
        }, this))
    }

    override fun onInteractionTipShow(headImage: String?, inviteDelayTime: Long, pkDelayTime: Long) {
    }

    override fun updateRedPacket() {
        getExtInfo(true)
    }

    /**
     * Re-joins chat the same way the detail load did. Nim mode logs in again; the other mode
     * subscribes only if not already subscribed and always fetches history.
     */
    override fun onChatReload() {
        if (chatMode == 0) {
            mChatRoomManager?.login(true)
        } else {
            val subscribed = chatRoomManager?.isSubscribed()
            if (!subscribed!!) {
                chatRoomManager?.subscribe()
            }
            chatRoomManager?.fetchHistory()
        }
    }

    override fun onAnnouncement(model: AnnouncementModel) {
        // Only show == 1 keeps the notice. Any other value or null clears it, and showAnnouncement
        // then hides the layout.
        if (model.show != null && model.show == 1) {
            mAnnouncementContent = model.notice
        } else {
            mAnnouncementContent = null
        }
        showAnnouncement()
    }

    /**
     * Hides the layout first and shows it again only for non-empty content, so a cleared notice
     * leaves it hidden.
     */
    private fun showAnnouncement() {
        mAnnouncementLayout?.visibility = 8
        if (!TextUtils.isEmpty(mAnnouncementContent)) {
            mAnnouncementTv?.text = mAnnouncementContent
            mAnnouncementTv?.isSelected = true
            mAnnouncementLayout?.visibility = 0
        }
    }

    override fun onShowLotteryLayer(showModel: Lotterty.Show?) {
        mRecordTipHelper?.showLotteryTip(showModel)
    }

    override fun onLotteryResult(resultModel: Lotterty.Result?) {
        mRecordTipHelper?.hideLotteryTip()
    }

    override fun onLotteryResult2() {
        mRecordTipHelper?.hideLotteryTip()
    }

    /**
     * Acts only when a link was started with a non-empty peer id. It ends an accepted link or
     * cancels a pending one, then clears the link state, the remote renderer, the link views and
     * the peer id. Calling it with no link is a no-op, which is why many paths call it without
     * checking.
     */
    private fun linkEnd() {
        if (mLinkStarted && !TextUtils.isEmpty(mLinkPeerID)) {
            if (mPushInstance != null) {
                if (mFansAccepted) {
                    mPushInstance?.endLinkLive(mLinkPeerID)
                } else {
                    mPushInstance?.cancelLinkLive(mLinkPeerID)
                }
            }
            mLinkStarted = false
            mFansAccepted = false
            if (mPushInstance != null) {
                mPushInstance?.setRemoteRenderView(null)
            }
            mLinkView?.removeAllViews()
            findViewById<View>(R.id.live_link_mic_small).visibility = 8
            mLinkPeerID = null
        }
    }

    /**
     * A second request while linking only shows a toast, and the new listener is not stored.
     * Without a push instance nothing is started and mLinkStarted stays false.
     */
    fun startLink(id: String?, layoutType: Int, listener: LinkMicCallback?) {
        if (mLinkStarted) {
            if (mFansAccepted) {
                ToastUtils.show("\u5df2\u5728\u8fde\u9ea6\u4e2d")
            } else {
                ToastUtils.show("\u6b63\u5728\u8fde\u9ea6\u63a5\u901a\u4e2d")
            }
        } else {
            mLinkMicCallBack = listener
            if (mPushInstance != null) {
                mLinkStarted = true
                mLinkView = findViewById(R.id.link_view)
                mLinkTimeTv = findViewById(R.id.link_time)
                mLinkEndTv = findViewById(R.id.link_end)
                mLinkEndTv?.setOnClickListener(object : View.OnClickListener {
                    @AutoDataInstrumented
                    override fun onClick(view: View) {
                        ClickTracker.trackClick(view)
                        DialogUtils.buildDialog(this@LiveRecordActivity, "", "\u786e\u8ba4\u5173\u95ed\u8fde\u9ea6\u4e48\uff1f", null,
                                getString(R.string.cancel), "\u5173\u95ed\u8fde\u9ea6")
                                .setConfirmListener(object : CommonDialog.DialogClickListener {
                                    override fun onClick() {
                                        linkEnd()
                                    }
                                }).show()
                    }
                })
                mLinkPeerID = id
                mLayoutType = layoutType
                // The link request carries the room id as JSON. The remote render view is cleared
                // before the link container is attached, so a stale renderer is not kept.
                if (!TextUtils.isEmpty(mLinkPeerID) && mPushInstance != null) {
                    val jsonObj = com.alibaba.fastjson.JSONObject()
                    jsonObj.put("roomId", detailData?.liveSourceInfo?.roomId.toString())
                    mPushInstance?.startLinkLive(mLinkPeerID, jsonObj.toJSONString())
                    mPushInstance?.setRemoteRenderView(null)
                    mPushInstance?.setRemoteRenderView(mLinkView)
                }
            }
        }
    }

    /**
     * Updates the queue count. For the first raise-hand of type 1 in a room, it opens the anchor
     * modal once, then marks the message as type 2. Every message, marked or not, is forwarded as
     * a raise-hand event.
     */
    override fun onLinkMic(msg: LinkMicMsg) {
        mLinkMicNum = msg.onMicTotal
        updateLinkMicOnNum()
        // The anchor modal is only opened for the first raised hand in a room
        if (!PreferenceUtils.getBoolean(StringBuilder("FirstMic").append(detailData?.liveSourceInfo?.roomId).toString(), false)
                && msg.raiseHandType == 1) {
            PreferenceUtils.saveBoolean(StringBuilder("FirstMic").append(detailData?.liveSourceInfo?.roomId).toString(), true)
            val params = HashMap<String, Any?>()
            params["roomId"] = detailData?.liveSourceInfo?.roomId
            params["fansId"] = msg.micEntryId
            params["fansProfilePhoto"] = msg.profilePhoto
            params["anchorProfilePhoto"] = ServiceRegistry.getService(AccountService::class.java).userAvatar
            params["fansNickName"] = msg.nickName
            params["blackCard"] = msg.blackCard
            params["desc"] = msg.desc
            val mainMap = HashMap<String, Any?>()
            mainMap["modalType"] = "anchorModal"
            mainMap["modalData"] = JsonUtils.toJSONString(params)
            val bundle = Bundle()
            bundle.putString("flutterRouterParamsJsonMap", JsonUtils.toJSONString(mainMap))
            Router.with(this).toPage("pashuTVLayerPage").putExtras(bundle).start()
            msg.raiseHandType = 2
        }
        val jsonObject = com.alibaba.fastjson.JSONObject()
        jsonObject.put("roomId", msg.roomId)
        jsonObject.put("nickName", msg.nickName)
        jsonObject.put("title", msg.title)
        jsonObject.put("desc", msg.desc)
        jsonObject.put("profilePhoto", msg.profilePhoto)
        jsonObject.put("blackCard", msg.blackCard)
        jsonObject.put("raiseHandType", msg.raiseHandType)
        jsonObject.put("onMicTotal", msg.onMicTotal)
        jsonObject.put("micEntryId", msg.micEntryId)
        jsonObject.put("hustler", msg.hustler)
        ServiceRegistry.getService(LiveVideoService::class.java).postEvent("HTLiveVideoFansRaiseHand", jsonObject)
    }

    override fun onAnchorWarmToast(msg: String?) {
        ToastUtils.show(msg)
    }

    private fun updateLinkMicOnNum() {
        // A count of 0 or less hides the queue button. For example, 3 shows the button with "3" at
        // the start of the queue text.
        if (mLinkMicNum <= 0) {
            findViewById<ShapeLinearLayout>(R.id.live_link_mic_on).visibility = 8
        } else {
            findViewById<ShapeLinearLayout>(R.id.live_link_mic_on).visibility = 0
            findViewById<TextView>(R.id.live_link_mic_on_num).text = "$mLinkMicNum\u4eba\u6b63\u5728\u6392\u961f..."
        }
    }

    /**
     * Returns 0 with no link, 1 when the fan has accepted, and 2 while the request is still
     * pending.
     */
    fun hasLinkMicWithFans(): Int {
        return if (mLinkStarted) {
            if (mFansAccepted) 1 else 2
        } else {
            0
        }
    }

    /**
     * Sends a tagged alarm with network type, push URL, room id and account fields. isSuccess
     * marks whether the event is a success or a failure.
     */
    private fun sendAlarm(indexStr: String, logStr: String, isSuccess: Boolean) {
        val params = mapOf(
                "index1" to indexStr,
                "netType" to NetworkUtils.getNetworkType(),
                "pushUrl" to liveModel!!.cdnPushUrl,
                "roomId" to getRoomId(),
                "account" to liveModel?.roomDetail?.userInfo?.account,
                "accountId" to liveModel?.roomDetail?.userInfo?.id
        )
        TrackDispatcher.sendAlarm(this, getStatisticPageID(), "liverecord_tb", indexStr, logStr, params, isSuccess, 1)
    }

    private fun getRoomId(): String {
        // Returns an empty string when the model or its room id is missing.
        return liveModel?.roomId?.toString() ?: ""
    }
}
