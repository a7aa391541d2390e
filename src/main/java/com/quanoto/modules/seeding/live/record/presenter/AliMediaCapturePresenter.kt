/*
 * Drives a live stream through the Aliyun AlivcLivePusher for the recording screen. attachView
 * stores the view and a weak activity reference. createPusher builds the push config, registers
 * surface, error and network listeners, and installs face-detect and beauty-filter hooks.
 * startPush and reconnectPush then send to the URL stored by setPushUrl. Pusher callbacks become
 * Runnable tasks submitted to TaskExecutor inside SafeTask; they update the error or reconnect
 * views and send tracking alarms. Preview starts only from the first surfaceCreated, so
 * createPusher must run before that surface appears. After ON_DESTROY, every activity-dependent
 * step and every alarm does nothing.
 */
package com.quanoto.modules.seeding.live.record.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.alivc.component.custom.AlivcLivePushCustomDetect
import com.alivc.component.custom.AlivcLivePushCustomFilter
import com.alivc.live.detect.TaoFaceFilter
import com.alivc.live.filter.TaoBeautyFilter
import com.alivc.live.pusher.AlivcBeautyLevelEnum
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum
import com.alivc.live.pusher.AlivcLivePushConfig
import com.alivc.live.pusher.AlivcLivePushError
import com.alivc.live.pusher.AlivcLivePushErrorListener
import com.alivc.live.pusher.AlivcLivePushNetworkListener
import com.alivc.live.pusher.AlivcLivePushStats
import com.alivc.live.pusher.AlivcLivePusher
import com.alivc.live.pusher.AlivcPreviewDisplayMode
import com.alivc.live.pusher.AlivcResolutionEnum
import com.alivc.live.pusher.SurfaceStatus
import com.quanoto.base.util.LogUtils
import com.quanoto.common.utils.NetworkUtils
import task.TaskExecutor
import com.quanoto.core.task.SafeTask
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.brick.base.mvp.BaseRxView
import com.quanoto.modules.brick.base.mvp.RxViewContract
import com.quanoto.modules.seeding.live.record.ILiveRecordContact
import com.quanoto.modules.seeding.live.record.LiveRecordActivity
import com.quanoto.modules.seeding.live.record.view.PushBeautyDialog
import com.quanoto.modules.track.TrackHelper
import java.lang.ref.WeakReference

/**
 * Aliyun直播
 */
class AliMediaCapturePresenter : ILiveRecordContact.MediaCapturePresenter, PushController.PushCallbacks,
    LifecycleObserver {

    /**
     * Weak so the presenter does not keep the activity alive. It is set only when the attached
     * view is a LiveRecordActivity and cleared on ON_DESTROY; getActivity() returns null before
     * and after that.
     */
    private var activityRef: WeakReference<LiveRecordActivity>? = null
    /**
     * Set by attachView only when the view implements ILiveRecordView. createPusher passes it with
     * !! to PushController, so attachView must run first.
     */
    private var view: ILiveRecordContact.ILiveRecordView? = null
    /**
     * Null until createPusher runs. The stream methods null-check or safe-call it, so before
     * creation they do nothing, except startPush, which shows the error view.
     */
    private var pusher: AlivcLivePusher? = null
    private var controller: PushController? = null
    /**
     * Makes reconnectPush issue a single reconnectPushAsync at a time. It becomes true there and
     * returns to false only in ReconnectSucceedTask or ReconnectFailTask.
     */
    private var reconnecting = false
    /**
     * Built in createPusher. switchCamera toggles its camera type and reads it back to choose the
     * mirroring.
     */
    private var pushConfig: AlivcLivePushConfig? = null
    private var beautyDialog: PushBeautyDialog? = null
    /**
     * Created by the pusher's customFilterCreate hook and nulled by customFilterDestroy. While it
     * is null the other filter hooks skip their work.
     */
    private var beautyFilter: TaoBeautyFilter? = null
    /**
     * Created by customDetectCreate. Until then customDetectProcess returns 0.
     */
    private var faceFilter: TaoFaceFilter? = null
    //推流地址
    private var pushUrl = ""
    private var initialized: Boolean = true
    /**
     * Lets startFirstPush start the stream on its first call only.
     */
    private var isFirst = true

    /**
     * Keeps mSurfaceStatus in step with the video surface: UNINITED becomes CREATED on the first
     * creation, any change sets CHANGED, destruction sets DESTROYED, and a creation after
     * destruction sets RECREATED. createPusher registers it on the video view's holder.
     */
    private var surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // startPreview is reached only from UNINITED. A surface recreated after a destroy is
            // just marked RECREATED and gets no preview call here.
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED
                if (pusher != null) {//开始预览时可能抛出异常，捕获一下
                    try {
                        // Preview needs a pusher, so it starts only if createPusher() has already
                        // run. Argument and state exceptions from startPreview are logged and a
                        // retry dialog is shown; a failed preview leaves the status at CREATED.
                        pusher?.startPreview(view?.getVideoView() as SurfaceView?)
                    } catch (e: IllegalArgumentException) {
                        LogUtils.logException(e)
                        view?.showRetryPushStreamDialog("推流失败，请重试")
                    } catch (e: IllegalStateException) {
                        LogUtils.logException(e)
                        view?.showRetryPushStreamDialog("推流失败，请重试")
                    }

                }
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                mSurfaceStatus = SurfaceStatus.RECREATED
            }
            LogUtils.d(TAG, "surfaceCreated")
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // Overwrites whatever state came before, including CREATED and RECREATED, on every
            // size or format change.
            mSurfaceStatus = SurfaceStatus.CHANGED
            LogUtils.d(TAG, "surfaceChanged")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            mSurfaceStatus = SurfaceStatus.DESTROYED
            LogUtils.d(TAG, "surfaceDestroyed")
        }
    }

    /**
     * Declared after surfaceCallback but read only inside its methods, which run after
     * construction, so the initialization order has no effect.
     */
    private var mSurfaceStatus = SurfaceStatus.UNINITED   //状态


    /**
     * Six of these callbacks do more than log: authentication overdue, connect fail, reconnect
     * fail, connection lost, reconnect start and reconnect succeed. Each reads the presenter
     * through the weak reference, does nothing if it is gone, and otherwise submits a matching
     * task wrapped in SafeTask with the current activity.
     */
    inner class NetworkListener(presenter: AliMediaCapturePresenter) : AlivcLivePushNetworkListener {
        private var reference: WeakReference<AliMediaCapturePresenter>? = WeakReference(presenter)
        override fun onNetworkRecovery(pusher: AlivcLivePusher) {
            LogUtils.d(TAG, "onNetworkRecovery")
        }

        override fun onSendMessage(pusher: AlivcLivePusher) {
            LogUtils.d(TAG, "onSendMessage")

        }

        override fun onSendDataTimeout(pusher: AlivcLivePusher) {
            LogUtils.d(TAG, "onSendDataTimeout")

        }

        /**
         * The alarm task is only submitted, not awaited, so the string goes back to the SDK at
         * once.
         */
        override fun onPushURLAuthenticationOverdue(pusher: AlivcLivePusher): String {
            LogUtils.d(TAG, "onPushURLAuthenticationOverdue")
            reference?.get()?.run {
                TaskExecutor.getInstance().submit(SafeTask(AuthOverdueTask(this), getActivity()))

            }
            return ""
        }

        override fun onNetworkPoor(pusher: AlivcLivePusher) {
            LogUtils.d(TAG, "onNetworkPoor")

        }

        override fun onConnectFail(pusher: AlivcLivePusher) {
            LogUtils.d(TAG, "onConnectFail")
            reference?.get()?.run {
                TaskExecutor.getInstance().submit(SafeTask(ConnectFailTask(this), getActivity()))
            }
        }

        override fun onPacketsLost(pusher: AlivcLivePusher) {
            LogUtils.d(TAG, "onPacketsLost")
        }

        /**
         * ReconnectFailTask also clears the reconnecting flag, so a later reconnectPush can try
         * again.
         */
        override fun onReconnectFail(pusher: AlivcLivePusher) {
            LogUtils.d(TAG, "onReconnectFail")
            reference?.get()?.run {
                TaskExecutor.getInstance().submit(SafeTask(ReconnectFailTask(this), getActivity()))
            }
        }

        override fun onConnectionLost(pusher: AlivcLivePusher) {
            LogUtils.d(TAG, "onConnectionLost")
            reference?.get()?.run {
                TaskExecutor.getInstance().submit(SafeTask(ConnectionLostTask(this), getActivity()))
            }
        }

        override fun onReconnectStart(pusher: AlivcLivePusher) {
            LogUtils.d(TAG, "onReconnectStart")
            reference?.get()?.run {
                TaskExecutor.getInstance().submit(SafeTask(ReconnectStartTask(this), getActivity()))
            }
        }

        override fun onReconnectSucceed(pusher: AlivcLivePusher) {
            LogUtils.d(TAG, "onReconnectSucceed")
            reference?.get()?.run {
                TaskExecutor.getInstance().submit(SafeTask(ReconnectSucceedTask(this), getActivity()))
            }
        }
    }

    /**
     * Both callbacks pass the weakly held presenter to reportSystemError or reportSdkError. These
     * show the push error view and send an alarm carrying the error's code and message.
     */
    inner class ErrorListener(presenter: AliMediaCapturePresenter) : AlivcLivePushErrorListener {

        private var reference: WeakReference<AliMediaCapturePresenter>? = WeakReference(presenter)
        override fun onSystemError(pusher: AlivcLivePusher, error: AlivcLivePushError?) {
            LogUtils.d(TAG, "onSystemError")
            reference?.get()?.run {
                reportSystemError(this, error)
            }
        }

        override fun onSDKError(pusher: AlivcLivePusher, error: AlivcLivePushError?) {
            LogUtils.d(TAG, "onSystemError")
            reference?.get()?.run {
                reportSdkError(this, error)
            }
        }
    }



    /**
     * The cast fails with ClassCastException for any view that is not a BaseRxView. The view and
     * activity are stored only when they match their types. Observing the lifecycle makes onEvent
     * run on ON_DESTROY. The two activity UI calls go through activityRef, so they do nothing
     * unless the view is a LiveRecordActivity.
     */
    override fun attachView(view: RxViewContract) {
        (view as BaseRxView).run {
            if (view is ILiveRecordContact.ILiveRecordView) {
                this@AliMediaCapturePresenter.view = view
            }
            if (view is LiveRecordActivity ) {
                activityRef = WeakReference(view)
            }
            view.lifecycle.addObserver(this@AliMediaCapturePresenter)
            this@AliMediaCapturePresenter.getActivity()?.showAliSurfaceview()
            this@AliMediaCapturePresenter.getActivity()?.hideFilterFeature()

        }
    }

    /**
     * Drops only the view and activity references; the pusher is left for destroyPusher.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onEvent() {
        view = null
        activityRef = null
    }


    /**
     * Calls startPush(false) once per presenter instance. If a pusher is missing, that first start
     * therefore sends no "-1" alarm.
     */
    override fun startFirstPush() {
        if (isFirst) {
            isFirst = false
            startPush(false)
        }
    }

    /**
     * Runs on TaskExecutor. Like every alarm, it is skipped once the activity reference is gone.
     */
    override fun onFirstAVFramePushed() {
        TaskExecutor.getInstance().submit(SafeTask(Runnable {
            val content = "发送第一个音视频包成功"
            sendAlarm("onFirstAVFramePushed", content, false)
        }, getActivity()))
    }

    /**
     * The config uses 720P on high-end devices and 480P otherwise. It sets professional beauty on
     * with buffing 50, white 70 and ruddy 10, mirrors both push and preview, uses aspect-fill
     * preview and allows 99 connect retries. The pusher is then wired to the surface, listeners,
     * controller, custom hooks and beauty dialog.
     */
    override fun createPusher() {
        pushConfig = AlivcLivePushConfig().apply {
            if (DeviceProfile.isHighEndDevice()) {
                resolution = AlivcResolutionEnum.RESOLUTION_720P
            } else {
                resolution = AlivcResolutionEnum.RESOLUTION_480P
            }
            setBeautyLevel(AlivcBeautyLevelEnum.BEAUTY_Professional)
            isBeautyOn = true
            setBeautyBuffing(50)
            setBeautyWhite(70)
            setBeautyRuddy(10)
            isPushMirror = true
            isPreviewMirror = true
            previewDisplayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL
            connectRetryCount = 99
        }
        // Assigned before the try block, so the field keeps the instance even if a later setup
        // step throws.
        pusher = AlivcLivePusher()
        try {
            (view?.getVideoView() as SurfaceView?)?.holder?.addCallback(surfaceCallback)
            if (pusher != null) {
                // The application is taken from the weak activity reference, so init receives null
                // when no activity is attached.
                pusher?.init(activityRef?.get()?.application, pushConfig)
            }
            pusher?.setLivePushErrorListener(ErrorListener(this))
            pusher?.setLivePushNetworkListener(NetworkListener(this))
            controller = PushController(pusher, this, this, view!!)
            pusher?.setCustomDetect(object : AlivcLivePushCustomDetect {


                override fun customDetectCreate() {
                    faceFilter = TaoFaceFilter(getActivity())
                    faceFilter!!.customDetectCreate()
                }

                // Returns the face filter's result, or 0 while no filter exists.
                override fun customDetectProcess(textureId: Long, width: Int, height: Int, format: Int, rotation: Int, timeStamp: Long): Long {
                    var ret: Long = 0
                    if (faceFilter != null) {
                        ret = faceFilter!!.customDetectProcess(textureId, width, height, format, rotation, timeStamp)
                    }
                    return ret
                }

                override fun customDetectDestroy() {
                    if (faceFilter != null) {
                        faceFilter!!.customDetectDestroy()//关闭faceFilter
                    }
                }
            })
            //设置客户自定义的美颜滤镜
            pusher?.setCustomFilter(object : AlivcLivePushCustomFilter {
                override fun customFilterCreate() {
                    beautyFilter = TaoBeautyFilter()
                    beautyFilter!!.customFilterCreate()
                }

                override fun customFilterUpdateParam(eye: Float, thinFace: Float, shortenFace: Float, builtTheMandible: Float, white: Float, beautyLevel: Float, buffing: Float) {
                    if (beautyFilter != null) {
                        beautyFilter!!.customFilterUpdateParam(eye, thinFace, shortenFace, builtTheMandible, white, beautyLevel, buffing)
                    }

                }

                override fun customFilterSwitch(enable: Boolean) {
                    if (beautyFilter != null) {
                        beautyFilter!!.customFilterSwitch(enable)
                    }
                }

                // Returns the filtered texture id. Without a filter the input id comes back
                // unchanged, so input 7 returns 7.
                override fun customFilterProcess(inputTexture: Int, textureWidth: Int, textureHeight: Int, extra: Long): Int {
                    var ret = inputTexture
                    if (beautyFilter != null) {
                        ret = beautyFilter!!.customFilterProcess(inputTexture, textureWidth, textureHeight, extra)
                    }
                    return ret
                }

                override fun customFilterDestroy() {

                    if (beautyFilter != null) {
                        beautyFilter!!.customFilterDestroy()
                    }

                    // Nulling the field turns the update, switch and process hooks into
                    // pass-throughs until the next create.
                    beautyFilter = null

                }
            })
            beautyDialog = PushBeautyDialog()
            beautyDialog?.setAlivcLivePusher(pusher)
        } catch (e: Exception) {
            LogUtils.logException(e)
            view?.showRetryPushStreamDialog("推流失败，请重试")

        }
    }


    override fun setPushUrl(pushUrl: String) {
        this.pushUrl = pushUrl
    }

    /**
     * Does nothing while the pusher reports IDLE or ERROR. Otherwise it switches the camera and
     * flips the config's camera type: back becomes front, anything else becomes back. The back
     * camera turns both mirrors off and the front turns them on. Example: front before the call,
     * back after, so both mirrors are set to false.
     */
    override fun switchCamera() {
        if (AlivcLivePushStats.IDLE == pusher?.currentStatus || AlivcLivePushStats.ERROR == pusher?.currentStatus) {
            LogUtils.d(TAG, "switchCamera, isStreamOn=" + isStreaming())
            return
        }
        pusher?.switchCamera()
        pushConfig?.setCameraType(if (pushConfig?.cameraType == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.cameraId) AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT else AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK)
        LogUtils.d(TAG, "switchCamera, type=" + pushConfig?.cameraType.toString())
        if (pushConfig != null && pushConfig?.cameraType == (AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.cameraId)) {
            pusher?.setPushMirror(false)
            pusher?.setPreviewMirror(false)
        } else {
            pusher?.setPushMirror(true)
            pusher?.setPreviewMirror(true)
        }
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    /**
     * With a pusher, it starts pushing to the current pushUrl. Without one, it runs ShowErrorTask
     * via execute rather than a SafeTask submission, and when report is true it also sends an
     * alarm with code "-1".
     */
    override fun startPush(report: Boolean) {
        var hasStart = false
        if (pusher != null) {
            pusher?.startPush(pushUrl)
            hasStart = true
        }
        if (!hasStart) {
            TaskExecutor.getInstance().execute(ShowErrorTask(this))
            if (report) {
                val errorMsg = "直播实例初始化失败"
                val errorCode = "-1"
                sendAlarm(errorCode, errorMsg, false)
            }
        }


    }

    /**
     * Repeated calls while a reconnect is pending are ignored until a success or fail task resets
     * the flag.
     */
    override fun reconnectPush() {
        if (!reconnecting) {
            reconnecting = true
            pusher?.reconnectPushAsync(pushUrl)
        }
    }

    /**
     * Returns false when no pusher exists.
     */
    override fun isStreaming(): Boolean {
        return pusher?.isPushing == true
    }

    /**
     * Pauses only when the status is neither IDLE nor ERROR and the pusher reports that it is
     * pushing.
     */
    override fun pausePushStream() {
        if (AlivcLivePushStats.IDLE == pusher?.currentStatus || AlivcLivePushStats.ERROR == pusher?.currentStatus) {
            return
        }
        if (pusher?.isPushing == true) {
            LogUtils.d(TAG, "onPausePushStream")
            pusher?.pause()
        }
    }

    /**
     * Uses the same guards as pausePushStream, so resume is sent only while isPushing reads true.
     */
    override fun resumePushStream() {
        if (AlivcLivePushStats.IDLE == pusher?.currentStatus || AlivcLivePushStats.ERROR == pusher?.currentStatus) {
            return
        }

        if (pusher?.isPushing == true) {
            LogUtils.d(TAG, "onResumePushStream")
            pusher?.resume()

        }
    }

    override fun onBackPressed() {

    }

    /**
     * Does nothing unless the pusher is pushing. Any exception from stopPush is discarded.
     */
    override fun stopPushStream() {
        if (pusher?.isPushing == true) {
            try {
                pusher?.stopPush()
            } catch (ignored: Exception) {
            }
        }
    }

    override fun destroyPusher() {
        try {
            // destroy is called whenever a pusher exists. Exceptions are swallowed.
            if (pusher != null)
                pusher?.destroy()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds the message from the error's code and message. Code 5 with message "x" gives
     * "aliyunSystemError;;code=5;;code=x", and a null error yields "null" in both places.
     */
    private class SystemErrorTask(private val presenter: AliMediaCapturePresenter,
                                  private val error: AlivcLivePushError?) : Runnable {
        override fun run() {
            presenter.getActivity()?.showPushStreamErrorView()
            val errorMsg = "aliyunSystemError;;code=" + error?.code + ";;code=" + error?.msg
            presenter.sendAlarm("onSystemError", errorMsg, false)

        }

    }

    /**
     * Same pattern with another prefix: code 5 with message "x" gives
     * "aliyunPushSDKError;;code5;;code=x".
     */
    private class SdkErrorTask(private val presenter: AliMediaCapturePresenter,
                               private val error: AlivcLivePushError?) : Runnable {
        override fun run() {
            presenter.getActivity()?.showPushStreamErrorView()
            val errorMsg = "aliyunPushSDKError;;code" + error?.code + ";;code=" + error?.msg
            presenter.sendAlarm("onSDKError", errorMsg, false)

        }

    }

    private class ShowErrorTask(private val presenter: AliMediaCapturePresenter) : Runnable {
        override fun run() {
            presenter.getActivity()?.showPushStreamErrorView()
        }

    }

    /**
     * Clears the reconnecting flag, hides the error view and sends the only alarm in this file
     * with success set to true.
     */
    private class ReconnectSucceedTask(private val presenter: AliMediaCapturePresenter) : Runnable {
        override fun run() {
            presenter.reconnecting = false
            presenter.getActivity()?.hidePushStreamErrorView()
            presenter.sendAlarm("onReconnectSucceed", "onReconnectSucceed", true)
        }

    }

    /**
     * Sends the alarm before showing the reconnect loading view.
     */
    private class ReconnectStartTask(private val presenter: AliMediaCapturePresenter) : Runnable {
        override fun run() {
            presenter.sendAlarm("onReconnectStart", "begin reconnect", false)
            presenter.getActivity()?.showReconLoading()

        }

    }

    /**
     * Clearing the flag lets the next reconnectPush start a new attempt. The error view stays
     * visible.
     */
    private class ReconnectFailTask(private val presenter: AliMediaCapturePresenter) : Runnable {
        override fun run() {
            presenter.reconnecting = false
            presenter.getActivity()?.showPushStreamErrorView()
            presenter.sendAlarm("onReconnectFail", "onReconnectFail", false)
        }

    }

    /**
     * Sends the alarm first, then shows the push error view.
     */
    private class ConnectionLostTask(private val presenter: AliMediaCapturePresenter) : Runnable {
        override fun run() {
            presenter.sendAlarm("onConnectionLost", "网络断开", false)
            presenter.getActivity()?.showPushStreamErrorView()
        }

    }

    /**
     * Same order as ConnectionLostTask: alarm first, then the error view.
     */
    private class ConnectFailTask(private val presenter: AliMediaCapturePresenter) : Runnable {
        override fun run() {
            presenter.sendAlarm("onConnectFail", "连接失败", false)
            presenter.getActivity()?.showPushStreamErrorView()
        }

    }

    private class AuthOverdueTask(private val presenter: AliMediaCapturePresenter) : Runnable {
        override fun run() {
            presenter.sendAlarm("onPushURLAuthenticationOverdue", "鉴权过期, 流即将过期，请更换url", false)
        }

    }


    /**
     * Does nothing once the activity is gone. The ordered map carries the code as index1, the
     * network type, the push URL, the room id (empty when absent), and the account and account id
     * (which may be null). trackAlarm receives it under "live" and "videoRecord_ali".
     */
    private fun sendAlarm(errorCode: String, errorMsg: String?, success: Boolean) {
        if (getActivity() != null) {
            val linkedHashMap = LinkedHashMap<String, String?>()
            linkedHashMap["index1"] = errorCode
            linkedHashMap["netType"] = NetworkUtils.getNetworkType()
            linkedHashMap["pushUrl"] = pushUrl
            linkedHashMap["roomId"] = getActivity()?.liveModel?.roomId?.toString() ?: ""
            linkedHashMap["account"] = getActivity()?.liveModel?.roomDetail?.userInfo?.account
            linkedHashMap["accountId"] = getActivity()?.liveModel?.roomDetail?.userInfo?.id
            TrackHelper.trackAlarm(getActivity(), "live", "videoRecord_ali", errorCode,
                    errorMsg, linkedHashMap, success, 1)
        }
    }


    /**
     * Takes the presenter explicitly because ErrorListener passes the instance it read from its
     * weak reference.
     */
    private fun reportSystemError(presenter: AliMediaCapturePresenter, e: AlivcLivePushError?) {
        TaskExecutor.getInstance().submit(SafeTask(SystemErrorTask(presenter, e), getActivity()))
    }

    private fun reportSdkError(presenter: AliMediaCapturePresenter, e: AlivcLivePushError?) {
        TaskExecutor.getInstance().submit(SafeTask(SdkErrorTask(presenter, e), getActivity()))
    }


    /**
     * Null before attachView receives a LiveRecordActivity and after ON_DESTROY. Each task and
     * alarm checks this before touching the UI.
     */
    internal fun getActivity() = activityRef?.get()

    companion object {
        private const val TAG = "live_record_ali"
    }

}
