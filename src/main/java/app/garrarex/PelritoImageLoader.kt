/*
 * Loads remote images into image views, either through ImageLoaderManager or by a blocking
 * download backed by a shared in-memory bitmap cache. loadImageWithScale maps the Android scale
 * type onto the drawee hierarchy, decides circular cropping, then picks the sync or asynchronous
 * route from a URL flag. The sync route resizes the URL, checks bitmapCache, and otherwise
 * downloads, optionally circles and caches the bitmap.
 */
package app.garrarex

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import androidx.core.util.Consumer
import app.image.params.ImageParams
import app.image2.ImageLoaderManager
import app.log.KLog
import app.util.BitmapUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.orange.OrangeConfig
import java.io.IOException
import java.net.URL

object PelritoImageLoader {
  /**
   * With LruCache's default sizing each entry counts as one, so at most 10 bitmaps stay; keys are
   * resized URLs, so one image at two sizes takes two entries.
   */
  var bitmapCache = LruCache<String, Bitmap>(10)

    /**
     * Blocks the calling thread, with 3000 ms connect and read timeouts; returns null on an
     * IOException or when the stream does not decode into a bitmap.
     */
    fun downloadBitmap(imageUrl: String): Bitmap? {
        var image: Bitmap? = null
        try {
            val urlConnection = URL(imageUrl).openConnection()
            urlConnection.connectTimeout = 3000
            urlConnection.readTimeout = 3000
            image = urlConnection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    /**
     * True only when some ancestor is a DXRootView whose template name starts with kl_home_; the
     * view itself is not checked, the walk stops at the first DXRootView or a non-View parent, and
     * null gives false.
     */
    fun isHomeDxView(imageView: ImageView?): Boolean {
        // walk up the view tree to the enclosing DXRootView
        var root: View? = imageView
        var item: DXTemplateItem? = null
        while (root != null && root.parent != null) {
            if (root.parent is View) {
                root = root.parent as View
            } else {
                break
            }
            if (root is DXRootView) {
                item = (root as DXRootView).dxTemplateItem
                break
            }
        }
        return item != null && item.name != null && item.name.startsWith("kl_home_")
    }

    /**
     * Only SimpleDraweeView instances are loaded; other views return untouched. A negative
     * fadeDuration keeps the hierarchy's current fade.
     */
    fun loadImage(
        view: ImageView,
        url: String?,
        w: Int,
        h: Int,
        fadeDuration: Int
    ) {
        if (view !is SimpleDraweeView) {
            return
        }
        val opts = ImageOptions2(view, url).setPlaceholderImage(0).setRoundingColor(0)
            .setFailureImageResId(0)
        ImageLoaderManager.displayImageSized(opts, w, h)
        if (fadeDuration >= 0) {
            view.getHierarchy().fadeDuration = fadeDuration
        }
    }

    fun loadImageWithScale(
        view: ImageView,
        url: String,
        corners: FloatArray?,
        scaleType: ImageView.ScaleType?,
        w: Int,
        h: Int,
        placeHolder: Int,
        circleStyle: String?
    ) {
        if (view !is QuanotoImageView) {
            return
        }
        val opts = ImageOptions2(view, url)
        opts.setPlaceholderImage(0).setRoundingColor(0)
        opts.setCornersRadii(corners)
        // A null scaleType keeps the hierarchy's current scale type; MATRIX and any unlisted type
        // fall back to CENTER_CROP.
        scaleType?.let {
            when (it) {
                ImageView.ScaleType.FIT_XY -> (view as QuanotoImageView).hierarchy.actualImageScaleType =
                    ScalingUtils.ScaleType.FIT_XY

                ImageView.ScaleType.CENTER -> (view as QuanotoImageView).hierarchy.actualImageScaleType =
                    ScalingUtils.ScaleType.CENTER

                ImageView.ScaleType.CENTER_CROP -> (view as QuanotoImageView).hierarchy.actualImageScaleType =
                    ScalingUtils.ScaleType.CENTER_CROP

                ImageView.ScaleType.CENTER_INSIDE -> (view as QuanotoImageView).hierarchy.actualImageScaleType =
                    ScalingUtils.ScaleType.CENTER_INSIDE

                ImageView.ScaleType.FIT_CENTER -> (view as QuanotoImageView).hierarchy.actualImageScaleType =
                    ScalingUtils.ScaleType.FIT_CENTER

                ImageView.ScaleType.FIT_START -> (view as QuanotoImageView).hierarchy.actualImageScaleType =
                    ScalingUtils.ScaleType.FIT_START

                ImageView.ScaleType.FIT_END -> (view as QuanotoImageView).hierarchy.actualImageScaleType =
                    ScalingUtils.ScaleType.FIT_END

                ImageView.ScaleType.MATRIX -> (view as QuanotoImageView).hierarchy.actualImageScaleType =
                    ScalingUtils.ScaleType.CENTER_CROP

                else -> (view as QuanotoImageView).hierarchy.actualImageScaleType =
                    ScalingUtils.ScaleType.CENTER_CROP
            }
        }

        // Only the exact string "true" forces a circle. Otherwise the view is circled under a
        // kl_home_ template unless the remote switch disableHomeDXUseLastPlaceHolder reads "true".
        val isRound = "true" == circleStyle
        if (isRound) {
            opts.setCircle(true)
        } else {
            var shouldOpenRound = false
            val isHomeView = isHomeDxView(view)
            val homeDXUseLastPlaceHolder = OrangeConfig.getInstance().getConfig(
                "android_image_loader_config",
                "disableHomeDXUseLastPlaceHolder",
                ""
            )
            if (isHomeView && "true" != homeDXUseLastPlaceHolder) {
                shouldOpenRound = true
            }
            opts.setCircle(shouldOpenRound)
        }
        // The caller's placeholder is applied here, after the 0 passed above.
        opts.setPlaceholderImage(placeHolder)
        // urls flagged for sync loading are downloaded directly instead of going through the image loader
        if (url.contains("imgLoadModel=sync")) {
            // This route never reads opts, so the circle choice and placeholder above do not
            // apply; rounding then depends only on style=round in the resized URL.
            loadImageSync(url, w, h, view)
        } else {
            ImageLoaderManager.displayImageSized(opts, w, h)
        }
    }

    /**
     * Resizes the URL to w by h through ImageParamsHelper, then serves from bitmapCache or
     * downloads on the calling thread; exceptions are logged, not thrown, and a failed download
     * sets a null bitmap.
     */
    fun loadImageSync(url: String, w: Int, h: Int, imageView: ImageView) {
        try {
            val baseUrl = ImageParamsHelper.buildUrl(
                url,
                ImageParamsHelper.createBuilderForUrl(url).setResize(w, h, 0, false)
                    .build()
            )
            // The circled bitmap is what gets cached, so later hits skip the conversion; failed
            // downloads are not cached and are retried next call.
            if (baseUrl.contains("style=round")) {
                var bitmap = bitmapCache[baseUrl]
                if (bitmap == null) {
                    bitmap = BitmapUtils.toCircleBitmap(downloadBitmap(baseUrl))
                    if (bitmap != null) {
                        bitmapCache.put(baseUrl, bitmap)
                    }
                }
                imageView.setImageBitmap(bitmap)
            } else {
                var bitmap = bitmapCache[baseUrl]
                if (bitmap == null) {
                    bitmap = downloadBitmap(baseUrl)
                    if (bitmap != null) {
                        bitmapCache.put(baseUrl, bitmap)
                    }
                }
                imageView.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            KLog.errorWithThrowable("KLPelrito", "DXImageLoader", "syncModeImage error", e)
        }
    }

    fun createImageView(context: Context): ImageView {
        return QuanotoImageView(context)
    }

    /**
     * Through BitmapLoadCallback the consumer gets the bitmap on success and null on failure.
     */
    fun loadBitmap(url: String, callback: Consumer<Bitmap?>?) {
        ImageLoaderManager.loadImage(url, BitmapLoadCallback(callback))
    }
}
