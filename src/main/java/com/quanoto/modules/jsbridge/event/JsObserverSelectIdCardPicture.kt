/*
 * Lets an H5 page pick a photo of one side of an ID card and receive it back as a base64 data URL.
 * onEvent stores the context, message id and callback in fields and then opens the image picker.
 * The picker's result later reaches imagePickerListener, which encodes the chosen file on an IO
 * thread and calls callBackToJs on the main thread. Because the reply uses the stored fields, a
 * second onEvent before the picker returns changes where the first reply goes. A cancelled, empty
 * or unreadable pick is reported as imageBase64 null with isSuccess false.
 */
package com.quanoto.modules.jsbridge.event

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.taobao.windvane.jsbridge.utils.WVUtils
import android.taobao.windvane.util.ImageTool
import android.text.TextUtils
import app.util.ToastUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.image.imagepicker.ImageOptions
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity
import com.quanoto.modules.jsbridge.listener.JsObserver
import net.melsatia.ContextJsonCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *
 * H5选择身份证图片
 *
 */
class JsObserverSelectIdCardPicture : JsObserver {
    /**
     * Set on each onEvent and read only when the picker result comes back.
     */
    var context: Context? = null
    var msgId: Int = 0
    var callback: ContextJsonCallback? = null

    // 2002 为选择图片的请求码
    private val imagePickerListener: (Int, Int, Intent?) -> Unit = { requestCode: Int, resultCode: Int, data: Intent? ->
        if (resultCode == Activity.RESULT_OK && requestCode == 2002 && data != null) {
            // Only the path part of the returned URI is used as a file path.
            val path = data.data?.path
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showTextToast("文件异常，请重新上传")
                callBackToJs(null)
            } else {
                // Encoding runs on an IO thread. An exception inside map becomes an empty string
                // through onErrorReturn, which then takes the same toast-and-fail path as an empty
                // result.
                Observable.just(path)
                        .map {
                            path ->
                            getBase64FromPath(path)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn { "" }
                        .subscribe { base64ImageStr ->
                            if (TextUtils.isEmpty(base64ImageStr)) {
                                ToastUtils.showTextToast("文件异常，请重新上传")
                                callBackToJs(null)
                            } else {
                                val options: BitmapFactory.Options = BitmapFactory.Options()
                                // Decodes only the image header, so outMimeType is known without
                                // loading pixels. For example, a PNG yields
                                // "data:image/png;base64,...".
                                options.inJustDecodeBounds = true
                                BitmapFactory.decodeFile(path, options)
                                val outMimeType = options.outMimeType
                                callBackToJs("data:${outMimeType};base64," + base64ImageStr)
                            }
                        }
            }
        } else {
            // Handles cancellation, a different request code and a missing intent the same way.
            callBackToJs(null)
        }
    }

    internal fun callBackToJs(base64ImageString: String?) {
        val data = JSONObject().apply {
            put("imageBase64", base64ImageString)
            // isSuccess follows from nullness alone, because every failure path passes null and
            // every success passes a data URL.
            put("isSuccess", base64ImageString != null)
        }
        callback?.onCallback(context, msgId, data)
    }

    internal fun getBase64FromPath(path: String?): String? {
        val bitmap = ImageTool.readZoomImage(path, 1024)
        return WVUtils.bitmapToBase64(bitmap)
    }

    private fun startSelectPhotoActivity(context: Context, isFrontSidePhoto: Boolean){
        // The extra is 1 for the front side and 2 for the back. The listener is launched with the
        // same request code 2002 that it checks.
        val selectPhotoOptions = ImageOptions.Builder()
                .withTrigger(1)
                .withExtra(if (isFrontSidePhoto) 1 else 2)
                .build()
        ImagePickerActivity.launchActivity(context,
                selectPhotoOptions,
                2002,
                imagePickerListener)
    }

    override fun onEvent(context: Context, msgId: Int, event: JSONObject, callback: ContextJsonCallback) {
        this.context = context
        this.msgId = msgId
        this.callback = callback

        // getBoolean returns null when id_card_side is absent, so a missing flag asks for the
        // front side.
        val isFrontSidePhoto: Boolean = event.getBoolean("id_card_side") ?: true
        startSelectPhotoActivity(context, isFrontSidePhoto)
    }

    override fun getJsMethod(): String? {
        return "selectIdCardPicture"
    }

    companion object
}
