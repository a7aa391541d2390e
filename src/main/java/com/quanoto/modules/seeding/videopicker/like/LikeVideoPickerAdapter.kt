/*
 * A RecyclerView adapter shows a grid of videos from a mutable list, with one inflated item view
 * per entry. Each bind checks the video against the filter's duration range and requires width and
 * height both under 2160. A failing video gets its canPick set to false in the list item itself,
 * so the result persists when the row is bound again. The selection badge is drawn in one of two
 * styles, chosen by LikePublishHelper's style flag.
 */
package com.quanoto.modules.seeding.videopicker.like

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.modules.seeding.likepublishhelper.LikePublishHelper
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.seeding.videopicker.VideoThumbImageView
import com.quanoto.R

class LikeVideoPickerAdapter(private val videoList: MutableList<Video>, private val videoFilter: LikeVideoPickerFragment.VideoFilter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val detectionHolder = holder as LikeVideoViewHolder
        detectionHolder.video = videoList.get(position)
        detectionHolder.filter = videoFilter
        // The !! calls throw if the video or its duration is null.
        detectionHolder.item.findViewById<TextView>(R.id.tv_video_picker_time).text = LikeVideoViewHolder.formatTime(detectionHolder.video?.duration!!)
        // Example: a duration of 30 with a filter of 5..60 at 1920x1080 passes, so the layer is
        // hidden. The same video at a width of 2160 fails. canPick is part of the check, so a
        // video that failed once keeps failing.
        var validateResult = detectionHolder.video?.canPick!! && detectionHolder.video?.duration!! <= detectionHolder.filter?.maxDuration!! &&
                detectionHolder.video?.duration!! >= detectionHolder.filter?.minDuration!! && detectionHolder.video?.width!! < 2160 && detectionHolder.video?.height!! < 2160
        // canPick is only ever set to false here and never back to true.
        if (!validateResult) detectionHolder.video?.canPick = false
        detectionHolder.item.findViewById<View>(R.id.v_video_picker_layer).visibility = if (validateResult) View.GONE else View.VISIBLE
        // Thumbnails are square, a quarter of the screen width on each side.
        val size = DensityUtils.getScreenWidth() / 4
        detectionHolder.item.findViewById<VideoThumbImageView>(R.id.iv_video_picker_preview).loadVideoThumb(detectionHolder.video?.id!!, size, size, detectionHolder.video?.path!!)
        if (LikePublishHelper.getInstance().isLike2Style()) {
            // In the like2 style, an unselected video has its badge hidden rather than showing an
            // empty marker.
            if (detectionHolder.video != null && detectionHolder.video?.selected!!) {
                detectionHolder.item.findViewById<TextView>(R.id.img_select_tv).visibility = View.VISIBLE
                detectionHolder.item.findViewById<TextView>(R.id.img_select_tv).setBackgroundResource(R.drawable.ic_like2_video_selected)
            } else {
                detectionHolder.item.findViewById<TextView>(R.id.img_select_tv).visibility = View.INVISIBLE
                detectionHolder.item.findViewById<TextView>(R.id.img_select_tv).setBackgroundResource(R.drawable.like_img_pick_unselect)
            }
        } else {
            // The other style always shows the badge, with the text "1" when selected and empty
            // text otherwise.
            if (detectionHolder.video != null && detectionHolder.video?.selected!!) {
                detectionHolder.item.findViewById<TextView>(R.id.img_select_tv).text = "1"
                detectionHolder.item.findViewById<TextView>(R.id.img_select_tv).setBackgroundResource(R.drawable.like_img_pick_selected)
            } else {
                detectionHolder.item.findViewById<TextView>(R.id.img_select_tv).setBackgroundResource(R.drawable.like_img_pick_unselect)
                detectionHolder.item.findViewById<TextView>(R.id.img_select_tv).text = ""
            }
        }
        // The select area depends only on the duration range, so a video that is oversized but
        // within range still shows it.
        if (detectionHolder.video?.duration!! <= detectionHolder.filter?.maxDuration!! &&
                detectionHolder.video?.duration!! >= detectionHolder.filter?.minDuration!!) {
            detectionHolder.item.findViewById<RelativeLayout>(R.id.img_select_rl).visibility = View.VISIBLE
        } else {
            detectionHolder.item.findViewById<RelativeLayout>(R.id.img_select_rl).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return LikeVideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.like_video_picker_item_view, parent, false))
    }

    override fun getItemCount() : Int {
        return videoList.size
    }
}
