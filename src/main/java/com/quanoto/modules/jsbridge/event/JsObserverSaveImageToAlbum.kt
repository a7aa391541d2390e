/*
 * Saves an image named by an H5 page into shared external storage and reports the outcome through
 * the bridge callback. onEvent parses the URL, requests write-storage permission and then loads
 * the bitmap. saveImage writes it as a PNG on a background task, and callBack sends {"result":
 * true|false}. Load failures and parse exceptions reach callBack with false. A successful save
 * also triggers a media scan of the new file.
 */
package com.quanoto.modules.jsbridge.event

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import app.json.TimedJson
import app.share.ShareFiles
import app.util.ActivityStack
import app.util.BitmapUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.jsbridge.listener.JsObserver
import app.image2.ImageLoaderManager
import java.io.File
import java.io.Serializable
import net.melsatia.ContextJsonCallback
import permission.PermissionManager
import task.AsyncCallback
import task.TaskExecutor

/**
 * Desc: H5保存图片到相册
 */
class JsObserverSaveImageToAlbum : JsObserver {

    /**
     * Bean that mirrors the event JSON, and only imageUrl is read from it.
     */
    data class SaveImageToAlbum(var imageUrl: String? = "") : Serializable

    /**
     * Wraps the outcome as {"result": isSuccess}, and does nothing when callback is null.
     */
    internal fun callBack(context: Context?, msgId: Int, callback: ContextJsonCallback?, isSuccess: Boolean) {
        val result = JSONObject()
        result["result"] = isSuccess
        callback?.onCallback(context, msgId, result)
    }

    internal fun saveImage(context: Context, bitmap: Bitmap?, msgId: Int, callback: ContextJsonCallback?) {
        // The file name gets a png extension to match the PNG compression used when writing.
        val path = ShareFiles.getShareExternalPath(
                ShareFiles.buildFileName(null, "png"))
        TaskExecutor.getInstance().execute(object : AsyncCallback<Boolean> {
            override fun doInBackground(): Boolean {
                BitmapUtils.writeBitmapToFile(bitmap, path, Bitmap.CompressFormat.PNG)
                // Success is judged from the file on disk, so a null path or an empty file counts
                // as failure even if writing threw nothing.
                return path != null && File(path).length() > 0
            }

            override fun onPostExecute(result: Boolean) {
                // When the context's activity is no longer alive, both the media scan and the
                // callback are skipped.
                if (!ActivityStack.isActivityAlive(context)) return
                if (result) BitmapUtils.notifyMediaScan(context, path)
                callBack(context, msgId, callback, result)
            }
        })
    }

    override fun onEvent(context: Context?, msgId: Int, event: JSONObject?, callback: ContextJsonCallback?) {
        try {
            // A null event gives a null JSON string, and any exception from parsing falls through
            // to the catch, which reports false.
            val saveImageToAlbum = TimedJson.parseBean(event?.toJSONString(), SaveImageToAlbum::class.java)
            if (!saveImageToAlbum?.imageUrl.isNullOrEmpty()) {
                // The permission callback supplies its own context, and that context is used for
                // the rest of the chain.
                PermissionManager.requestPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { permissionContext, _ ->
                    ImageLoaderManager.loadResizedImageDefault(saveImageToAlbum?.imageUrl, 0, 0, object : ImageLoaderManager.ImageLoadCallback {
                        override fun onLoadSuccess(bitmap: Bitmap) {
                            saveImage(permissionContext, bitmap, msgId, callback)
                        }

                        override fun onLoadFailed() {
                            callBack(permissionContext, msgId, callback, false)
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callBack(context, msgId, callback, false)
        }
    }

    override fun getJsMethod(): String {
        return "saveImageToAlbum"
    }
}
