/*
 * Handles QQ shares: it checks that QQ is installed, then hands the share meta to QQShareActivity.
 * It also prepares a share image, loads or composes it, saves it as PNG and uploads it. The
 * uploaded URL goes into the share data, which is then used to request a share command that is
 * shown to the user. The singleton shares a single Tencent client and a soft reference to the last
 * share context between these steps. The upload's liveness check and the command display both read
 * that context.
 */
package com.quanoto.modules.share.core.channel

import android.content.Context
import android.graphics.Bitmap
import app.util.AppContextHolder
import app.log2.ConfigUtil
import app.share.ShareHelper
import task.TaskExecutor
import task.TaskRunnable
import app.util.ActivityStack
import app.util.BitmapUtils
import app.util.PreferenceUtils
import app.util.ToastUtils
import app.util.UrlUtils
import app.network.upload.UploadListener
import app.network.upload.UploadShortcut
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.share.core.bridge.ShareChannelBridge
import com.quanoto.modules.share.core.log.Statics
import com.quanoto.modules.share.core.model.ShareCommandCode
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData
import com.tencent.tauth.Tencent
import router.RouteRequest
import router.RouterInitializer
import java.lang.ref.SoftReference
import com.quanoto.R

/**
 * qq分享
 *
 */
class QQShare private constructor() : ShareChannel2 {
    /**
     * Set by share; it may be cleared by the garbage collector, in which case isAlive returns
     * false and showShareCommand receives a null context.
     */
    private var contextRef: SoftReference<Context>? = null

    companion object {
        private val instanceLazy = lazy {
            QQShare()
        }
        /**
         * Lazily created single instance; the private constructor means all callers share one
         * Tencent client and one contextRef.
         */
        val instance: QQShare
            get() = instanceLazy.value
    }

    /**
     * Assigned once in the init block from the configured QQ app id.
     */
    val tencent: Tencent

    override fun share(context: Context, shareMeta: ShareMeta, isMiniparm: Boolean) {
        if (isSupported(shareMeta)) {
            // Sets imageGenerate to null rather than removing it, so the key stays in the map when
            // the meta is serialized into the route.
            if (shareMeta.extraParamMap != null) {
                shareMeta.extraParamMap!!["imageGenerate"] = null
            }
            contextRef = SoftReference<Context>(context)
            val routerTarget = com.quanoto.modules.share.core.channel.activity.QQShareActivity::class.java
            // Opens QQShareActivity with the meta and a share target of 6 when isMiniparm is true,
            // otherwise 7.
            RouterInitializer.createRouter(context)
                .target(routerTarget)
                .withSerializable<RouteRequest>("share_meta", shareMeta)
                .putExtra<RouteRequest>("share_target", if (isMiniparm) 6 else 7)
                .start()
        } else {
            ShareChannelBridge.instance.logger?.onShareResult(QQShare::class.java.simpleName, "share", "isSupportQQShare is false")
        }
    }

    /**
     * On a missing QQ client it sends a cancel result, shows a toast, records statistics with the
     * saved share_link and logs, then returns false.
     */
    override fun isSupported(shareMeta: ShareMeta): Boolean {
        // 判断是否支持QQ
        if (!isQQInstalled) {
            ShareHelper.sendCancelResult(AppContextHolder.appContext)
            ToastUtils.showTextToast(AppContextHolder.appContext.resources.getString(R.string.qq_share_text_1))
            val link = PreferenceUtils.getString("share_link", "")
            ShareChannelBridge.instance.logger?.setStatistics(Statics("分享结果", "", "", "提示安装-QQ", link, shareMeta.kind, "shareResult"))
            ShareChannelBridge.instance.logger?.onShareResult(QQShare::class.java.simpleName, "isSupportQQShare", "isSupport is false")
            return false
        }
        return true
    }

    val isQQInstalled: Boolean
        get() = tencent.isQQInstalled(AppContextHolder.appContext)

    private fun prepareAndUploadImage(
        shareMeta: ShareMeta?,
        shareData: ShareMeta.BaseShareData?,
        target: Int,
        imagePath: String?,
        imageUrl: String?,
        sharePosition: Int
    ) {
        var bitmap: Bitmap?
        if (shareMeta != null && shareMeta.source == 0 || imagePath != null) {
            bitmap = ShareImageLoader.loadImageOrNull(UrlUtils.stripQuery(imagePath), null)
        } else {
            bitmap = ShareImageLoader.loadShareImage(UrlUtils.stripQuery(shareData?.defaultImageUrl), UrlUtils.stripQuery(imageUrl), null)
            // The logger may compose a new bitmap; if there is no logger or it returns null, the
            // loaded bitmap is kept.
            bitmap = ShareChannelBridge.instance.logger?.composeImage(bitmap, shareMeta, shareData, target) ?: bitmap
        }
        // A null bitmap from either branch leads to one more load from the default and image URLs.
        val finalBitmap = bitmap ?: ShareImageLoader.loadShareImage(UrlUtils.stripQuery(shareData?.defaultImageUrl), UrlUtils.stripQuery(imageUrl), null)
        val filePath = BitmapUtils.saveBitmapPng(finalBitmap, "png")
        UploadShortcut.uploadCommon(filePath, object : UploadListener {
            override fun onProgress(payload: Any, current: Long, total: Long) {}
            override fun onError(payload: Any, code: Int, file: String, message: String) {
                ToastUtils.showTextToast("上传分享图失败，请重试")
            }

            override fun onSuccess(payload: Any, file: String, url: String) {
                // WeiXinShareData keeps the uploaded URL in its mini-program logo field, and other
                // data keeps it in logoUrl; the share command is requested only after this.
                if (shareData is WeiXinShareData) {
                    shareData.shareLogoWXMiniProgram = url
                } else {
                    shareData?.logoUrl = url
                }
                // sharePosition is passed as requestShareCommand's target argument.
                requestShareCommand(shareMeta, shareData, sharePosition)
            }

            override fun isAlive(): Boolean {
                // True only while the stored context is still referenced and ActivityStack reports
                // its activity alive.
                return contextRef != null && contextRef!!.get() != null && ActivityStack.isActivityAlive(contextRef!!.get())
            }
        })
    }

    /**
     * Runs image loading, saving and the start of the upload on TaskExecutor, off the calling
     * thread.
     */
    fun postUploadImage(shareMeta: ShareMeta?, shareData: ShareMeta.BaseShareData?, target: Int, imagePath: String?, imageUrl: String?, sharePosition: Int) {
        TaskExecutor.getInstance().execute(object : TaskRunnable() {
            override fun run() {
                prepareAndUploadImage(shareMeta, shareData, target, imagePath, imageUrl, sharePosition)
            }
        })
    }

    private fun requestShareCommand(shareMeta: ShareMeta?, shareData: ShareMeta.BaseShareData?, target: Int) {
        ShareHelper.requestWatchword(shareMeta, shareData, target, object : CallbackHolder.Callback2<ShareCommandCode?> {
            override fun onSuccess(shareCommandCode: ShareCommandCode?) {
                val context: Context?
                context = if (contextRef != null) contextRef!!.get() else null
                // The context may be null here if the soft reference was cleared or share was
                // never called.
                ShareHelper.showShareCommand(context, shareCommandCode, shareMeta, target)
            }

            override fun onFail(code: Int, msg: String?) {
                ToastUtils.showTextToast("获取分享口令失败，请重试")
            }
        })
    }

    /**
     * Runs at construction, so the first access to instance creates the Tencent client.
     */
    init {
        tencent = Tencent.createInstance(ConfigUtil.getConfigValue(AppContextHolder.appContext, "com.quanoto.share.qq.appid"), AppContextHolder.appContext, "com.quanoto")
    }
}
