/*
 * A RecyclerView holder for a video picker grid that gives each item a fixed height based on the
 * screen width. On click it checks the bound video against the duration limits in videoFilter and
 * against a 4K size limit. It then runs a trial transcode on a background task. As soon as the
 * transcoder reports progress, the video is sent on through VideoClickEvent. If no progress came
 * or the call returned non-zero, the video is marked unpickable and a view in the item is shown.
 * The activity's videoDetection flag is raised before the task and lowered at its end.
 */
package com.quanoto.modules.seeding.videopicker

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.quanoto.R
import app.util.StorageUtils2 as PathUtil
import app.util.ToastUtils
import lifecycle.LifecycleContext as Lifeful
import task.RunnableTask as LifefulRunnable
import java.lang.Runnable
import task.TaskExecutor
import app.util.DensityUtils
import com.netease.transcoding.TranscodingAPI
import com.netease.transcoding.TranscodingNative
import com.taobao.codetrack.sdk.util.ReportUtil
import java.util.Locale

class VideoViewHolder(val item: View) : RecyclerView.ViewHolder(item), View.OnClickListener {
    var video: Video? = null
    /**
     * This must be set before a bound video is clicked, since onClick reads it with !!.
     */
    var videoFilter: VideoPickerFragment.VideoFilter? = null
    private val context: Context = item.context

    companion object {
        private var WIDTH = 0
        fun formatTime(duration: Long): String {
            // This gives mm:ss with uncapped minutes; for example, 61000 ms gives "01:01".
            val minute = (duration / (1000 * 60)).toInt()
            val second = (duration / 1000 % 60).toInt()
            val minuteStr = String.format(Locale.getDefault(), "%02d", minute)
            val secondStr = String.format(Locale.getDefault(), "%02d", second)
            return "$minuteStr:$secondStr"
        }

        init {
            ReportUtil.addClassCallTime(342948305)
            ReportUtil.addClassCallTime(-1201612728)
            // Three square items per row
            WIDTH = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(2f) * 4) / 3
        }

        /**
         * Whole minutes give "1分钟", other lengths keep their seconds, so 90000 ms gives
         * "1分30秒". Under a minute, 45000 ms gives "45秒".
         */
        private fun formatDuration(duration: Long): String {
            val minute = (duration / (1000 * 60)).toInt()
            val second = (duration / 1000 % 60).toInt()
            return if (minute > 0 && second > 0) "${minute}分${second}秒" else if (minute > 0) "${minute}分钟" else "${second}秒"
        }
    }

    init {
        val params = item.layoutParams
        // Only the height is changed, using the shared WIDTH from the companion init.
        params.height = WIDTH
        item.layoutParams = params
        item.setOnClickListener(this)
    }

    override fun onClick(clickView: View?) {
        if (context is Activity && video != null) {
            // A video longer than maxDuration is rejected with a toast that names the limit, so a
            // 300000 ms limit reads as "5分钟".
            val maxDuration: Long = videoFilter!!.maxDuration
            if (video!!.duration > maxDuration) {
                ToastUtils.showToast((
                        "暂不支持" + formatDuration(videoFilter!!.maxDuration) + "以上视频"), 0)
                return
            }
            // A duration exactly equal to either limit passes both checks.
            if (video!!.duration < videoFilter!!.minDuration) {
                ToastUtils.showToast("暂不支持" + formatDuration(videoFilter!!.minDuration) + "以内的视频", 0)
                return
            }
            // Both sides must reach 2160 for a rejection, so a 3840x2000 video passes this check.
            if (video!!.width >= 2160 && video!!.height >= 2160) {
                ToastUtils.showToast("暂不支持4k及以上的视频上传哦～", 0)
                return
            }
            (clickView?.context as VideoPickerActivity).videoDetection = true
            run {
                // Start a trial transcode; the first progress callback proves the codec is supported
                val task: Runnable = object : Runnable {
                    override fun run() {
                        // Kept, since the holder may be rebound to another video while this runs.
                        val video = video!!
                        // This is set by the progress callback and read after VODProcess returns,
                        // to decide whether the codec worked.
                        var hasCallback = false
                        var param: TranscodingAPI.TranSource
                        param = TranscodingAPI.TranSource()
                        val file = arrayOf(video.path)
                        param.setFilePaths(file)
                        param.setAudioVolume(1.0f)
                        var out: TranscodingAPI.TranOut
                        out = TranscodingAPI.TranOut()
                        // Every trial writes to the same output path.
                        out.setFilePath(PathUtil.getFilePath("video", "transcode_test.mp4"))
                        out.setCallBack(object : TranscodingNative.NativeCallBack {
                            override fun progress(percent: Int, status: Int) {
                                // Only the first positive percentage counts. It stops the
                                // transcode and sends the video on, and hasCallback makes later
                                // callbacks do nothing.
                                if (percent > 0) {
                                    if (!hasCallback) {
                                        hasCallback = true
                                        val api = TranscodingAPI.getInstance()
                                        api.stopVODProcess()
                                        VideoClickEvent.sendEvent(video)
                                    }
                                }
                            }
                        })
                        val para = TranscodingAPI.TranscodePara()
                        para.setSource(param)
                        para.setOut(out)
                        // Videos above 1440x1440 pixels are scaled down for the trial. For
                        // example, 3000x1500 gives min(1920/3000, 1080/1500) = min(0.64, 0.72) =
                        // 0.64.
                        if (video.width * video.height > 1440 * 1440) {
                            para.setScale(TranscodingAPI.TranScale())
                            val ratio =
                                    (1920f / Math.max(video.height, video.width)).coerceAtMost(1080f / Math.min(video.height, video.width))
                            para.getScale().setRatio(ratio)
                        }
                        val ret: Int = TranscodingAPI.getInstance().VODProcess(para)
                        // A zero return with no positive progress still counts as unsupported. A
                        // video already sent on can also end up marked here if the return is
                        // non-zero.
                        if (!hasCallback || ret != 0) {
                            ToastUtils.showToast("暂不支持此编码的视频上传哦～", 0)
                            // canPick is set on the Video object itself, so the mark stays with it
                            // if that object is bound again.
                            video.canPick = false
                            // The view change is posted to the view's thread because this code
                            // runs inside a submitted task.
                            item.findViewById<View>(R.id.cse).post {
                                // The update is skipped if the holder has since been rebound to
                                // another Video object, checked by reference.
                                if (this@VideoViewHolder.video !== video) return@post
                                val itemView = item.findViewById<View>(R.id.cse)
                                itemView.visibility = View.VISIBLE
                            }
                        }
                        (clickView?.context as VideoPickerActivity).videoDetection = false
                    }
                }
                val context = if (clickView != null) clickView.context else null
                // The task is wrapped with the view's context, which the cast requires to be a
                // Lifeful.
                TaskExecutor.getInstance().submit(LifefulRunnable(task, context as Lifeful))
            }
        }
    }

}
