/*
 * Binds a fixed list of videos to grid cells. Each cell becomes a VideoViewHolder that gets its
 * video and the shared duration filter on bind, and shows an overlay when the video's length is
 * outside the filter's bounds.
 */
package com.quanoto.media.video.picker

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quanoto.media.res.MediaIds
import com.quanoto.media.res.MediaLayouts
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.File

class VideoPickerAdapter(private val videoList: List<Video>, private val videoFilter: VideoPickerFragment.VideoFilter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as VideoViewHolder).apply {
            video = videoList[position]
            videoFilter = this@VideoPickerAdapter.videoFilter
            item.findViewById<ImageView>(MediaIds.iv_video_picker_preview).setImageURI(Uri.fromFile(File(video!!.thumbPath)))
            item.findViewById<TextView>(MediaIds.tv_video_picker_time).text = VideoViewHolder.formatTime(video!!.duration)
            // Both bounds are inclusive, matching the click checks: with min 3000 and max 60000, a
            // 70000 ms video shows the layer.
            val flag = video!!.duration <= videoFilter!!.maxDuration && video!!.duration >= videoFilter!!.minDuration
            item.findViewById<View>(MediaIds.v_video_picker_layer).visibility = if (flag) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(MediaLayouts.video_picker_view_holder_video, parent, false)
        return VideoViewHolder(item)
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(546544345)
        }
    }

}
