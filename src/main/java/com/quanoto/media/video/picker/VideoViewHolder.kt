/*
 * Sizes each grid cell on construction and, on click, checks the bound video against the filter.
 * An out-of-range duration shows a toast naming the limit; otherwise the video is returned as the
 * activity's result and the activity finishes.
 */
package com.quanoto.media.video.picker

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.quanoto.media.DisplayUtil
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import java.util.Locale

class VideoViewHolder(val item: View) : RecyclerView.ViewHolder(item), View.OnClickListener {

    var video: Video? = null
    private val context = item.context
    var videoFilter: VideoPickerFragment.VideoFilter? = null

    init {
        val lp = item.layoutParams
        lp.height = WIDTH
        item.layoutParams = lp
        item.setOnClickListener(this)
    }

    @AutoDataInstrumented
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        // Nothing happens unless the view's context is an Activity, since the result is delivered
        // through setResult and finish.
        if (context is Activity) {
            when {
                video!!.duration > videoFilter!!.maxDuration -> Toast.makeText(context, "暂不支持${formatDurationLabel(videoFilter!!.maxDuration)}以上视频", Toast.LENGTH_SHORT).show()
                video!!.duration < videoFilter!!.minDuration -> Toast.makeText(context, "暂不支持${formatDurationLabel(videoFilter!!.minDuration)}以内的视频", Toast.LENGTH_SHORT).show()
                else -> Intent().let {
                    it.putExtra(VideoPickerFragment.VIDEO, video)
                    (context as Activity).setResult(Activity.RESULT_OK, it)
                    (context as Activity).finish()
                }
            }
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1289053113)
            ReportUtil.addClassCallTime(-1201612728)
        }

        /**
         * A third of the screen width after four 2dp gaps: on a 1080 px screen where 2dp is 6 px,
         * (1080 - 24) / 3 = 352.
         */
        private var WIDTH = (DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(2.0f) * 4) / 3

        /**
         * Formats as two zero-padded fields, whole minutes then leftover seconds: 125000 ms gives
         * 02:05.
         */
        fun formatTime(millis: Long): String {
            val hour: Int = (millis / (60 * 1000))
                    .toInt()
            val minute: Int = (millis / 1000 % 60)
                    .toInt()
            return String.format(Locale.getDefault(), "%02d", hour) +
                    ":" +
                    String.format(Locale.getDefault(), "%02d", minute)
        }

        /**
         * Picks the label by which parts are non-zero: 90000 ms gives 1分30秒, 60000 gives 1分钟, and
         * 30000 or 0 gives seconds only.
         */
        private fun formatDurationLabel(millis: Long): String {
            val minute: Int = (millis / (60 * 1000))
                    .toInt()
            val second: Int = (millis / 1000 % 60)
                    .toInt()
            return if (minute > 0 && second > 0) "${minute}分${second}秒" else if (minute > 0) "${minute}分钟" else "${second}秒"
        }
    }

}
