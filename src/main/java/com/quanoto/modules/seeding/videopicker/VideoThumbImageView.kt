/*
 * An image view that shows a video thumbnail once it is attached, first from EditBitmapCache and
 * otherwise from a background load on a shared two-thread pool. loadVideoThumb has to run before
 * the view is attached, because the lateinit url is read there. The load tries the MediaStore
 * thumbnail for the id, then falls back to decoding the file, and scales the bitmap to the stored
 * size when one was given. The result is cached and shown on the main thread only if the view's
 * tag still holds that id. Detaching clears the tag and the image and disposes the pending load.
 */
package com.quanoto.modules.seeding.videopicker

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import io.reactivex.disposables.Disposable

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import app.bitmap.EditBitmapCache

import io.reactivex.schedulers.Schedulers

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

class VideoThumbImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 视频的id，这个id主要用作展位与真正加载到的封面做匹配
     */
    var id : Long? = 0L

    private var width : Int? = null

    private var height : Int? = null

    private lateinit var url : String

    private var disposable: Disposable? = null

    class ThumbRequest {
        var videoId: Long? = null
        var thumbnail: Bitmap? = null
        var url: String? = null
    }

    fun loadVideoThumb(id: Long, width: Int, height: Int, url: String) {
        // The tag holds the id as a Long; the subscriber compares it with the loaded id, so a view
        // that was rebound to another video ignores the older result.
        this.setTag(id)
        this.id = id
        this.width = width
        this.height = height
        this.url = url
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (id == null) {
            return
        }
        // On a cache hit the bitmap is set synchronously and no background work starts.
        val cacheThumb = EditBitmapCache.getBitmap(id!!)
        if (cacheThumb != null) {
            setImageBitmap(cacheThumb)
            return
        }
        // onDetachedFromWindow clears the tag, so it is set again here; without this, the id check
        // in the subscriber would never match after a reattach.
        setTag(id)

        val request = ThumbRequest()
        request.videoId = id
        request.url = url

        disposable = Observable.just(request)
            .flatMap {
                // This runs on an executor thread. The MediaStore lookup by id comes first, and
                // the file is decoded from the path only if that lookup returns null.
                var videoThumb = MediaStore.Video.Thumbnails.getThumbnail(
                    context.contentResolver,
                    it.videoId!!,
                    MediaStore.Video.Thumbnails.MINI_KIND,
                    null
                )

                if (videoThumb == null) {
                    videoThumb = ThumbnailUtils.createVideoThumbnail(
                        url,
                        MediaStore.Video.Thumbnails.MINI_KIND
                    )
                }

                // When a size was supplied, the bitmap is scaled and centre-cropped to exactly
                // that width and height.
                if (width != null && height != null) {
                    request.thumbnail =
                        ThumbnailUtils.extractThumbnail(videoThumb, width!!, height!!)
                } else {
                    request.thumbnail = videoThumb
                }

                Observable.just(request)
            }
            .subscribeOn(Schedulers.from(executor!!))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The result is cached even when the view has since moved to another id, so a
                // later attach for this id is served from the cache.
                EditBitmapCache.cacheBitmap(it.videoId!!, it.thumbnail)
                val currentId: Long = it.videoId!!
                val viewTag = tag
                if (viewTag is Long && currentId == viewTag) {
                    setImageBitmap(it.thumbnail)
                }
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setTag(null)
        setImageBitmap(null)
        if (disposable != null) {
            if (disposable?.isDisposed() == false) {
                disposable?.dispose()
            }
        }
    }

    companion object {

        /**
         * Shared by all instances, so at most two thumbnails are decoded at the same time.
         */
        private val executor: Executor? = Executors.newFixedThreadPool(2)

    }
}
