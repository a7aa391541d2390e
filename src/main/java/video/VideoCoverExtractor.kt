/*
 * Picks a cover frame from a video and saves it as a JPEG. It returns null if any step throws.
 * Later and later times are tried, and the bundled default image is used when no frame comes back.
 * The retriever is released in every case.
 */
package video

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import app.util.AppContextHolder
import app.util.BitmapUtils
import com.quanoto.R

object VideoCoverExtractor {
  @JvmStatic
  fun extractVideoCover(videoPath: String): String? {
    val retriever = MediaMetadataRetriever()
    return try {
      retriever.setDataSource(videoPath)

      // Times are in microseconds: 1000 is 1 ms, and the later tries are 5 s and 1000 s. Each one
      // snaps to the closest key frame.
      var bitmap = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)

      if (bitmap == null) {
        bitmap = retriever.getFrameAtTime(5 * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
      }

      if (bitmap == null) {
        bitmap = retriever.getFrameAtTime(1 * 1000000 * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
      }

      if (bitmap == null) {
        bitmap = loadDefaultCover()
      }

      BitmapUtils.saveBitmapAsJpg(bitmap)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    } finally {
      try {
        retriever.release()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  fun loadDefaultCover(): Bitmap? {
    return try {
      // default cover drawable
      BitmapFactory.decodeResource(AppContextHolder.sApplication.resources, R.drawable.video_cover_extractor_img_1)
    } catch (e: Exception) {
      null
    }
  }
}
