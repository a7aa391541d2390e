/*
 * Shows a list of videos as RecyclerView cells for a picker. onCreateViewHolder inflates one
 * layout per cell and wraps it in a LikeVideoViewHolder. onBindViewHolder stores the video at that
 * position in the holder and fills in its duration text, thumbnail and selection badge. The
 * adapter keeps the caller's list and reads its size and selected flags only when asked, so a
 * change shows only after the affected cells are bound again.
 */
package com.quanoto.modules.seeding.like.media.videopicker

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.seeding.videopicker.VideoThumbImageView
import com.quanoto.seeding.R
import com.taobao.codetrack.sdk.util.ReportUtil

class LikeVideoPickerAdapter(private val videoList: List<Video>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns LikeVideoViewHolder.
        val likeVideoViewHolder = holder as LikeVideoViewHolder
        likeVideoViewHolder.video = videoList[position]
        likeVideoViewHolder.video?.let { video ->
            likeVideoViewHolder.item.findViewById<TextView>(R.id.tv_video_picker_time).text =
                LikeVideoViewHolder.formatTime(video.duration)
            // Thumbnails are requested square at a quarter of the screen width, so on a 1080 px
            // wide screen each is 270 by 270.
            likeVideoViewHolder.item.findViewById<VideoThumbImageView>(R.id.iv_video_picker_preview)
                .loadVideoThumb(video.id, DensityUtils.getScreenWidth() / 4, DensityUtils.getScreenWidth() / 4, video.path )
            // Both branches set the visibility and the background, so a recycled cell is reset
            // whichever way the selection goes.
            if (likeVideoViewHolder.video != null && video.selected) {
                likeVideoViewHolder.item.findViewById<TextView>(R.id.img_select_tv).visibility =
                    View.VISIBLE
                likeVideoViewHolder.item.findViewById<TextView>(R.id.img_select_tv).setBackgroundResource(
                        R.drawable.ic_like2_video_selected
                    )
            } else {
                likeVideoViewHolder.item.findViewById<TextView>(R.id.img_select_tv).visibility =
                    View.INVISIBLE
                likeVideoViewHolder.item.findViewById<TextView>(R.id.img_select_tv).setBackgroundResource(
                        R.drawable.like_img_pick_unselect
                    )
            }

            // The container around the badge is made visible on every bind, whatever the
            // selection.
            likeVideoViewHolder.item.findViewById<RelativeLayout>(R.id.img_select_rl).visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item =
            LayoutInflater.from(parent.context).inflate(R.layout.like_video_picker_item_view, parent, false)
        return LikeVideoViewHolder(item)
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(598903473)
        }
    }
}
