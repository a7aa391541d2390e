/*
 * Runs a live push stream through the NetEase lsMediaCapture SDK for the record screen. It starts
 * the camera preview, speed-tests the push URL, picks a capture quality from the measured speed,
 * and then pushes, pauses, restarts or releases the stream. The SDK reports back through
 * handleMessage, which drives the flow: codes 44 and 45 feed buildNetLevelModel and applyNetLevel,
 * which either start the push or ask the user first; code 25 completes a restart; code 35 feeds
 * statistics to the stat manager. The expected order is attachView, startPreview, setPushParams,
 * startSpeedTest and then startPushStream. startStreaming and releaseMediaCapture both lock the
 * presenter instance while they read and change the shared stream flags.
 */
package com.quanoto.modules.seeding.live.record.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Bundle
import android.text.TextUtils
import app.util.DensityUtils
import com.quanoto.base.util.LogUtils
import com.quanoto.common.utils.NetworkUtils
import app.util.PreferenceUtils
import task.TaskExecutor
import com.quanoto.modules.brick.base.mvp.BaseRxView
import account.BaseView
import com.quanoto.modules.seeding.live.record.ILiveRecordContact
import com.quanoto.modules.seeding.live.record.LiveRecordActivity
import com.quanoto.modules.seeding.live.record.LiveRecordSerializer
import com.quanoto.modules.track.TrackDispatcher
import com.netease.LSMediaCapture.Statistics
import com.netease.LSMediaCapture.lsLogUtil
import com.netease.LSMediaCapture.lsMediaCapture
import com.netease.LSMediaCapture.lsMessageHandler
import com.netease.LSMediaCapture.video.VideoCallback
import com.netease.vcloud.video.render.NeteaseView
import java.io.Serializable
import java.lang.ref.WeakReference
import okio.ByteString

/**
 * 网易云信实现
 */
class LSMediaCapturePresenter : lsMessageHandler, ILiveRecordContact.LiveRecordPresenterContract, LifecycleObserver {

    /**
     * Held weakly, so this presenter does not by itself keep the activity reachable; it is also
     * cleared on ON_DESTROY, after which every activity call below is skipped.
     */
    private var activityRef: WeakReference<LiveRecordActivity>? = null

    /**
     * Set only when the attached view implements the record view contract; while it is null,
     * startPreview returns early and view callbacks do nothing.
     */
    private var liveRecordView:ILiveRecordContact.ILiveRecordView? = null

    /**
     * Created by startPreview and set back to null by releaseMediaCapture; every use is null-safe,
     * so calls made before preview or after release have no effect.
     */
    private var mLSMediaCapture: lsMediaCapture? = null

    /**
     * Set to AV over RTMP with QoS in startPreview and handed to initLiveStream in startStreaming,
     * so preview must come before the first push.
     */
    private var liveStreamingPara = lsMediaCapture.LiveStreamingPara()

    /**
     * 推流地址
     */
    private var pushUrl = ""

    /**
     * 是否正常推流
     */
    private var streaming = false

    /**
     * 推流是否初始化
     */
    private var liveStreamInitialized = false

    /**
     * 性能统计
     */
    private var lastStatistics: Statistics? = null

    /**
     * Counts statistics reports (code 35) since the last push start (code 24). The error view is
     * hidden only once this is above zero, so the first report after a start never hides it.
     */
    private var frameCount = 0

    /**
     * 测速数据
     */
    private var netLevelModel: NetLevelModel? = null

    /**
     * Exists only after setPushParams; before that, statistics and reporting calls are skipped.
     */
    private var statManager: LiveStatManager? = null

    /**
     * Lets releaseMediaCapture stop and destroy the preview only when one was started.
     */
    private var previewStarted = false

    /**
     * Set by restartPushStream and consumed on code 25, so the new push begins only after the SDK
     * confirms the old one stopped.
     */
    private var restartPending = false

    /**
     * The view is cast to BaseRxView unconditionally, so any view passed here must be one; this
     * presenter then observes its lifecycle.
     */
    override fun attachView(view: BaseView) {
        if (view is ILiveRecordContact.ILiveRecordView) {
            liveRecordView = view
        }
        if (view is LiveRecordActivity) {
            activityRef = WeakReference(view)
        }
        (view as BaseRxView).lifecycle.addObserver(this)
        activity?.showNeteaseVideoView()
    }

    /**
     * Drops both view references on destroy, so SDK callbacks that still arrive through
     * handleMessage skip all UI work.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onEvent() {
        liveRecordView = null
        activityRef = null
    }

    override fun onBackPressed() {}

    override fun startPreview() {
        if (activity == null || liveRecordView == null) {
            return
        }
        // Registers this presenter as the SDK message handler, which routes every SDK event into
        // handleMessage.
        val param = lsMediaCapture.LsMediaCapturePara().apply {
            setContext(activity?.applicationContext)
            setMessageHandler(this@LSMediaCapturePresenter)
            setLogLevel(lsLogUtil.LogLevel.INFO)
            setUploadLog(true)
        }
        // The preview starts at SUPER_HIGH; applyNetLevel may later lower the capture format to
        // SUPER or HIGH after the speed test.
        mLSMediaCapture = lsMediaCapture(param).apply {
            startVideoPreview(liveRecordView?.videoView as NeteaseView?, true, false, lsMediaCapture.VideoQuality.SUPER_HIGH, false)
            setCameraAutoFocus(true)
        }
        previewStarted = true
        liveStreamingPara.apply {
            streamType = lsMediaCapture.StreamType.AV
            formatType = lsMediaCapture.FormatType.RTMP
            setQosOn(true)
        }
    }

    override fun initBeautyFilter() {
        LogUtils.d("live_record", "初始化桑汤美颜滤镜")
        // Each captured frame is passed to the beauty presenter's process with its texture and
        // size; the callback returns 0 when that presenter is missing or not ready.
        mLSMediaCapture?.setCaptureRawDataCB(object : VideoCallback {
            override fun onVideoCapture(data: ByteArray, texture: Int, w: Int, h: Int, rotation: Int): Int {
                return getSenseMePresenter(this@LSMediaCapturePresenter)?.run {
                    if (!isReady()) {
                        return@run 0
                    }
                    process(texture, w, h)
                } ?: 0
            }
        })
    }

    override fun startSpeedTest() {
        // Tests against pushUrl, so setPushParams must run first. The result comes back as code 44
        // with the speed text, or as code 45.
        mLSMediaCapture?.startSpeedCalc(pushUrl, 512000L)
    }

    /**
     * Only stops the stream and marks a restart; the new push is started from handleMessage when
     * code 25 arrives, with reporting off.
     */
    override fun restartPushStream() {
        liveStreamInitialized = false
        streaming = false
        restartPending = true
        mLSMediaCapture?.stopLiveStreaming()
    }

    /**
     * Runs on a background executor because initialisation can block. On failure it posts the
     * error view to the main thread, and it tracks the failure only when report is true.
     */
    override fun startPushStream(report: Boolean) {
        TaskExecutor.getInstance().execute(Runnable {
            if (!startStreaming(this)) {
                postPushStreamError(this)
                if (report) {
                    trackPushEvent(this, "-1", "直播实例初始化失败")
                }
            }
        })
    }

    override fun isStreaming(): Boolean = streaming

    /**
     * Does nothing unless startStreaming has set the streaming flag.
     */
    override fun pauseLiveStream() {
        if (streaming) {
            mLSMediaCapture?.pauseVideoLiveStream()
            mLSMediaCapture?.pauseAudioLiveStream()
            LogUtils.d("live_record", "暂停直播")
        }
    }

    override fun resumeLiveStream() {
        if (streaming) {
            mLSMediaCapture?.resumeVideoLiveStream()
            mLSMediaCapture?.resumeAudioLiveStream()
            LogUtils.d("live_record", "继续直播")
        }
    }

    /**
     * Leaves the streaming flag unchanged; releaseMediaCapture is what resets it.
     */
    override fun stopLiveStream() {
        mLSMediaCapture?.stopLiveStreaming()
        mLSMediaCapture?.stopVideoPreview()
    }

    /**
     * Reports the collected stats first. When streaming, it stops, destroys the preview and calls
     * uninitLsMediaCapture(false); otherwise it stops the preview only if one was started and
     * calls uninitLsMediaCapture(true). In both branches the beauty release is posted to the GL
     * thread. Afterwards all flags are reset and the SDK is null, so a fresh startPreview is
     * required.
     */
    @Synchronized
    override fun releaseMediaCapture() {
        statManager?.report()
        if (mLSMediaCapture != null && streaming) {
            stopLiveStream()
            mLSMediaCapture?.postOnGLThread(Runnable {
                getSenseMePresenter(this)?.release()
            })
            mLSMediaCapture?.destroyVideoPreview()
            mLSMediaCapture?.uninitLsMediaCapture(false)
        } else {
            mLSMediaCapture?.postOnGLThread(Runnable {
                getSenseMePresenter(this)?.release()
            })
            if (previewStarted) {
                mLSMediaCapture?.stopVideoPreview()
                mLSMediaCapture?.destroyVideoPreview()
            }
            mLSMediaCapture?.uninitLsMediaCapture(true)
        }
        mLSMediaCapture = null
        liveStreamInitialized = false
        streaming = false
        previewStarted = false
    }

    override fun onStop() {}

    override fun switchCamera() {
        mLSMediaCapture?.switchCamera()
    }

    /**
     * Every code that is not matched, including unlisted ones, falls to the else branch and is
     * tracked and logged as an error.
     */
    override fun handleMessage(code: Int, info: Any?) {
        when (code) {
        /* 推流异常 */
            0, 1, 2, 3, 4, 5, 6, 9, 10, 11, 12, 15, 16, 18, 38, 41, 42 -> {
                trackPushEvent(this, code.toString(), info.toString())
                activity?.showPushStreamErrorView()
                LogUtils.e("live_record", "code: $code -- $info")
            }
            // The activity is closed outright for this code.
            7 -> {
                LogUtils.e("live_record", "code: $code -- $info")
                trackPushEvent(this, code.toString(), info.toString())
                activity?.finish()
            }
            // Adds a synthetic sample to the stat manager: it copies the last encode figures, sets
            // every real-send bitrate to 0 and sets networkLevel to 4. If no sample arrived yet,
            // an empty Statistics is added instead.
            8 -> {
                trackPushEvent(this, code.toString(), info.toString())
                val statistic = this.statManager
                if (statistic != null) {
                    val st = Statistics()
                    lastStatistics?.let {
                        st.videoEncodeFrameRate = it.videoEncodeFrameRate
                        st.videoEncodeBitRate = it.videoEncodeBitRate
                        st.videoEncodeWidth = it.videoEncodeWidth
                        st.videoEncodeHeight = it.videoEncodeHeight
                        st.videoEncodeTime = it.videoEncodeTime
                        st.videoRealSendBitRate = 0
                        st.audioEncodeBitRate = it.audioEncodeBitRate
                        st.audioRealSendBitRate = 0
                        st.videoSetBitRate = it.videoSetBitRate
                        st.videoSetWidth = it.videoSetWidth
                        st.videoSetHeight = it.videoSetHeight
                        st.networkLevel = 4
                        st.videoSendBufferQueueCount = it.videoSendBufferQueueCount
                        st.totalRealSendBitRate = 0
                    }
                    statistic.addStatistics(st)
                }
                activity?.showPushStreamErrorView()
                LogUtils.e("live_record", "code: $code -- $info")
            }
        /* 网络QoS极差 */
            17 -> {
                LogUtils.w("live_record", "code: $code -- 网络QoS极差，视频码率档次降到最低")
            }
            23 -> {
                LogUtils.d("live_record", "code: $code -- 预览成功")
                liveRecordView?.restoreBeautifyParams()
            }
            // Caches the current speed-test model as a hex string of its serialized bytes.
            // applyNetLevel reads it back on the next test for the same room.
            24 -> {
                LogUtils.d("live_record", "code: $code -- 开始推流")
                trackPushEvent(this, code.toString(), info.toString())
                netLevelModel?.run {
                    val timeString = LiveRecordSerializer.serialize(this).hex()
                    PreferenceUtils.saveString("cache_net_level_model", timeString)
                }
                frameCount = 0
            }
            // A plain stop is only logged; a pending restart starts a new push here and then
            // clears the flag.
            25 -> {
                LogUtils.d("live_record", "code: $code -- 停止推流")
                if (restartPending) {
                    startPushStream(false)
                    LogUtils.d("live_record", "code: $code -- 尝试重新推流")
                    restartPending = false
                }
            }
            26, 28 -> {
                LogUtils.d("live_record", "code: $code -- 停止获取音视频数据")
            }
        /* 摄像头切换完成 */
            30 -> {
                LogUtils.d("live_record", "code: $code -- 摄像头切换完成")
            }
            31 -> {
                LogUtils.d("live_record", "code: $code -- 发送状态")
            }
            32 -> {
                LogUtils.d("live_record", "code: $code -- 服务器下发停止直播消息")
                activity?.showPushStreamErrorView()
            }
            33 -> {
                LogUtils.d("live_record", "code: $code -- 发送心跳")
            }
            // Example: on the first report after a start, frameCount is 0, so the error view stays
            // and the count becomes 1; on the next report with videoRealSendBitRate above 0, the
            // view is hidden.
            35 -> {
                if (info is Statistics) {
                    lastStatistics = info
                    if (info.videoRealSendBitRate > 0 && frameCount > 0) {
                        activity?.hidePushStreamErrorView()
                    }
                    ++frameCount
                    statManager?.addStatistics(info)
                    if (LogUtils.isDebuggable()) {
                        TaskExecutor.getInstance().execute(Runnable { logStatistics(info) })
                    }
                }
            }
        /* 连续一段时间实际推流数据为0 */
            36 -> {
                // Stops the SDK stream here without clearing the streaming flag.
                LogUtils.w("live_record", "code: $code -- 连续一段时间实际推流数据为0")
                mLSMediaCapture?.stopLiveStreaming()
                activity?.showPushStreamErrorView()
            }
            44 -> {
                LogUtils.d("live_record", "code: $code -- 推流测试成功")
                // The info text carries the measured speeds that buildNetLevelModel parses.
                val model = buildNetLevelModel(info.toString())
                applyNetLevel(model)
            }
            45 -> {
                LogUtils.d("live_record", "code: $code -- 推流测试失败")
                trackPushEvent(this, code.toString(), info.toString())
                // An empty message yields an UNKNOWN model, though a cached model for the room can
                // still override it.
                applyNetLevel(buildNetLevelModel(""))
            }
            else -> {
                trackPushEvent(this, code.toString(), info.toString())
                LogUtils.e("live_record", "code: $code -- $info")
            }
        }
    }

    /**
     * Non-positive intervals fall back to 30000 ms for reports and 5000 ms for speed tests; for
     * example, 10 seconds becomes 10000 ms. This also creates the stat manager for the current
     * room.
     */
    override fun setPushParams(pushUrl: String, speedTestIntervalSecs: Int, reportIntervalSecs: Int) {
        this.pushUrl = pushUrl
        val reportIntervalMillis = if (reportIntervalSecs > 0) reportIntervalSecs * 1000 else 30 * 1000
        val speedTestIntervalMillis = if (speedTestIntervalSecs > 0) speedTestIntervalSecs * 1000 else 5 * 1000
        statManager = LiveStatManager(pushUrl, getRoomId(), reportIntervalMillis, speedTestIntervalMillis, DensityUtils.getScreenHeight(activity))
        LogUtils.d("live_record", "推流地址：$pushUrl")
    }

    /**
     * Parses only when the text contains "speed:"; otherwise netLevel stays UNKNOWN and maxSpeed
     * stays 0. The text is split on ':', and every piece with "kb/s" has the number before it
     * parsed, keeping the largest. Example: "speed:1800kb/s" splits into "speed" and "1800kb/s",
     * which gives 1800 and then ORDINARY. Pieces whose number does not parse are skipped.
     */
    private fun buildNetLevelModel(msg: String): NetLevelModel = NetLevelModel().apply {
        this.msg = msg
        this.roomId = activity?.liveModel?.roomId ?: 0
        if (this.msg?.isEmpty() == false && this.msg?.contains("speed:") == true) {
            val split = this.msg?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }
            var maxSpeed = 0
            if (split != null) {
                for (item in split) {
                    val res = item.indexOf("kb/s", 0)
                    if (res != -1) {
                        val num = item.substring(0, res).trim()
                        try {
                            maxSpeed = Math.max(maxSpeed, num.toInt())
                        } catch (ignore: Exception) {
                        }
                    }
                }
            }
            this.maxSpeed = maxSpeed
            // At least 2500 is GOOD, 1400 to 2499 is ORDINARY, 1 to 1399 is BAD, and 0 is UNKNOWN.
            this.netLevel = when {
                this.maxSpeed!! >= 2500 -> NetLevelModel.NET_LEVEL_GOOD
                this.maxSpeed!! >= 1400 -> NetLevelModel.NET_LEVEL_ORDINARY
                this.maxSpeed!! > 0 -> NetLevelModel.NET_LEVEL_BAD
                else -> NetLevelModel.NET_LEVEL_UNKNOWN
            }
        }
    }

    /**
     * A cached model whose roomId matches the current room replaces the fresh result. With a cache
     * hit, every level starts the push at once instead of showing a dialog.
     */
    private fun applyNetLevel(levelModel: NetLevelModel) {
        var model = levelModel
        var useCache = false
        val cacheModel = PreferenceUtils.getString("cache_net_level_model", "").run {
            if (TextUtils.isEmpty(this)) null else LiveRecordSerializer.deserialize(ByteString.decodeHex(this)) as NetLevelModel?
        }
        cacheModel?.takeIf { it.roomId == activity?.liveModel?.roomId }?.let {
            LogUtils.d("live_record", "使用缓存清晰度：${it.netLevel}")
            useCache = true
            model = it
        }
        netLevelModel = model
        // 0 stands in for a missing model and maps to the unknown text, as 4 does.
        val level = netLevelModel?.netLevel ?: 0
        val levelString = when (level) {
            4 -> "网络未知"
            3 -> "网络较差"
            2 -> "网络一般"
            1 -> "网络极好"
            else -> "网络未知"
        }
        TrackDispatcher.track(
                activity, "live", "liveNetLevel", "0", "直播推流测速",
                mapOf("roomId" to getRoomId(), "netLevel" to netLevelModel?.netLevel.toString(), "levelMsg" to levelString),
                true, 1)
        // Only GOOD pushes at once without a cache hit. ORDINARY and BAD first lower the capture
        // format and then ask the user to confirm; UNKNOWN offers a retest.
        when (netLevelModel?.netLevel ?: NetLevelModel.NET_LEVEL_UNKNOWN) {
            NetLevelModel.NET_LEVEL_GOOD -> {
                LogUtils.d("live_record", "网络极好")
                startPushStream(true)
            }
            NetLevelModel.NET_LEVEL_ORDINARY -> {
                LogUtils.d("live_record", "网络一般")
                mLSMediaCapture?.changeCaptureFormat(lsMediaCapture.VideoQuality.SUPER, false)
                if (useCache) {
                    startPushStream(true)
                } else {
                    liveRecordView?.showConfirmPushStreamDialog("检测当前网络一般，可能会出现卡顿及不清晰现象\n建议更换网络后再开始直播")
                }
            }
            NetLevelModel.NET_LEVEL_BAD -> {
                LogUtils.d("live_record", "网络较差")
                mLSMediaCapture?.changeCaptureFormat(lsMediaCapture.VideoQuality.HIGH, false)
                if (useCache) {
                    startPushStream(true)
                } else {
                    liveRecordView?.showConfirmPushStreamDialog("检测当前网络较差，可能会出现卡顿及不清晰现象\n建议更换网络后再开始直播")
                }
            }
            else -> {
                LogUtils.d("live_record", "未知网络，请重新测速")
                if (useCache) {
                    startPushStream(true)
                } else {
                    liveRecordView?.showRetryPushStreamDialog("当前网络情况未知，建议再次检测")
                }
            }
        }
    }

    /**
     * Does nothing once the activity is gone; account fields are null when the room detail is
     * missing.
     */
    private fun trackVideoRecord(status: String, info: String, draw: Boolean) {
        activity?.run {
            TrackDispatcher.track(
                    this, "live", "videoRecord", status, info,
                    mapOf("index1" to status,
                            "netType" to NetworkUtils.getNetWorkType(),
                            "pushUrl" to pushUrl,
                            "roomId" to getRoomId(),
                            "account" to liveModel?.roomDetail?.userInfo?.account,
                            "accountId" to liveModel?.roomDetail?.userInfo?.id),
                    draw, 1)
        }
    }

    private fun getRoomId(): String {
        // Returns an empty string when the activity or its room id is missing.
        return activity?.liveModel?.roomId?.toString() ?: ""
    }

    /**
     * Resolved on every access, so it becomes null once the activity is collected or onEvent
     * clears the reference.
     */
    private val activity: LiveRecordActivity?
        get() = activityRef?.get()

    /**
     * 网络清晰度实体
     */
    class NetLevelModel : Serializable {
        // Instances are Java-serialized into preferences, so changing these fields affects reading
        // previously cached entries; the level uses the NET_LEVEL_* constants below.
        var netLevel = NET_LEVEL_UNKNOWN

        var msg: String? = ""

        var maxSpeed: Int? = 0

        var roomId: Int? = 0

        companion object {
            /**
             * Fixed at 1 so that cached entries keep deserializing.
             */
            private const val serialVersionUID = 1L

            /**
             * 网络极好
             */
            const val NET_LEVEL_GOOD = 1

            /**
             * 网络一般
             */
            const val NET_LEVEL_ORDINARY = 2

            /**
             * 网络较差
             */
            const val NET_LEVEL_BAD = 3

            /**
             * 未知（建议重新测速）
             */
            const val NET_LEVEL_UNKNOWN = 4
        }
    }

    companion object {

        private fun trackPushEvent(presenter: LSMediaCapturePresenter, status: String, info: String) {
            presenter.trackVideoRecord(status, info, false)
        }

        private fun postPushStreamError(presenter: LSMediaCapturePresenter) {
            TaskExecutor.getInstance().postToMainThread(Runnable { presenter.activity?.showPushStreamErrorView() })
        }

        private fun startStreaming(presenter: LSMediaCapturePresenter): Boolean {
            // Initialises the stream at most once while the flag stays true, and then starts
            // pushing. It returns true once streaming has started; when the SDK instance is null,
            // it returns the initialised flag, which is false whenever init failed.
            return synchronized(presenter) {
                if (!presenter.liveStreamInitialized) {
                    presenter.liveStreamInitialized = presenter.mLSMediaCapture?.initLiveStream(presenter.liveStreamingPara, presenter.pushUrl) ?: false
                }
                if (presenter.mLSMediaCapture != null && presenter.liveStreamInitialized) {
                    presenter.mLSMediaCapture?.startLiveStreaming()
                    presenter.streaming = true
                    true
                } else {
                    presenter.liveStreamInitialized
                }
            }
        }

        /**
         * Called only in debuggable builds, on a background thread, and only logs the sample.
         */
        private fun logStatistics(statistics: Statistics) {
            val bundle = Bundle()
            bundle.putInt("FR", statistics.videoEncodeFrameRate)
            bundle.putInt("VBR", statistics.videoRealSendBitRate)
            bundle.putInt("ABR", statistics.audioRealSendBitRate)
            bundle.putInt("TBR", statistics.totalRealSendBitRate)
            bundle.putInt("networkLevel", statistics.networkLevel)
            bundle.putString("resolution", "${statistics.videoEncodeWidth} x ${statistics.videoEncodeHeight}")
            LogUtils.d("live_record", bundle.toString())
        }

        /**
         * Returns null after the activity is gone; callers then skip the beauty processing or
         * release.
         */
        private fun getSenseMePresenter(presenter: LSMediaCapturePresenter) = presenter.activity?.senseMePresenter
    }
}
