/*
 * Runs a camera capture screen that records video clips or takes pictures inside a media capture
 * tool, and shows the capture controls, timers and tips. onAttach stores the initial record mode
 * on the editor session and reads the intent extras. onCreateView registers for sticky EventBus
 * events, and onViewCreated builds the view binding and presenters and wires the click handlers.
 * After that the presenters report back through the TakeVideoView callbacks, which update the
 * binding. EventBus events switch the record mode and drive the sector progress widget, and a
 * Handler hides the suggestion tip after a delay.
 */
package com.quanoto.modules.seeding.like.media.videotake

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import java.util.Locale

import com.quanoto.R
import com.quanoto.modules.seeding.like.media.utils.CameraRecordModeEvent
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.bradelor.title.TitleLayout
import com.taobao.drabelor.business.record.widget.SectorProgressWidget
import com.taobao.taopai.container.edit.IObserver
import com.taobao.taopai.container.plugin.PluginCompat
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment
import com.taobao.drabelor.media.task.SequenceBuilder

import app.util.ActivityStack
import app.util.DensityUtils
import app.util.ToastUtils
import app.util.ViewAnimUtils

import de.greenrobot.event.EventBus

import app.media.picker.MediaModeProvider
import app.media.picker.TabVisibilityController
import app.media.picker.TakeVideoDialogListener

import capture.VideoCaptureModule

import app.camera.CameraFacingSwitcher
import app.camera.CameraFocusController
import app.camera.LikeVideoPresenter
import app.camera.TakeVideoCallback
import app.camera.TakeVideoController
import app.camera.TakeVideoView

import app.binding.TakeVideoBinding

import app.fragment.ScrollEvent

/**
  * description:拍视频--带有编辑的Fragment
  */
class LikeTakeVideo2Fragment : MediaCaptureToolFragment<VideoCaptureModule>(),
        TakeVideoView,
        Handler.Callback,
        IObserver {
    /**
     * Read from the intent in onAttach, -1 when absent; passed to setVideoRatio in picture mode
     * and for publish sources 2 and 4.
     */
    private var clipMode = -1 //图片裁剪状态
    /**
     * Read from the intent in onAttach, -1 when absent; sources 2 and 4 lock the ratio control in
     * onViewCreated.
     */
    private var publishSource = -1 //拍视频入口
    /**
     * Set through onUpdateQuitConfirmDialogStatus; the cancel button asks for confirmation only
     * while this is true and the recorder is in video mode.
     */
    private var showQuitConfigDialog = false
    /**
     * Stays null until onViewCreated; switchRecordMode and onResume use null to tell that the view
     * is not built yet.
     */
    private var rootView: View? = null
    /**
     * This and both presenters below are assigned only in onViewCreated, so any use before that
     * throws; onStop checks isInitialized for this reason.
     */
    private lateinit var binding: TakeVideoBinding
    private lateinit var cameraPresenter: TakeVideoCallback
    private lateinit var takeVideoPresenter: TakeVideoController
    private var filterPresenter: CameraFocusController? = null
    // 圆形递增的进度条
    private var sectorProgressRoot: View? = null
    /**
     * Receives the offset of ScrollEvent position 3.
     */
    private var sectorProgressWidget: SectorProgressWidget? = null

    /**
     * The fragment is the callback, so delayed messages arrive in handleMessage on the looper of
     * the thread that constructs the fragment.
     */
    private val handler = Handler(this) //消息队列

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * This and the IObserver callbacks below do nothing in this fragment.
     */
    override fun onComplete(builder: SequenceBuilder?) {
    }

    override fun onStateUpdated(state: String?, value: Any?) {
    }

    override fun onCommandResponse(command: String?, response: Any?) {
    }

    override fun onPlayStateChanged(state: String?, value: Any?) {
    }

    override fun onEditorDataChanged(type: String?) {
    }

    /**
     * Puts the controls in the picture state; the tip call also removes any pending hide message.
     */
    private fun showTakePictureUI() {
        onShowDeleteVideoButton(false)
        onShowVideoRatioView(true)
        onShowTakeVideoSuggestTip(false, null)
        onSwitchTakeVideoStatus(false)
    }

    /**
     * Same as the picture state except that the current suggestion tip is left as it is.
     */
    private fun showTakeVideoUI() {
        onShowDeleteVideoButton(false)
        onShowVideoRatioView(true)
        onSwitchTakeVideoStatus(false)
    }

    /**
     * The editor gets the new mode first, even before the view exists; UI work is skipped until
     * then because binding and the presenter are unset. Mode strings other than the two below only
     * update the editor.
     */
    private fun switchRecordMode(newMode: String) {
        mModule.editorSession.recordEditor.setRecordMode(newMode)
        if (rootView == null) {
            //fragment 未加载完成
            return
        }

        if (newMode == "record_mode_pic") {
            takeVideoPresenter.setVideoRatio(clipMode)
            showTakePictureUI()

        } else if (newMode == "record_mode_video") {
            showTakeVideoUI()
        }
    }

    //更新幕布的裁剪比例
    private fun updateCurtainRatio() {
        // The bounds are computed against the title layout, which may be null if the view is
        // missing.
        val screenRect = VideoTakeUtils.calculateRatioBounds(requireContext(), rootView?.findViewById<TitleLayout>(R.id.fragment_take_video_title))
        PluginCompat(mModule.editorSession).setCurtainRatio(screenRect)
    }

    //显示或隐藏控制层Title
    override fun onShowTitleBar(showTitle: Boolean) {
        rootView?.findViewById<View>(R.id.fragment_take_video_title)?.apply {
            // INVISIBLE keeps the title's space so the views below it do not shift.
            visibility = if (showTitle) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onUpdateQuitConfirmDialogStatus(showConfirm: Boolean) {
        // The flag is forwarded only if the host activity implements TakeVideoDialogListener.
        showQuitConfigDialog = showConfirm
        (activity as? TakeVideoDialogListener)?.updateShowTakeVideoConfirmDialog(showConfirm)
    }

    override fun onSwitchTakeVideoStatus(isPicMode: Boolean) {
        // In picture mode the argument is ignored and the clip icon is shown; otherwise true shows
        // the pause icon and false the start icon.
        if (mModule.recorderModel.isPicMode) {
            binding.ratioIcon.setImageResource(R.drawable.icon_take_video_clip_pic)

        } else {
            //开始录制时显示暂停图片
            if (isPicMode) {
                binding.ratioIcon.setImageResource(R.drawable.icon_take_video_pause)
            } else {
                binding.ratioIcon.setImageResource(R.drawable.icon_take_video_start)
            }
        }
    }

    override fun onUpdateTakeVideoTime(recordTime: Float) {
        // Zero or negative time hides the layout. The visibility checks skip redundant sets.
        if (recordTime <= 0) {
            if (binding.ratioLayout.getVisibility() != View.GONE) {
                binding.ratioLayout.setVisibility(View.GONE)
            }
        } else {
            if (binding.ratioLayout.getVisibility() != View.VISIBLE) {
                binding.ratioLayout.setVisibility(View.VISIBLE)
            }
            // One decimal place with '.' whatever the device locale, e.g. 12.0f gives "12.0s".
            binding.deleteText.text = String.format(Locale.CHINESE, "%.1fs", recordTime)
        }

    }

    override fun onUpdateVideoRatioDimension(ratioWidth: Int, ratioHeight: Int) {
        var layoutParams = binding.ratioText.layoutParams

        // Existing RelativeLayout params are resized in place; any other type is replaced, and its
        // settings are lost.
        if (layoutParams == null || layoutParams !is RelativeLayout.LayoutParams) {
            layoutParams = RelativeLayout.LayoutParams(ratioWidth, ratioHeight)
        } else {
            layoutParams.width = ratioWidth
            layoutParams.height = ratioHeight
        }
        // Assigning the params again makes the view lay out with the new size.
        binding.ratioText.layoutParams = layoutParams
    }

    override fun onUpdateVideoRatioDisplayText(ratioTitle: String?) {
        // A null or empty title keeps the previous text.
        if (TextUtils.isEmpty(ratioTitle)) {
            return
        }
        binding.ratioText.text = ratioTitle
    }

    override fun onUpdateTakeVideoProgress(currentTime: Int, videoDurations: ArrayList<Int>?) {
        binding.progressWidget.setProgress(currentTime, videoDurations)
    }

    override fun onUpdateNextStepEnableState(enableNext: Boolean) {
        rootView?.findViewById<View>(R.id.fragment_take_video_next)?.apply {
            isEnabled = enableNext
        }
    }

    override fun onShowVideoTooShortTip(enableTip: Boolean, tip: String?) {
        // No hide timer is set here, but the view is shared with the suggestion tip, so a hide
        // message that is already pending still hides this text.
        if (enableTip && !TextUtils.isEmpty(tip)) {
            binding.timeText.text = tip
            binding.timeText.visibility = View.VISIBLE
        } else {
            if (binding.timeText.visibility != View.GONE) {
                binding.timeText.setVisibility(View.GONE)
            }
        }
    }

    override fun onShowTakeVideoSuggestTip(show: Boolean, suggest: String?) {
        // Clearing the pending hide first restarts the countdown, e.g. calls at 0 s and 3 s hide
        // the tip at 8 s. The hide branch also cancels it.
        handler.removeMessages(TIME_TEXT_HIDE)
        if (show && !TextUtils.isEmpty(suggest)) {
            binding.timeText.text = suggest
            binding.timeText.setVisibility(View.VISIBLE)
            handler.sendEmptyMessageDelayed(TIME_TEXT_HIDE, 5000)
        } else {
            if (binding.timeText.visibility != View.GONE) {
                binding.timeText.setVisibility(View.GONE)
            }
        }
    }

    override fun onShowDeleteVideoButton(canDelete: Boolean) {
        // Hiding also asks a TabVisibilityController host to show its tab; showing the button does
        // not hide the tab here.
        binding.deleteLayout.visibility = if (canDelete) {
            View.VISIBLE
        } else {
            // 隐藏删除按钮时,显示tab
            (activity as? TabVisibilityController)?.showTab()
            View.INVISIBLE
        }
    }

    override fun onShowVideoRatioView(showRatio: Boolean) {
        binding.ratioText.visibility = if (showRatio) View.VISIBLE else View.INVISIBLE
    }

    override fun handleMessage(msg: Message): Boolean {
        // When the activity is gone, a late message leaves the views untouched.
        if (!ActivityStack.isActivityAlive(activity)) {
            return false
        }
        if (msg.what == TIME_TEXT_HIDE) {
            //播放隐藏提示文字的动画
            val animation = AnimationUtils.loadAnimation(activity,
                    R.anim.rc_fly_out)
            // The text becomes GONE only when the fly-out animation ends, so it stays visible
            // while animating.
            animation.setAnimationListener(object : ViewAnimUtils.EmptyAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    binding.timeText.setVisibility(View.GONE)
                }
            })
            binding.timeText.startAnimation(animation)
        }
        return true
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // Without an editor session the host is finished and nothing else is set up.
        val editorSession = mModule?.editorSession
        if (editorSession == null) {
            activity.finish()
            return
        }
        val recordEditor = editorSession.recordEditor
        // Defaults to video mode when the host does not provide a mode.
        val initMode = (activity as? MediaModeProvider)?.mediaMode ?: "record_mode_video"
        recordEditor.setRecordMode(initMode)

        publishSource = activity.intent?.getIntExtra(EXTRA_PUBLISH_SOURCE, -1) ?: -1
        clipMode = activity.intent?.getIntExtra(EXTRA_IMAGE_CLIP_MODE, -1) ?: -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning no view means onViewCreated never runs, so the lateinit fields stay unset.
        if (mModule?.editorSession == null) {
            return null
        }
        // Sticky registration delivers the latest stored events right away, before inflation, so a
        // mode event then only updates the editor.
        EventBus.getDefault().registerSticky(this)
        return inflater.inflate(R.layout.fragment_take_video2, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 动态切换拍照或录制视频
     */
    @Suppress("unused")
    fun onEventMainThread(modeEvent: CameraRecordModeEvent) {
        this.switchRecordMode(modeEvent.mode)
    }

    override fun onPause() {
        super.onPause()
        // Focus is dropped while paused; onResume restores it.
        rootView?.isFocusableInTouchMode = false
        rootView?.clearFocus()

        // Any running self-timer is cancelled when the screen pauses.
        mModule?.recorderModel?.cancelSelfTimerIfActive()
    }

    override fun onResume() {
        super.onResume()
        if (rootView == null) {
            return
        }
        // A posted runnable rather than a message, so handleMessage is not involved; focus returns
        // 200 ms after resume.
        handler.postDelayed({
            rootView?.isFocusableInTouchMode = true
            rootView?.requestFocus()
        }, 200)
    }

    override fun onStop() {
        super.onStop()
        // The presenter is missing when onCreateView returned null.
        if (::takeVideoPresenter.isInitialized) {
            takeVideoPresenter.finishRecording()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView and binding are set first because updateCurtainRatio and the on* callbacks
        // below read them.
        rootView = view
        binding = TakeVideoBinding.bind(view)
        sectorProgressWidget = rootView?.findViewById<SectorProgressWidget>(R.id.sector_progress)
        sectorProgressRoot = rootView?.findViewById(R.id.sector_progress_layout)

        //更新幕布的裁剪比例
        updateCurtainRatio()

        //初始化功能模块
        val activity = requireActivity()
        filterPresenter = CameraFocusController(activity, mModule)
        cameraPresenter = CameraFacingSwitcher(mModule, this)
        // Both presenters get this fragment as their view.
        takeVideoPresenter = LikeVideoPresenter(mModule, this)

        //初始化录制状态
        if (publishSource == 2 || publishSource == 4) {
            takeVideoPresenter.setVideoRatio(clipMode)
            binding.ratioText.isEnabled = false
            onShowVideoRatioView(false)

        } else {
            takeVideoPresenter.resetRecording()
            binding.ratioText.isEnabled = true
            onShowVideoRatioView(true)
        }
        //更新下一步按钮是否可点击的状态
        onUpdateNextStepEnableState(false)


        //按钮位置上偏移
        (binding.controlLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // 30 dp in pixels plus the gq dimension, e.g. 90 px at density 3 plus a 48 px gq gives
            // 138 px; this applies only when the params are margin params.
            bottomMargin = (DensityUtils.dpToPx(30.toFloat()) + resources.getDimension(R.dimen.gq)).toInt()
        }
        (binding.ratioLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            bottomMargin = (DensityUtils.dpToPx(10.toFloat()) + resources.getDimension(R.dimen.gq)).toInt()
        }


        binding.nextStepFrame.setOnClickListener {
            // After deleting the last clip, the tab is hidden only in video mode and only for a
            // TabVisibilityController host.
            takeVideoPresenter.deleteLastClip()
            this@LikeTakeVideo2Fragment.activity?.takeIf {
                mModule?.recorderModel?.isVideoMode ?: false
            }?.run {
                (this as? TabVisibilityController)?.hideTab()
            }
        }

        //下一步
        rootView?.findViewById<View>(R.id.fragment_take_video_next_layout)?.apply {
            setOnClickListener {
                // At least 5000 ms is required: 4800 shows the toast; 5000 resumes recording and
                // tracks a "gotoNext" click.
                if (!(takeVideoPresenter.getRecordedDuration() >= 5 * 1000)) {
                    ToastUtils.showTextToast("至少拍摄5秒呦")
                } else {
                    takeVideoPresenter.resumeRecording()
                    val action = UTClickAction().startBuild()
                            .buildUTBlock("gotoNext")
                            .commit()
                    TrackHelper.trackAction(this@LikeTakeVideo2Fragment.context, action)

                }
            }

        }
        //取消
        rootView?.findViewById<View>(R.id.fragment_take_video_cancel)?.apply {
            setOnClickListener {
                // Otherwise the host is finished with no confirmation.
                if (showQuitConfigDialog && mModule.recorderModel.isVideoMode) {
                    VideoTakeUtils.showExitConfirmDialog(requireActivity())
                } else {
                    this@LikeTakeVideo2Fragment.activity?.finish()
                }
            }
        }
        binding.ratioText.setOnClickListener {
            takeVideoPresenter.startRecording()
        }

        binding.deleteLayout.setOnClickListener {
            takeVideoPresenter.pauseRecording()
        }


        // Called last, after all views and listeners are ready.
        cameraPresenter.onVideoReady()

    }

    /**
     * 更新圆形进度条的显示与进度
     */
    @Suppress("unused")
    fun onEventMainThread(scrollEvent: ScrollEvent) {
        // Position 1 shows the widget, 2 hides it and 3 sets its progress; other positions are
        // ignored.
        when (scrollEvent.position) {
            1 -> {
                sectorProgressRoot?.visibility = View.VISIBLE
            }
            2 -> {
                sectorProgressRoot?.visibility = View.GONE
            }
            3 -> {
                sectorProgressWidget?.setProgress(scrollEvent.offset)
            }
        }

    }

    companion object {

        /**
         * Intent extra keys read in onAttach; -1 is used when a key is missing.
         */
        private const val EXTRA_IMAGE_CLIP_MODE = "imageClipMode" //图片裁剪模式
        private const val EXTRA_PUBLISH_SOURCE = "publishSource" //拍照/拍视频入口来源
        /**
         * Message code for hiding the tip text, handled in handleMessage.
         */
        private const val TIME_TEXT_HIDE = 0x1000           //隐藏提示文字的消息标识
    }
}
