/*
 * Holds one video thumbnail cell: construction fixes the height to the shared thumbSize and
 * registers the holder as click listener, bind stores the video and refreshes duration, thumbnail
 * and selection badge, and a click posts a VideoClickEvent.
 */
package videopicker

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.seeding.videopicker.VideoClickEvent
import com.quanoto.modules.seeding.videopicker.VideoThumbImageView
import java.util.Locale

class VideoViewHolder(val item: View) : RecyclerView.ViewHolder(item), View.OnClickListener {

    val context: Context = item.context

    var video: Video? = null

    init {
        val params = item.layoutParams
        params.height = thumbSize
        item.layoutParams = params
        item.setOnClickListener(this)
    }

    /**
     * Converts milliseconds to zero-padded mm:ss without wrapping minutes: 125000 gives 02:05 and
     * 3723000 gives 62:03.
     */
    fun formatDuration(duration: Long): String {
        val min = (duration / 1000 / 60).toInt()
        val sec = (duration / 1000 % 60).toInt()
        val minStr = String.format(Locale.getDefault(), "%02d", min)
        val secStr = String.format(Locale.getDefault(), "%02d", sec)
        return "$minStr:$secStr"
    }

    /**
     * Requires video to be set, which updateView checks first. The thumbnail is requested at a
     * quarter of the screen width square.
     */
    fun bindViews() {
        item.findViewById<TextView>(R.id.tv_duration).text = formatDuration(video!!.duration)

        val imageSize = DensityUtils.getScreenWidth() / 4
        val thumb = item.findViewById<VideoThumbImageView>(R.id.iv_thumb)
        thumb.loadVideoThumb(video!!.id, imageSize, imageSize, video!!.path)

        val selectView = item.findViewById<TextView>(R.id.tv_select)
        val isSelected = video?.selected == true
        if (isSelected) {
            selectView.visibility = View.VISIBLE
            selectView.setBackgroundResource(R.drawable.bg_video_selected)
        } else {
            selectView.visibility = View.INVISIBLE
            selectView.setBackgroundResource(R.drawable.bg_video_not_select_view)
        }
        selectView.visibility = View.VISIBLE
    }

    fun bind(video: Video) {
        this.video = video
        updateView()
    }

    /**
     * An event is posted only when the context is an Activity and a video is bound.
     */
    override fun onClick(v: View) {
        if (context is Activity) {
            video?.let {
                VideoClickEvent.sendEvent(it, 16)
            }
        }
    }

    fun updateView() {
        if (video == null) {
            return
        }
        bindViews()
    }

    /**
     * thumbSize is computed once, on first use of the class, from screen width minus 15 dp.
     */
    companion object {
        // four thumbnails per row
        var thumbSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15f)) / 4
    }
}
