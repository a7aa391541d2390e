/*
 * A RecyclerView holder for a video grid. Every holder gets the same item height, worked out once
 * from the screen width. A click sends the bound video through VideoClickEvent with code 16. The
 * caller sets video after binding, and formatTime turns a duration into mm:ss text.
 */
package com.quanoto.modules.seeding.like.media.videopicker

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import app.util.DensityUtils
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.seeding.videopicker.VideoClickEvent
import com.taobao.codetrack.sdk.util.ReportUtil
import java.util.Locale

class LikeVideoViewHolder(val item: View) : RecyclerView.ViewHolder(item), View.OnClickListener {
    var video: Video? = null
    private val context: Context = item.context

    companion object {
        private var WIDTH = 0
        /**
         * Minutes are not capped at 59. For example, 125000 ms gives "02:05" and 3600000 ms gives
         * "60:00".
         */
        fun formatTime(duration: Long): String {
            val minute = (duration / (1000 * 60)).toInt()
            val second = (duration / 1000 % 60).toInt()
            val minuteStr = String.format(Locale.getDefault(), "%02d", minute)
            val secondStr = String.format(Locale.getDefault(), "%02d", second)
            return "$minuteStr:$secondStr"
        }

        init {
            ReportUtil.addClassCallTime(1038631649)
            ReportUtil.addClassCallTime(-1201612728)
            // Four square items per row
            WIDTH = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(15f)) / 4
        }
    }

    init {
        val params = item.layoutParams
        // Only the height is set here. WIDTH is already filled in, because the companion init runs
        // when the class is first used, before any holder is built.
        params.height = WIDTH
        item.layoutParams = params
        item.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A click does nothing until video is set, or when the item's context is not an Activity.
        if (context is Activity && video != null) {
            VideoClickEvent.sendEvent(video, 16)
        }
    }

}
