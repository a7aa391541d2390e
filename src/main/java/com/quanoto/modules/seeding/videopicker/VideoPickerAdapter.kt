/*
 * Binds a list of videos to picker cells, each showing the video's duration, a square thumbnail
 * and, for videos that may not be chosen, a covering layer. Whether a video can be picked is
 * decided on each bind from the video's own flag, the filter's duration bounds and a size limit.
 */
package com.quanoto.modules.seeding.videopicker

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.util.DensityUtils
import com.quanoto.seeding.R
import com.taobao.codetrack.sdk.util.ReportUtil

class VideoPickerAdapter(private val videoList: List<Video>,
                         private val videoFilter: VideoPickerFragment.VideoFilter?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.video_picker_item_view, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VideoViewHolder
        vh.video = videoList[position]
        vh.videoFilter = videoFilter
        val timeView = vh.item.findViewById<TextView>(R.id.tv_video_picker_time)
        timeView.text = VideoViewHolder.formatTime(vh.video!!.duration)
        // only videos inside the filter's duration range and below 2160 pixels on both sides can be picked
        val canPick = vh.video!!.canPick
                && vh.video!!.duration <= vh.videoFilter!!.maxDuration
                && vh.video!!.duration >= vh.videoFilter!!.minDuration
                && vh.video!!.width < 2160
                && vh.video!!.height < 2160
        // The flag is only ever cleared here, never set back to true, so a video rejected once
        // stays rejected on every later bind.
        if (!canPick) {
            vh.video!!.canPick = false
        }
        val layerView = vh.item.findViewById<View>(R.id.v_video_picker_layer)
        layerView.visibility = if (canPick) View.GONE else View.VISIBLE
        // The thumbnail is a square one third of the screen width; for example, a 1080-pixel-wide
        // screen gives 360 x 360.
        val size = DensityUtils.getScreenWidth() / 3
        val previewView = vh.item.findViewById<VideoThumbImageView>(R.id.iv_video_picker_preview)
        previewView.loadVideoThumb(vh.video!!.id, size, size, vh.video!!.path)
    }

    override fun getItemCount(): Int = videoList.size

    companion object {
        init {
            ReportUtil.addClassCallTime(-1286394431)
        }
    }
}
