/*
 * Adapts an image-loader callback to a nullable Consumer: success passes the bitmap, failure
 * passes null.
 */
package app.garrarex

import android.graphics.Bitmap
import androidx.core.util.Consumer
import app.image2.ImageLoaderManager.ImageLoadCallback

class BitmapLoadCallback(private val callback: Consumer<Bitmap?>?) : ImageLoadCallback {
    override fun onLoadSuccess(bitmap: Bitmap) {
        callback?.accept(bitmap)
    }

    override fun onLoadFailed() {
        callback?.accept(null)
    }
}
