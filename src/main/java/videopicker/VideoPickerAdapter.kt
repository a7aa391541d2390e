/*
 * Shows a fixed video list in a RecyclerView: rows are inflated from the video item layout, and
 * binding hands the video at that position to VideoViewHolder.bind.
 */
package videopicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quanoto.modules.seeding.videopicker.Video

class VideoPickerAdapter(val videoList: List<Video>) : RecyclerView.Adapter<VideoViewHolder>() {

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = videoList[position]
        holder.bind(video)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.video_picker_item_video, parent, false)
        return VideoViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return videoList.size
    }
}
