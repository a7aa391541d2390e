/*
 * Sends share content to WeChat, either to a single chat or to the timeline, through one IWXAPI
 * client held by a lazily created singleton. share first checks that WeChat is installed, then
 * picks share data by type (2 for friends, 1 otherwise) and dispatches on its style. Link shares
 * run in ShareLinkTask, which chooses between an uploaded-image watchword flow, a mini-program
 * card and a webpage card; image shares read the share cache or download the image first. Every
 * WXMediaMessage is sent through sendMessage, which stamps a transaction id. contextRef is set by
 * share and read later by the upload and watchword callbacks, so those flows depend on share
 * having run first.
 */
package com.quanoto.modules.share.core.channel

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.log2.ConfigUtil
import app.log2.ErrorReporter
import app.util.AppContextHolder
import app.startup.AppInfo2
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.net.DownloadTask
import com.quanoto.modules.share.core.bridge.ShareChannelBridge
import com.quanoto.modules.share.core.log.Statics
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.core.model.ShareCommandCode
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import app.share.growth.ShareDataProvider
import app.hash.StringHashUtils
import java.io.File
import java.lang.ref.SoftReference
import java.net.URLEncoder
import share.ShareHelper as ShareUrlBuilder
import app.share.ShareFiles
import app.share.ShareHelper
import task.TaskExecutor
import task.TaskRunnable
import app.network.upload.UploadListener
import app.network.upload.UploadShortcut
import app.util.ActivityStack
import app.util.BitmapUtils
import app.util.PreferenceUtils
import app.util.StringHelper
import app.util.ToastUtils
import app.util.UrlUtils

/**
 * The constructor is private, so getInstance is the only way in, and wxApi and contextRef are
 * shared by every share call.
 */
class WeixinShare private constructor() : ShareChannel2 {

    /**
     * 微信分享client
     */
    val wxApi: IWXAPI = ShareHelper.createWxApi()

    /**
     * A soft reference to the context of the latest accepted share call, so the asynchronous
     * callbacks can check the activity without holding it strongly; it may read as null once the
     * reference is cleared.
     */
    private var contextRef: SoftReference<Context>? = null

    companion object {
        /**
         * Kotlin's lazy uses synchronized mode by default, so the first getInstance call builds
         * the instance and runs init exactly once, even across threads.
         */
        private val instance: Lazy<WeixinShare> = lazy { WeixinShare() }

        fun getInstance(): WeixinShare {
            return instance.value
        }
    }

    /**
     * Runs once at construction, so the app id from config is registered before any request goes
     * through wxApi.
     */
    init {
        /**
         * 将应用的appId注册到微信
         */
        wxApi.registerApp(ConfigUtil.getConfigValue(AppContextHolder.sApplication, "com.quanoto.share.weixin.appid"))
    }

    override fun share(context: Context, meta: ShareMeta, friends: Boolean) {
        // 没有安装微信不允许分享
        if (!isSupported(meta)) {
            ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "share", "isSupportWeixineShare is false")
            return
        }

        // Type 2 is requested for friends and 1 for the timeline; the same mapping is passed to
        // findShareOption and buildShareUrl further down.
        val shareData = ShareHelper.getShareData(if (friends) 2 else 1, meta)

        if (shareData == null) {
            ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "share", "shareMeta is null or shareData is null")
            return
        }

        // Stored only after both checks pass, so a rejected call leaves the previous context in
        // place.
        contextRef = SoftReference(context)

        // Style 0 is a link card and 1 is an image; any other style returns silently, with no log
        // entry and no cancel result.
        when (shareData.style) {
            0 -> shareLink(friends, meta, shareData)
            1 -> shareImage(friends, meta, shareData)
            else -> {
            }
        }
    }

    /**
     * Besides answering, this shows a toast, sends a cancel result and records a statistics event
     * with the cached share_link value when WeChat is missing, so every call has those side
     * effects.
     */
    override fun isSupported(shareMeta: ShareMeta): Boolean {
        // 没有安装微信不允许分享
        return if (!isWeixinInstalled()) {
            ToastUtils.showTextToastCompat(AppContextHolder.sApplication, "抱歉，您尚未安装微信客户端")
            ShareHelper.sendCancelResult(AppContextHolder.sApplication)
            val cacheShareLink = PreferenceUtils.getString("share_link", "")
            ShareChannelBridge.instance.logger?.setStatistics(
                    Statics("分享结果", "", "", "提示安装-微信", cacheShareLink, shareMeta.kind, "shareResult"))
            ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "isSupportWeixineShare", "mWXApi.isWXAppInstalled() is false")
            false
        } else {
            true
        }
    }

    /**
     * Returns a content URI string for an existing file after granting WeChat's package read
     * access to it; a null or missing file yields null.
     */
    private fun getFileUri(context: Context, imageFile: File?): String? {
        if (imageFile?.exists() == true) {
            // The authority "com.quanoto" must match a FileProvider declared in the manifest, or
            // getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(context, "com.quanoto", imageFile)
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return uri.toString()
        }
        return null
    }

    /**
     * 先去下载图片，下载好以后再分享
     *
     * @param friends   true 好友
     * @param shareMeta shareMeta the shareMeta 分享数据
     * @param shareData shareData 分享数据
     */
    private fun shareImage(friends: Boolean, shareMeta: ShareMeta?, shareData: ShareMeta.BaseShareData?) {
        if (shareMeta != null && shareData != null) {
            val imageUrl = shareData.imageUrl
            if (StringHelper.isBlank(imageUrl)) {
                ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "shareImage",
                        "imageUrl is blank")
                return
            }

            // A non-empty cached path skips the download entirely.
            val cachePath = ShareFiles.findExistingSharePath(imageUrl)
            if (StringHelper.isNotEmpty(cachePath)) {
                shareImageByPath(cachePath, shareMeta, shareData, friends)
            } else {
                //先下载然后分享
                val downloadTask = DownloadTask(imageUrl, "/share/", StringHashUtils.stringHash(imageUrl), 0L)
                downloadTask.listener = object : DownloadTask.DownloadListener3 {
                    override fun onSuccess(url: String, savePath: String) {
                        // The local path is resolved again from the image URL instead of using
                        // savePath.
                        shareImageByPath(ShareFiles.resolveSharePath(imageUrl), shareMeta,
                                shareData, friends)
                    }

                    // A failed download is logged and reported to the caller as a cancel result.
                    override fun onFail(url: String, errorCode: Int, reason: String) {
                        ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "shareImage",
                                "download share image failed:" + reason)
                        ShareHelper.sendCancelResult(AppContextHolder.sApplication)
                    }

                    override fun onProgress(url: String, current: Long, total: Long) {

                    }
                }
                downloadTask.execute()
            }
        } else {
            ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "shareImage",
                    "shareMeta is null or shareData is null")
        }
    }

    private fun shareImageByPath(localAbsolutePath: String, shareMeta: ShareMeta?, shareData: ShareMeta.BaseShareData?, friends: Boolean) {
        if (StringHelper.isBlank(localAbsolutePath)) {
            ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "shareImageByLocalAbsolutePath",
                    "localAbsolutePath is blank")
            return
        }

        if (shareMeta != null && shareData != null) {

            // 2 for the chat scene, 1 for the timeline, matching share.
            val type = if (friends) 2 else 1


            if (shareData is WeiXinShareData) {
                val wxShareType = shareData.wxShareType
                val shareOptions = ShareHelper.findShareOption(shareMeta, type)
                // Only WeiXinShareData reaches this check; when downgrade applies or wxShareType
                // is 2, the image is saved to the album and nothing is sent to WeChat.
                if (ShareManager.shouldUseDowngrade(shareOptions, shareMeta) || wxShareType == 2) {
                    ShareHelper.saveImageToAlbum(localAbsolutePath, type)
                    return
                }
            }

            val imageObj = WXImageObject()

            // 新版微信且 Android 7.0 及以上时通过 FileProvider 共享图片
            if (wxApi.wxAppSupportAPI >= 0x27000D00 && Build.VERSION.SDK_INT >= 24) {
                // On this branch a null result from getFileUri leaves imagePath null.
                val file = File(localAbsolutePath)
                val uri = getFileUri(AppContextHolder.sApplication, file)
                imageObj.imagePath = uri
            } else {
                imageObj.imagePath = localAbsolutePath
            }

            val msg = WXMediaMessage()
            msg.mediaObject = imageObj

            // An empty title falls back to "分享".
            if (StringHelper.isNotEmpty(shareData.title)) {
                msg.title = shareData.title
            } else {
                msg.title = "分享"
            }

            try {
                // The thumbnail is decoded from the same file; if the file is missing or cannot be
                // decoded, the default share bitmap is used. It is then scaled and compressed with
                // the value 32768, the same value shareWebpage uses.
                var showImg: Bitmap? = null
                if (File(localAbsolutePath).exists()) {
                    showImg = BitmapFactory.decodeFile(localAbsolutePath)
                }

                // 默认缩略图
                if (showImg == null) {
                    showImg = ShareHelper.getDefaultShareBitmap()
                }

                showImg = ShareHelper.scaleBitmapForShare(showImg)

                val bytes = ShareHelper.compressBitmap(showImg, 32768)
                // Only the compressed bytes are kept, so the bitmap is recycled right after
                // compression.
                if (showImg != null && !showImg.isRecycled) {
                    showImg.recycle()
                }

                msg.thumbData = bytes
                sendMessage(msg, shareMeta.transaction, friends)
            } catch (e: Exception) {
                e.printStackTrace()
                ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "shareImageByLocalAbsolutePath",
                        "share image error")
                ShareHelper.sendCancelResult(AppContextHolder.sApplication)
            }
        } else {
            ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "shareImageByLocalAbsolutePath",
                    "shareMeta is null or shareData is null")
        }
    }

    private fun shareLink(friends: Boolean, shareMeta: ShareMeta?, shareData: ShareMeta.BaseShareData?) {
        if (shareMeta != null && shareData != null) {
            // The work is handed to TaskExecutor instead of running inline, because it loads and
            // compresses images.
            TaskExecutor.getInstance().execute(ShareLinkTask(shareData, friends, shareMeta, this))
        } else {
            ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "shareLink",
                    "shareMeta is null or shareData is null")
        }
    }

    /**
     * Holds the share inputs, derives the description, image URL, title and link, then picks one
     * of the send paths on WeixinShare.
     */
    private class ShareLinkTask constructor(private val shareData: ShareMeta.BaseShareData, private val isFriend: Boolean,
                                            private val shareMeta: ShareMeta, private val weixinShare: WeixinShare) : TaskRunnable() {

        override fun run() {
            try {
                var wxShareType = shareData.wxShareType
                var imgUrl: String? = null

                var shareUrl = shareData.linkUrl

                // 微信中的描述
                val description: String = if (StringHelper.isNotEmpty(shareData.friendDesc)) {
                    shareData.friendDesc
                } else {
                    shareData.desc
                }

                var shareWXMiniProgram = 0
                var shareLogoWXMiniProgram: String? = null

                var userName: String? = null
                var miniProgramTitle: String? = null
                var otherFlag = 0

                // Only WeiXinShareData supplies these overrides: a non-empty weixinLink replaces
                // linkUrl, and the mini-program fields are copied. Other data keeps 0 and null, so
                // it can reach the mini-program branch only through wxShareType 3.
                if (shareData is WeiXinShareData) {
                    if (StringHelper.isNotEmpty(shareData.weixinLink)) {
                        shareUrl = shareData.weixinLink
                    }

                    shareWXMiniProgram = shareData.shareWXMiniProgram
                    shareLogoWXMiniProgram = shareData.shareLogoWXMiniProgram
                    otherFlag = shareData.otherFlag
                    userName = shareData.wxMiniProgramUserName
                    miniProgramTitle = shareData.wxMiniProgramTitle
                }

                // logoUrl is preferred over imageUrl for the card image.
                imgUrl = if (StringHelper.isNotEmpty(shareData.logoUrl)) {
                    shareData.logoUrl
                } else {
                    shareData.imageUrl
                }

                // circleDesc is preferred over desc; this value becomes the timeline title in
                // shareWebpage.
                var title: String = if (StringHelper.isNotEmpty(shareData.circleDesc)) {
                    shareData.circleDesc
                } else {
                    shareData.desc
                }

                // Only a non-empty link goes through buildShareUrl, with type 2 for friends and 1
                // otherwise.
                if (StringHelper.isNotEmpty(shareUrl)) {
                    shareUrl = ShareUrlBuilder.buildShareUrl(if (isFriend) 2 else 1, shareUrl)
                }

                val shareOptions = ShareHelper.findShareOption(shareMeta, if (isFriend) 2 else 1)


                //如果降级展示图片，直接降级处理
                if ((wxShareType == 2) || ShareManager.shouldUseDowngrade(shareOptions, shareMeta)) {
                    // shareLogoWXMiniProgram is passed as the local image path, so a non-null
                    // value skips image composition.
                    weixinShare.shareImageWithUpload(shareMeta, shareData, otherFlag, shareLogoWXMiniProgram, imgUrl, if (isFriend) 2 else 1)

                } else if (isFriend && (wxShareType == 3 || (shareWXMiniProgram == 1 && !ShareManager.isWXMiniProgramDisabled()))) {
                    // shareLogoWXMiniProgram is again passed as the local image path.
                    weixinShare.shareMiniProgram(otherFlag, shareLogoWXMiniProgram, userName, miniProgramTitle, imgUrl, shareUrl, shareData, shareMeta, description, title)

                } else if (wxShareType == 1) {
                    weixinShare.shareWebpage(imgUrl, shareUrl, isFriend, shareData, shareMeta, description, title)

                } else {
                    weixinShare.shareWebpage(imgUrl, shareUrl, isFriend, shareData, shareMeta, description, title)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ShareChannelBridge.instance.logger?.onShareResult(WeixinShare::class.java.simpleName, "shareLink",
                        "share webpage error")
                ShareHelper.sendCancelResult(AppContextHolder.sApplication)
            }
        }
    }

    /**
     * 分享小程序卡片，[flg] 用于合成分享图；图片加载失败时改为分享网页
     */
    private fun shareMiniProgram(flg: Int, localAbsolutePath: String?, userName: String?, miniProgramTitle: String?,
                                 imgUrl: String?, shareUrl: String, shareData: ShareMeta.BaseShareData?, shareMeta: ShareMeta,
                                 desc: String?, shareTitle: String?) {
        // Always sends to the chat scene. With source 0 or a local path, that image is loaded as
        // is; otherwise the share image is loaded and composed, either by the ShareDataProvider
        // under "imageGenerate" or by the logger's composeImage. A null bitmap at either stage
        // falls back to a webpage card for friends.
        val msg: WXMediaMessage

        var bitmap: Bitmap?
        var shareJumpUrl: String? = null
        var shareFloatTitle: String? = null

        // 有现成的图片时直接加载，否则加载分享图并合成
        if (shareMeta.source == 0 || localAbsolutePath != null) {
            bitmap = ShareImageLoader.loadImageOrNull(localAbsolutePath, "imageView&thumbnail=900x900")
            if (bitmap == null) {
                shareWebpage(imgUrl, shareUrl, true, shareData, shareMeta, desc, shareTitle)
                return
            }
        } else {
            bitmap = ShareImageLoader.loadShareImage(shareData?.defaultImageUrl, imgUrl, "imageView&thumbnail=900x900")
            // A provider also supplies jumpUrl and floatTitle, which replace webpageUrl and the
            // message title when they are non-empty.
            val tepi = shareMeta.extraParamMap?.get("imageGenerate") as? ShareDataProvider
            if (tepi != null) {
                val captureShareImage = tepi.captureShareImage(bitmap, shareData)
                if (captureShareImage != null) {
                    bitmap = captureShareImage
                }
                shareJumpUrl = tepi.jumpUrl
                shareFloatTitle = tepi.floatTitle
            } else {
                val captureShareImage = ShareChannelBridge.instance.logger?.composeImage(bitmap, shareMeta, shareData, flg)
                if (captureShareImage != null) {
                    bitmap = captureShareImage
                }
            }
        }


        if (bitmap == null) {
            shareWebpage(imgUrl, shareUrl, true, shareData, shareMeta, desc, shareTitle)
            return
        }
        // The mini-program thumbnail is compressed with 131072, four times the 32768 used for
        // webpage and image thumbnails.
        val bis = ShareHelper.compressBitmap(bitmap, 131072)
        if (!bitmap!!.isRecycled) {
            bitmap.recycle()
        }

        // 初始化一个WXMiniProgramObject
        val wxMiniProgramObject = WXMiniProgramObject()
        wxMiniProgramObject.userName = if (userName != null) userName else "YOUR_WX_MINI_PROGRAM_ID" // 小程序原始ID
        if (TextUtils.isEmpty(shareJumpUrl)) {
            wxMiniProgramObject.webpageUrl = shareUrl
        } else {
            wxMiniProgramObject.webpageUrl = shareJumpUrl
        }
        wxMiniProgramObject.path = "/pages/app2min/app2min?target=" +
                try {

                    URLEncoder.encode(shareUrl, "UTF-8")
                } catch (e: Exception) {
                    ErrorReporter.upload(e)
                    shareUrl
                } + "&version_code=" + AppInfo2.getVersionCodeInt()

        msg = WXMediaMessage(wxMiniProgramObject)
        msg.thumbData = bis

        // A non-null miniProgramTitle wins; otherwise shareData must be non-null for its title.
        val title = miniProgramTitle ?: shareData!!.title
        msg.title = if (TextUtils.isEmpty(shareFloatTitle)) title else shareFloatTitle  // 小程序消息title

        msg.description = desc  // 小程序消息desc

        sendMessage(msg, shareMeta.transaction, true)
    }

    /**
     * @param imgUrl    logo 大图 不超过32K---
     * @param shareUrl  分享链接
     * @param friends   是否分享给好友
     * @param shareData 分享数据
     * @param shareMeta the shareMeta
     * @param desc      分享内容
     * @param title     分享标题
     */
    private fun shareWebpage(imgUrl: String?, shareUrl: String, friends: Boolean,
                             shareData: ShareMeta.BaseShareData?, shareMeta: ShareMeta?, desc: String?, title: String?) {
        // The image is loaded with a 200x200 thumbnail parameter, falling back to defaultImageUrl,
        // compressed with 32768 and then recycled.
        val bitmap = ShareImageLoader.loadShareImage(shareData?.defaultImageUrl, imgUrl, "imageView&thumbnail=200x200")
        val bis = ShareHelper.compressBitmap(bitmap, 32768)
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }

        val webpageObject = WXWebpageObject()
        //数据类型是WXWebpageObject ,webpageUrl保存分享链接

        webpageObject.webpageUrl = shareUrl

        val msg = WXMediaMessage(webpageObject)
        msg.thumbData = bis

        //朋友圈不显示描述和分享标题以朋友圈的为准
        if (friends) {
            // The chat card uses shareData.title plus the description; the timeline card uses the
            // title argument (circleDesc or desc) and no description.
            msg.title = shareData!!.title
            msg.description = desc
        } else {
            //加入快链文字描述
            msg.title = title
        }

        // shareMeta must be non-null here, or this throws.
        sendMessage(msg, shareMeta!!.transaction, friends)
    }

    /**
     * A blank transaction is replaced by createTransaction. The id is written to preferences under
     * "share_transaction" before sending, overwriting the previous value.
     */
    private fun sendMessage(msg: WXMediaMessage, transaction: String?, friends: Boolean) {
        val req = SendMessageToWX.Req()

        // 没有transaction时生成一个
        var share = transaction
        if (StringHelper.isBlank(transaction)) {
            share = createTransaction()
        }
        req.transaction = share
        PreferenceUtils.putString("share_transaction", req.transaction)
        req.message = msg
        // friends sends to WXSceneSession; otherwise the message goes to WXSceneTimeline.
        req.scene = if (friends) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline//分享到朋友圈
        wxApi.sendReq(req)
    }

    /**
     * @param meta      分享上下文
     * @param shareData 分享数据
     * @param flg       其它标记（影响图片合成）
     * @param localPath 本地图，如果有，用更快
     * @param imgUrl    图片链接
     * @param shareType
     */
    private fun shareImageWithUpload(meta: ShareMeta, shareData: ShareMeta.BaseShareData?, flg: Int, localPath: String?, imgUrl: String?, shareType: Int) {
        // Query strings are stripped from every path and URL, and no thumbnail parameter is
        // passed, so the image is loaded without the resize used by the card flows.
        var bmp: Bitmap? = null
        if (meta.source == 0 || localPath != null) {
            bmp = ShareImageLoader.loadImageOrNull(UrlUtils.stripQuery(localPath), null)
        } else {
            bmp = ShareImageLoader.loadShareImage(UrlUtils.stripQuery(shareData?.defaultImageUrl), UrlUtils.stripQuery(imgUrl), null)
            val captureShareImage = ShareChannelBridge.instance.logger?.composeImage(bmp, meta, shareData, flg)
            if (captureShareImage != null) {
                bmp = captureShareImage
            }
        }
        // If loading or composing produced null, the plain share image is tried once more.
        if (bmp == null) {
            bmp = ShareImageLoader.loadShareImage(UrlUtils.stripQuery(shareData?.defaultImageUrl), UrlUtils.stripQuery(imgUrl), null)
        }

        // The bitmap is saved as a PNG and uploaded. On success the uploaded URL is written into
        // shareData (shareLogoWXMiniProgram for WeiXinShareData, logoUrl otherwise) before
        // shareByCommand runs; on error only a toast is shown.
        UploadShortcut.uploadCommon(BitmapUtils.saveBitmapPng(bmp, "png"), object : UploadListener {
            override fun isAlive(): Boolean {
                // Reports alive only when the stored context is still referenced and ActivityStack
                // says its activity is alive.
                return contextRef != null && contextRef!!.get() != null && ActivityStack.isActivityAlive(contextRef!!.get())
            }

            override fun onProgress(t: Any, current: Long, total: Long) {}

            override fun onSuccess(t: Any, filePath: String, url: String) {
                if (shareData is WeiXinShareData) {
                    (shareData as WeiXinShareData).shareLogoWXMiniProgram = url
                } else {
                    shareData?.logoUrl = url
                }
                shareByCommand(meta, shareData, shareType)
            }

            override fun onError(t: Any, errorCode: Int, filePath: String, errorMsg: String) {
                ToastUtils.showTextToast("上传分享图失败，请重试")
            }
        })
    }

    /**
     * Requests a watchword for the share; on success it is shown with the stored context, which is
     * null if contextRef is unset or was cleared. On failure only a toast is shown.
     */
    private fun shareByCommand(meta: ShareMeta, shareData: ShareMeta.BaseShareData?, shareType: Int) {
        ShareHelper.requestWatchword(meta, shareData, shareType, object : CallbackHolder.Callback2<ShareCommandCode> {
            override fun onSuccess(response: ShareCommandCode?) {
                val context = if (contextRef != null) contextRef!!.get() else null
                ShareHelper.showShareCommand(context, response, meta, shareType)
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                ToastUtils.showTextToast("获取分享口令失败，请重试")
            }
        })
    }

    private fun createTransaction(): String {
        // The suffix is the current time in milliseconds, so two calls in the same millisecond
        // produce the same id.
        return "share_transaction" + System.currentTimeMillis()
    }

    /**
     * 判断是否安装了微信
     *
     * @return true or false
     */
    private fun isWeixinInstalled(): Boolean {
        return wxApi.isWXAppInstalled
    }
}
