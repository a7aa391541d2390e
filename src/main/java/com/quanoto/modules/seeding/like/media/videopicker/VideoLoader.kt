/*
 * Reads every video from MediaStore, newest modified first, and groups them into folders by parent
 * directory behind a leading folder that holds all of them. Building a VideoLoader starts that
 * work at once through TaskExecutor, wrapped in a LifecycleTask with the given lifecycle, and
 * delivers the folder list to the callback. Separately, loadVideoInfo reads a single video's
 * rotation metadata and derives a ratio type, writing both back into the same Video object before
 * passing it to the callback.
 */
package com.quanoto.modules.seeding.like.media.videopicker

import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.ValueCallback
import androidx.fragment.app.FragmentActivity
import lifecycle.LifecycleContext
import lifecycle.LifecycleTask
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.seeding.videopicker.like.VideoFolder
import task.AsyncCallback
import task.TaskExecutor
import java.io.File
import kotlin.math.abs

class VideoLoader(
    lifecycle: LifecycleContext,
    var activity: FragmentActivity,
    var callback: ValueCallback<List<VideoFolder>>,
    private val maxDuration: Float,
    private val minDuration: Float) {

    /**
     * Builds with both duration limits set to zero.
     */
    constructor(lifecycle: LifecycleContext, activity: FragmentActivity, callback: ValueCallback<List<VideoFolder>>) :
            this(lifecycle, activity, callback, 0f, 0f)

    init {
        // call runs queryVideos then groupByFolder; onResult passes the folder list unchanged to
        // the callback.
        TaskExecutor.getInstance().execute(LifecycleTask(object : AsyncCallback<List<VideoFolder>> {
            override fun call(): List<VideoFolder> {
                return groupByFolder(queryVideos())
            }

            override fun onResult(result: List<VideoFolder>) {
                callback.onReceiveValue(result)
            }

        }, lifecycle))
    }

    /**
     * Example: /a/x.mp4, /b/y.mp4, /a/z.mp4 yields [all videos (x, y, z), a (x, z), b (y)].
     * Folders keep the order in which their first video appears, and videos with an empty path or
     * no parent directory are left out of the folders but stay in the "all videos" list. Null or
     * empty input gives an empty list with no "all videos" folder.
     */
    fun groupByFolder(allVideos: List<Video>?): List<VideoFolder> {
        val videoFolderList = ArrayList<VideoFolder>()
        if (allVideos != null && allVideos.isNotEmpty()) {
            val dirMap = HashMap<String, Int>()
            for (video in allVideos) {
                val path = video.path
                if (TextUtils.isEmpty(path)) {
                    continue
                }
                val file = File(path)
                val parentFile = file.parentFile ?: continue
                val parentPath = parentFile.absolutePath
                val videoFolder: VideoFolder
                // dirMap maps a parent path to that folder's index in videoFolderList, so later
                // videos from the same directory are added without a linear search.
                if (!dirMap.containsKey(parentPath)) {
                    videoFolder = VideoFolder()
                    videoFolder.dir = parentPath
                    videoFolder.folderName = parentFile.name
                    dirMap[parentPath] = videoFolderList.size
                    videoFolderList.add(videoFolder)
                } else {
                    videoFolder = videoFolderList[dirMap[parentPath]!!]
                }
                videoFolder.videoList.add(video)
            }
            // Added last at index 0, so it comes first without shifting the indices already used
            // by dirMap.
            val allVideoFolder = VideoFolder()
            allVideoFolder.folderName = "所有视频"
            allVideoFolder.selectedStatus = true
            allVideoFolder.videoList = allVideos
            videoFolderList.add(0, allVideoFolder)
            dirMap.clear()
        }
        return videoFolderList
    }

    /**
     * Rows come back newest first by date_modified. Any failure, including a missing column from
     * getColumnIndexOrThrow, is printed and the videos read so far are returned, so the result may
     * be partial or empty; the cursor is always closed.
     */
    fun queryVideos(): List<Video> {
        var cursor: Cursor? = null
        val videoList: MutableList<Video> = ArrayList()
        try {
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            cursor = activity.contentResolver.query(uri, null, null, null, "date_modified desc")
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                    val resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION))
                    val size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                    val width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH))
                    val height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT))
                    val duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))

                    val video = Video(id, path, "", duration, size, resolution)
                    video.width = width
                    video.height = height
                    videoList.add(video)
                }
            }
        } catch (each: Throwable) {
            each.printStackTrace()
        } finally {
            cursor?.close()
        }
        return videoList
    }

    companion object {
        /**
         * The task mutates the given Video in place and passes the same object to the callback.
         */
        fun loadVideoInfo(videoInfo: Video, lifecycle: LifecycleContext, callback: ValueCallback<Video>?) {
            val task = LoadVideoInfoTask(callback, videoInfo)
            TaskExecutor.getInstance().execute(LifecycleTask(task, lifecycle))
        }

        /**
         * Example: a 1080×1920 video gives ratio 0.5625; with rotation 90 that is within 0.023 of
         * 0.5625, so ratioType becomes 4, and with rotation 0 it stays 1. A ratio within 0.023 of
         * 1 gives 2, and anything else gives −1.
         */
        fun updateRotationAndRatio(video: Video) {
            val retr = MediaMetadataRetriever()
            var rotation = 0
            try {
                retr.setDataSource(video.path)
                val extractMetadata = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                // If the metadata is missing, parseInt throws, the error is printed and rotation
                // stays 0.
                rotation = Integer.parseInt(extractMetadata)
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                try {
                    retr.release()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            // A height of 0 yields Infinity or NaN, which matches no branch and ends in ratioType
            // −1.
            val ratioF = video.width * 1.0 / video.height
            val vBifferenceRatio = 0.023
            var ratioType = 1
            if (abs(ratioF - 1) < vBifferenceRatio) {
                ratioType = 2
            } else if (abs(ratioF - 0.5625) < vBifferenceRatio) {
                if (rotation == 90 || rotation == 270) {
                    ratioType = 4
                }
            } else if (abs(ratioF - 16.0 / 9) < vBifferenceRatio) {
                // 1.754 - 1.800
                if (rotation != 90 && rotation != 270) {
                    ratioType = 4
                }
            } else {
                ratioType = -1
            }
            video.rotation = rotation
            video.ratioType = ratioType
        }

        /**
         * call updates the video's rotation and ratio type; onResult forwards it, and a null
         * callback drops the result.
         */
        private class LoadVideoInfoTask(private val callback: ValueCallback<Video>?, private val video: Video) : AsyncCallback<Video?> {
            override fun call(): Video? {
                updateRotationAndRatio(video)
                return video
            }

            override fun onResult(result: Video?) {
                if (callback != null) {
                    callback.onReceiveValue(result)
                }
            }
        }
    }
}
