/*
 * Handles the saveImageToAlbum bridge call from JavaScript by downloading the image at the given
 * URL and writing it to a PNG file. The call runs in steps: parse the JSON, ask for storage-write
 * permission, load the bitmap, then write it on a ThreadManager background task. Each failure the
 * code catches, and every finished write, reports back through callBack as a JSON object with a
 * boolean "result". Some paths send nothing back: an empty URL, or a context that is no longer
 * valid when the write finishes.
 */
package com.quanoto.modules.jsbridge.event

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import com.alibaba.fastjson.JSONObject
import app.util.BitmapUtils
import com.quanoto.base.util.ContextUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.core.permission.PermissionHelper
import com.quanoto.core.permission.callback.PermissionCallback
import task.AsyncCallback
import com.quanoto.core.task.ThreadManager
import com.quanoto.modules.image.ImageLoader
import net.melsatia.ContextJsonCallback
import com.quanoto.modules.jsbridge.listener.JsObserver
import com.quanoto.modules.share.core.util.ShareFileUtils
import java.io.File
import java.io.Serializable

class SaveImageToAlbumObserver : JsObserver {
    override fun onEvent(context: Context?, id: Int, json: JSONObject?, callback: ContextJsonCallback?) {
        try {
            val saveImageToAlbum = JsonUtils.parseObject(json?.toJSONString(), SaveImageToAlbum::class.java)
            // A missing or empty imageUrl returns here with no callback, so the JavaScript side
            // gets no result for that request.
            if (saveImageToAlbum?.imageUrl.isNullOrEmpty()) return
            PermissionHelper.request(
                context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                object : PermissionCallback {
                    override fun onGranted(grantedContext: Context?, permissions: Array<out String>?) {
                        // Width and height of 0 are passed as-is to ImageLoader.loadBitmap; the
                        // only result handling here is the success and fail callbacks.
                        ImageLoader.loadBitmap(saveImageToAlbum?.imageUrl, 0, 0, object : ImageLoader.BitmapCallback {
                            override fun onSuccess(bitmap: Bitmap?) {
                                saveImage(grantedContext, bitmap, id, callback)
                            }

                            override fun onFail() {
                                callBack(grantedContext, id, callback, false)
                            }
                        }
                        )
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions from parsing or from the permission request end up here and report result
            // false.
            callBack(context, id, callback, false)
        }
    }

    private fun saveImage(context: Context?, bitmap: Bitmap?, id: Int, callback: ContextJsonCallback?) {
        // The file name and path are built on the calling thread, before the task is submitted, so
        // the background write and the media scan use the same path.
        val fileName = ShareFileUtils.createFileName("png")
        val imgPath = ShareFileUtils.createFilePath(fileName)
        ThreadManager.getInstance().submit(object : AsyncCallback<Any?> {
            override fun doInBackground(): Any? {
                // A null bitmap from the loader counts as a failed save.
                if (bitmap == null) return false
                try {
                    BitmapUtils.writeBitmapToFile(bitmap, imgPath, Bitmap.CompressFormat.PNG)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
                val file = File(imgPath ?: return false)
                // Success means a regular file with a nonzero length exists at the path, not just
                // that the write call did not throw.
                return file.isFile && file.length() > 0
            }

            override fun onPostExecute(result: Any?) {
                // If the context is no longer valid, both the media-scan notification and the
                // JavaScript callback are skipped.
                if (ContextUtils.isValid(context)) {
                    // The result is typed Any?, so anything other than Boolean true counts as
                    // failure.
                    val saved = result == true
                    if (saved) BitmapUtils.notifyMediaScan(context, imgPath)
                    callBack(context, id, callback, saved)
                }
            }
        })
    }

    private fun callBack(context: Context?, id: Int, callback: ContextJsonCallback?, success: Boolean) {
        // The payload is always a single key, for example {"result":true}.
        val rlt = JSONObject()
        rlt["result"] = success
        callback?.onCallback(context, id, rlt)
    }

    override fun getJsMethod() = "saveImageToAlbum"

    /**
     * The default of "" means a request without imageUrl still fails the isNullOrEmpty check in
     * onEvent.
     */
    data class SaveImageToAlbum(var imageUrl: String? = "") : Serializable
}
