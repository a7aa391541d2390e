/*
 * Each cell of a video picker grid is sized from the screen width, and a tap checks the video
 * before a background test transcode decides whether it can be picked. onClick rejects videos
 * outside the filter's duration range or at 4K, sets videoDetection on the hosting activity and
 * hands detectVideo to a thread pool. detectVideo treats any transcoding progress as support. On
 * failure it marks the video unpickable and shows its layer on the UI thread. The detection flag
 * is cleared right away and again 3000 ms later.
 */
package com.quanoto.modules.seeding.videopicker.like

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.quanoto.R
import app.util.DensityUtils
import app.util.StorageUtils2 as PathUtil
import app.util.ToastUtils
import task.RunnableTask as BackgroundJobTask
import lifecycle.LifecycleContext as LifecycleAware
import task.RunnableTask
import java.lang.Runnable as BackgroundJob
import java.lang.Runnable
import task.TaskExecutor as ThreadPoolManager
import com.quanoto.modules.like.LikeVideoConfig
import com.quanoto.modules.seeding.like.media.LikeMediaActivity
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.seeding.videopicker.VideoClickEvent
import com.netease.transcoding.TranscodingAPI
import com.netease.transcoding.TranscodingNative
import java.util.Locale
import kotlin.jvm.internal.Ref

internal class LikeVideoViewHolder(val item: View) : RecyclerView.ViewHolder(item), View.OnClickListener {
    companion object {
        /**
         * Computed once for all holders with integer division; e.g. a 1080 px screen where 15 dp
         * is 45 px gives (1080 - 45) / 4 = 258 px.
         */
        private var WIDTH: Int = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15.0f)) / 4

        // Test-transcodes the selected video; if transcoding never starts, the video is marked as not pickable
        internal fun detectVideo(kotlin: LikeVideoViewHolder) {
            // The BooleanRef lets the progress callback set a flag that this function reads after
            // VODProcess returns. Starting at false means a run with no progress counts as
            // failure.
            val ref: Ref.BooleanRef = Ref.BooleanRef()
            ref.element = false
            // The holder must still have a video bound, otherwise this throws on the pool thread.
            val video: Video = kotlin.video!!

            val tranSource: TranscodingAPI.TranSource = TranscodingAPI.TranSource()
            val strings: Array<String> = arrayOf(video.path)
            tranSource.setFilePaths(strings)
            tranSource.setAudioVolume(1.0f) //音量

            val tranOut: TranscodingAPI.TranOut = TranscodingAPI.TranOut()
            // Every test run writes the same output path, so each run replaces the previous test
            // file.
            tranOut.setFilePath(PathUtil.getFilePath("video", "transcode_test.mp4"))
            tranOut.setCallBack(object : TranscodingNative.NativeCallBack {
                override fun progress(current: Int, total: Int) {
                    // Any progress proves the codec is supported, so the test run can stop
                    if (current > 0 && !ref.element) {
                        ref.element = true
                        TranscodingAPI.getInstance().stopVODProcess()

                        VideoClickEvent.sendEvent(video, 0)
                    }
                }
            })

            val transcodePara: TranscodingAPI.TranscodePara = TranscodingAPI.TranscodePara()
            transcodePara.setSource(tranSource)
            transcodePara.setOut(tranOut)

            val videoSize = kotlin.video!!.width * kotlin.video!!.height
            val normalSize = (1920 * 1080)

            // Scaling is added only when the pixel count exceeds 1920×1080.
            if (videoSize > normalSize) {
                transcodePara.setScale(TranscodingAPI.TranScale())
                // The longer side is fitted to 1920 and the shorter to 1080 in either orientation;
                // e.g. 2560×1440 gives min(1920/2560, 1080/1440) = 0.75, which yields 1920×1080.
                transcodePara.getScale().setRatio(Math.min(1920f / Math.max(kotlin.video!!.height, kotlin.video!!.width), 1080f / Math.min(kotlin.video!!.height, kotlin.video!!.width)))
            }

            val result = TranscodingAPI.getInstance().VODProcess(transcodePara)
            // Failure here means either no progress was seen before the call returned or the call
            // returned a nonzero result.
            if (!ref.element || result != 0) {
                if (LikeVideoConfig.reportVideoEvent) {
                    VideoClickEvent.sendEvent(video, 2)
                }
                ToastUtils.showToast("暂不支持此编码的视频上传哦～", 0)
                video.canPick = false
                // Posted to the view because this runs on a pool thread. The identity check skips
                // the layer if the recycled holder now shows a different video.
                kotlin.item.findViewById<View>(R.id.v_video_picker_layer).post { if (kotlin.video === video) PickerLayerShowTask(kotlin).run() }
            }
            (kotlin.item.getContext() as? LikeVideoPickerActivity)?.videoDetection = false
            (kotlin.item.getContext() as? LikeVideoPickerActivity2)?.videoDetection = false
            (kotlin.item.getContext() as? LikeMediaActivity)?.videoDetection = false
            // The reset runs again after 3000 ms, tied to the context as a LifecycleContext if it
            // is one, otherwise null.
            ThreadPoolManager.getInstance().postDelayed(RunnableTask(VideoDetectionResetTask(kotlin), kotlin.item.getContext() as? LifecycleAware), 3000)
        }

        fun getItemView(kotlin: LikeVideoViewHolder): View {
            return kotlin.item
        }

        /**
         * Minutes are not capped at 59; e.g. 125000 ms gives "02:05" and 3725000 ms gives "62:05".
         */
        internal fun formatTime(time: Long): String {
            val currentSecond = (time / 1000 % 60).toInt()
            val currentMinute = (time / 1000 / 60).toInt()
            return String.format(Locale.getDefault(), "%02d", currentMinute) + ":" + String.format(Locale.getDefault(), "%02d", currentSecond)
        }

        private fun formatDurationText(duration: Long): String {
            val currentSecond = (duration / 1000 % 60).toInt()
            val currentMinute = (duration / 1000 / 60).toInt()
            // Seconds are kept past a minute, e.g. 90000 ms gives "1分30秒"; 60000 ms gives "1分钟".
            return if (currentMinute > 0 && currentSecond > 0) currentMinute.toString() + "分" + currentSecond.toString() + "秒" else if (currentMinute > 0) currentMinute.toString() + "分钟" else currentSecond.toString() + "秒"
        }
    }

    var video: Video? = null
    /**
     * Must be set whenever a video is bound in an Activity context, because onClick dereferences
     * it with !!.
     */
    var filter: LikeVideoPickerFragment.VideoFilter? = null
    private val context: Context = item.getContext()

    init {
        // Requires the item view to already carry layout params, otherwise this throws. Only the
        // height is changed.
        val params: ViewGroup.LayoutParams = item.getLayoutParams()
        params.height = WIDTH
        item.setLayoutParams(params)
        item.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // A local copy allows the smart cast to non-null even though the property is a mutable
        // var.
        val video: Video? = video
        if (context is Activity && video != null) {
            val maxDuration: Long = filter!!.maxDuration
            val selectedVideo: Video = video

            // The checks run in order (max duration, min duration, 4K), so only the first failing
            // rule shows its toast.
            if (selectedVideo.duration > maxDuration) {
                ToastUtils.showToast("暂不支持" + formatDurationText(filter!!.maxDuration) + "以上视频", 0)
                return
            }

            val minDuration: Long = filter!!.minDuration
            if (video.duration < minDuration) {
                ToastUtils.showToast("暂不支持" + formatDurationText(filter!!.minDuration) + "以内的视频", 0)
                return
            }

            // Both sides must reach 2160 to be rejected; e.g. 3840×2160 is rejected but 4096×2000
            // passes.
            if (video.width >= 2160 && video.height >= 2160) {
                ToastUtils.showToast("暂不支持4k及以上的视频上传哦～", 0)
                return
            }

            if (LikeVideoConfig.reportVideoEvent) {
                VideoClickEvent.sendEvent(this.video, 1)
            }

            (v?.getContext() as? LikeVideoPickerActivity)?.videoDetection = true
            (v?.getContext() as? LikeVideoPickerActivity2)?.videoDetection = true
            (v?.getContext() as? LikeMediaActivity)?.videoDetection = true

            // Detection runs off the main thread because VODProcess blocks until transcoding
            // stops.
            ThreadPoolManager.getInstance().execute(BackgroundJobTask(object : BackgroundJob {
                override fun run() {

                    detectVideo(this@LikeVideoViewHolder)

                }
            }, v?.getContext() as? LifecycleAware))
        }
    }

    /**
     * Clears the detection flag on whichever of the three activity types hosts the holder's view;
     * other contexts are left unchanged.
     */
    private class VideoDetectionResetTask(kotlin: LikeVideoViewHolder) : Runnable {
        private val holder = kotlin;

        override fun run() {
            (getItemView(holder).getContext() as? LikeVideoPickerActivity)?.videoDetection = false
            (getItemView(holder).getContext() as? LikeVideoPickerActivity2)?.videoDetection = false
            (getItemView(holder).getContext() as? LikeMediaActivity)?.videoDetection = false
        }
    }

    /**
     * Only makes the layer visible and never hides it, so it must be run on the UI thread, as the
     * post in detectVideo does.
     */
    private class PickerLayerShowTask(kotlin: LikeVideoViewHolder) : Runnable {
        val holder = kotlin

        override fun run() {
            getItemView(holder).findViewById<View>(R.id.v_video_picker_layer).visibility = View.VISIBLE
        }

    }
}
