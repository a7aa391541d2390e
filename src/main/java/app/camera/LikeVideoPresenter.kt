/*
 * Drives a camera capture screen: it turns user actions into ratio changes and record-state
 * strings on the capture module, then pushes progress, time, button and tip state to the view. The
 * ratio codes 1, 2, 4 and 8 map to 9:16, 1:1, 16:9 and 3:4 in applyRatioUi, which also saves the
 * last code to preferences for later resets. While video recording runs, message 4096 loops
 * through handleMessage every 100 ms to refresh progress until a pause state or the maximum
 * duration stops it. The 5000 ms threshold from getRecordedDuration gates the next-step button,
 * the too-short tip and the suggest tip.
 */
package app.camera

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.util2.ListUtils
import com.taobao.taopai.clip.TPVideoBean
import com.taobao.taopai.container.record.module.MediaCaptureModule
import java.util.Locale
import app.log.KLog
import app.util.DensityUtils
import app.util.PreferenceUtils

class LikeVideoPresenter(
    val captureModule: MediaCaptureModule?,
    val view: TakeVideoView?
) : TakeVideoController, Handler.Callback {
    /**
     * Built with no Looper, so it posts to the creating thread's Looper and routes messages to
     * handleMessage.
     */
    val handler = Handler(this)
    /**
     * Cumulative clip end times, rebuilt by rebuildProgressMarks and passed to the view with each
     * progress update.
     */
    val progressMarks = ArrayList<Int>()
    /**
     * Emptied one tip at a time by showSuggestTip and set to null once the list runs out.
     */
    var suggestTips: ArrayList<String>? = ArrayList()

    init {
        // showSuggestTip writes this preference as false, so later presenters start with no tips.
        if (PreferenceUtils.getBoolean("pref_take_video_suggest_tip", true)) {
            suggestTips?.add("换个角度拍拍")
            suggestTips?.add("拉近镜头拍拍它的细节")
        }
    }

    /**
     * Maps the type to a ratio code: 0 gives 2, 1 or 2 give 8, and any other value except -1 falls
     * back to the stored ratio, or 8 if none is stored. For example, 5 with nothing stored gives
     * 8.
     */
    override fun setVideoRatio(ratioType: Int) {
        var ratio = -1
        if (ratioType != -1) {
            if (ratioType == 0) {
                ratio = 2
            } else if (ratioType == 1 || ratioType == 2) {
                ratio = 8
            }
            if (ratio < 0) {
                ratio = PreferenceUtils.getInt("pref_like_video_ratio", 8)
            }
            captureModule?.editorSession?.videoEditor?.setVideoRatio(ratio)
            applyRatioUi(ratio)
        } else {
            // With -1, only picture mode acts: it keeps the current ratio but turns 1 and 4 into
            // 2.
            val isPicMode =
                captureModule != null && captureModule.recorderModel != null && captureModule.recorderModel.isPicMode
            if (!isPicMode) return
            var currentRatio = captureModule?.editorSession?.videoEditor?.currentRatio ?: 2
            if (currentRatio == 1 || currentRatio == 4) currentRatio = 2
            captureModule?.editorSession?.videoEditor?.setVideoRatio(currentRatio)
            applyRatioUi(currentRatio)
        }
    }

    override fun startRecording() {
        val videoEditor = captureModule?.editorSession?.videoEditor ?: return
        // Throws if the editor has no next ratio.
        var ratio = videoEditor.nextRatio!!
        val currentRatio = videoEditor.currentRatio
        val isPicMode =
            captureModule != null && captureModule.recorderModel != null && captureModule.recorderModel.isPicMode
        // In picture mode, 9:16 and 16:9 become 1:1, or 3:4 when 1:1 is already current. For
        // example, next 4 with current 2 gives 8.
        if (isPicMode && (ratio == 1 || ratio == 4)) {
            ratio = 2
            if (currentRatio == 2) {
                ratio = 8
            }
        }
        videoEditor.setVideoRatio(ratio)
        applyRatioUi(ratio)
    }

    override fun pauseRecording() {
        if (captureModule == null) return
        captureModule.editorSession?.videoEditor?.deleteLastRecordClip()
        updateDeleteButton()
        updateNextStep()
        showTooShortTip()
        // Marks must be rebuilt before updateProgress and the isEmpty checks below, or they would
        // still count the removed clip.
        rebuildProgressMarks()
        updateProgress()
        updateTime()
        view?.onShowVideoRatioView(progressMarks
            .isEmpty())
        if (progressMarks.isEmpty()) {
            view?.onShowTitleBar(true)
            view?.onUpdateQuitConfirmDialogStatus(false)
        } else {
            view?.onUpdateQuitConfirmDialogStatus(true)
        }

    }

    override fun resumeRecording() {
        KLog.error("LikeTakeVideo", "LikeVideoPresenter", "------> completeTakeVideo")
        // Throws if the capture module is null.
        captureModule!!.editorSession.recordEditor.setRecordState(
            "record_cap_complate")
    }

    override fun finishRecording() {
        if (captureModule == null) return
        val recorderModel = captureModule.recorderModel
        // A null recorder model also enters this branch.
        if (recorderModel == null || recorderModel.isRecording) {
            KLog.error("LikeTakeVideo", "LikeVideoPresenter", "------> pauseTakeVideo")
            captureModule.editorSession.recordEditor.setRecordState(
                "record_cap_pause")
            // If the model still reports recording after the pause request, the tick loop and UI
            // are left running.
            if (captureModule.recorderModel?.isRecording == true) return

            handler.removeMessages(4096)
            view?.onSwitchTakeVideoStatus(false)
            rebuildProgressMarks()
            updateDeleteButton()
            updateNextStep()
            if (getRecordedDuration() >= 5000L) {
                showSuggestTip()
                view?.onShowTitleBar(true)
            } else {
                showTooShortTip()
            }
        }
    }

    override fun deleteLastClip() {
        val recorderModel = captureModule ?: return
        // Toggles between stopping and starting depending on the record editor's state.
        if (recorderModel.editorSession.recordEditor.isRecording) {
            finishRecording()
        } else {
            startTake()
        }
    }

    override fun resetRecording() {
        // The fallback here is 1 (9:16), unlike the 8 used by setVideoRatio.
        var defRatio = PreferenceUtils.getInt("pref_like_video_ratio", 1)
        val isPicMode =
            captureModule != null && captureModule.recorderModel != null && captureModule.recorderModel.isPicMode
        if (isPicMode && (defRatio == 1 || defRatio == 4)) {
            defRatio = 2
            captureModule?.editorSession?.videoEditor?.setVideoRatio(defRatio)
        } else {
            captureModule?.editorSession?.videoEditor?.setVideoRatio(defRatio)
        }
        applyRatioUi(defRatio)
    }

    /**
     * Converts timeline seconds to milliseconds, capped at the maximum. For example, 12.3 s
     * against a 10 s maximum returns 10000.
     */
    override fun getRecordedDuration(): Long {
        val recorderModel = captureModule?.recorderModel
        val maxDuration = recorderModel?.maxTimelineDuration ?: 0.0f
        val timelineDuration = recorderModel?.timelineDuration ?: 0.0f
        val compareTo = timelineDuration.compareTo(maxDuration)
        if (compareTo > 0) {
            return (maxDuration * 1000).toLong()
        }
        return (timelineDuration * 1000).toLong()
    }

    // Message 4096 is the periodic progress tick posted while recording.
    override fun handleMessage(msg: Message): Boolean {
        // Returning false without reposting ends the loop. Only startTake starts it again.
        return if (msg.what == 4096) {
            if (captureModule == null
                || "record_cap_pause" == captureModule.editorSession.recordEditor.recordState
            ) {
                return false
            }
            updateProgress()
            updateTime()
            val recorderModel = captureModule.recorderModel
            // On reaching the maximum, the state goes to pause and then to complete, in that
            // order, and pending ticks are dropped.
            return if (recorderModel != null && recorderModel.isMaxDurationReached) {
                captureModule.editorSession.recordEditor.setRecordState(
                    "record_cap_pause"
                )
                captureModule.editorSession.recordEditor.setRecordState(
                    "record_cap_complate"
                )
                handler.removeMessages(4096)
                false
            } else {
                // Reports the frame, then reposts itself after 100 ms to keep the loop going.
                recorderModel?.onRecordFrame(recorderModel.recordingTimeMillis)
                handler.sendEmptyMessageDelayed(
                    4096,
                    100L
                )
                true
            }
        } else {
            true
        }
    }

    fun updateDeleteButton() {
        val clipCount = captureModule?.recorderModel?.clipCount ?: 0
        view?.onShowDeleteVideoButton(clipCount > 0)
    }

    fun showSuggestTip() {
        if (ListUtils.isEmptyCollection(suggestTips)) return
        val tip = suggestTips?.removeAt(0)
        // The tip is taken before the list is nulled, so the last tip is still shown.
        if (ListUtils.isEmptyCollection(suggestTips)) {
            suggestTips = null
        }
        if (TextUtils.isEmpty(tip)) return
        view?.onShowTakeVideoSuggestTip(true, tip)
        PreferenceUtils.putBoolean(
            "pref_take_video_suggest_tip", false)
    }

    fun showTooShortTip() {
        // Remaining whole seconds: 2300 ms gives 5 - 2 = 3.
        val time = String.format(
            Locale.CHINESE,
            "再拍%d秒就可以发布啦",
            5 - (getRecordedDuration() / 1000f).toInt()
        )
        val recordedDuration = getRecordedDuration()
        val show =
            recordedDuration >= 1 && recordedDuration < 5000L
        view?.onShowVideoTooShortTip(show, time)
    }

    fun startTake() {
        val isPicMode = captureModule?.recorderModel?.isPicMode == true
        if (isPicMode) {
            KLog.error("LikeTakeVideo", "LikeVideoPresenter", "------> startTakePicture")
        } else {
            KLog.error("LikeTakeVideo", "LikeVideoPresenter", "------> startTakeVideo")
        }
        captureModule!!.editorSession.recordEditor.setRecordState("record_cap_start")
        // Picture mode stops after setting the start state, so no tick loop or UI switch happens.
        if (captureModule.recorderModel?.isPicMode == true) return
        view?.onUpdateQuitConfirmDialogStatus(true)
        // Sends the first tick at once. handleMessage then reposts it every 100 ms.
        handler.sendEmptyMessage(4096)
        view?.onShowTitleBar(false)
        view?.onSwitchTakeVideoStatus(true)
        view?.onShowVideoRatioView(false)
        view?.onShowVideoTooShortTip(false, null)
        view?.onShowTakeVideoSuggestTip(false, null)
    }

    fun applyRatioUi(ratio: Int) {
        // Width is fixed and height is width times h/w, truncated. If scaleInt returned 90, 9:16
        // gives 160, 16:9 gives 50 and 3:4 gives 120.
        val previewSide = DensityUtils.scaleInt(30)
        when (ratio) {
            1 -> {
                view?.onUpdateVideoRatioDisplayText("9:16")
                view?.onUpdateVideoRatioDimension(
                    previewSide,
                    (previewSide / 9.0f * 16.0f).toInt()
                )
            }
            2 -> {
                view?.onUpdateVideoRatioDisplayText("1:1")
                view?.onUpdateVideoRatioDimension(previewSide, previewSide)
            }
            4 -> {
                view?.onUpdateVideoRatioDisplayText("16:9")
                view?.onUpdateVideoRatioDimension(
                    previewSide,
                    (previewSide / 16.0f * 9.0f).toInt()
                )
            }
            8 -> {
                view?.onUpdateVideoRatioDisplayText("3:4")
                view?.onUpdateVideoRatioDimension(
                    previewSide,
                    (previewSide / 3.0f * 4.0f).toInt()
                )
            }
        }
        // Saved even for codes with no case above, which leave the view unchanged.
        PreferenceUtils.putInt("pref_like_video_ratio", ratio)
    }

    fun rebuildProgressMarks() {
        progressMarks.clear()
        // Clip times 1500 and 2000 give marks [1500, 3500]. Each time is truncated to Int before
        // adding.
        var runningDuration = 0
        val clips = captureModule?.recorderModel?.clipList
        if (clips != null) {
            val it: Iterator<*> = clips.iterator()
            while (it.hasNext()) {
                // Throws ClassCastException if the clip list holds any other type.
                runningDuration += (it.next() as TPVideoBean).videoTimes.toInt()
                progressMarks.add(runningDuration)
            }
        }
    }

    fun updateNextStep() {
        // Uses the same 5000 ms threshold as finishRecording.
        view?.onUpdateNextStepEnableState(getRecordedDuration() >= 5000L)
    }

    fun updateProgress() {
        view?.onUpdateTakeVideoProgress(
            getRecordedDuration().toInt(),
            progressMarks
        )
    }

    fun updateTime() {
        // Sends seconds as a float, for example 2.3 for 2300 ms.
        view?.onUpdateTakeVideoTime(getRecordedDuration() / 1000.0f)
    }

    companion object
}
