/*
 * Sends share content to the Alipay client through a singleton channel. share first runs
 * isSupported, which on failure shows a toast, sends a cancel result and records a statistics
 * event. It then fetches the channel's share data and routes it by style to a web-page share or an
 * image share. Web-page shares build a link and thumbnail inside a TaskExecutor task; image shares
 * send a locally cached file or download it first. Failures are logged through the bridge's logger
 * and answered with a cancel result.
 */
package com.quanoto.modules.share.core.channel

import android.content.Context
import android.text.TextUtils
import app.hash.StringHashUtils
import app.log2.ConfigUtil
import app.share.ShareFiles
import app.share.ShareHelper
import app.util.PreferenceUtils
import app.util.StringHelper
import app.util.ToastUtils
import app.util.AppContextHolder
import com.alipay.share.sdk.openapi.APAPIFactory
import com.alipay.share.sdk.openapi.APImageObject
import com.alipay.share.sdk.openapi.APMediaMessage
import com.alipay.share.sdk.openapi.APWebPageObject
import com.alipay.share.sdk.openapi.IAPApi
import com.alipay.share.sdk.openapi.SendMessageToZFB
import com.quanoto.modules.net.DownloadTask
import com.quanoto.modules.share.core.bridge.ShareChannelBridge
import com.quanoto.modules.share.core.log.Statics
import com.quanoto.modules.share.core.model.ShareMeta
import share.ShareHelper as ShareLinkBuilder
import task.TaskExecutor
import task.TaskRunnable

class AliPayShare private constructor() : ShareChannel2 {

    companion object {
        private val instanceLazy = lazy { AliPayShare() }
        val instance by instanceLazy
    }

    /**
     * 支付宝接口
     */
    private val api: IAPApi =
        APAPIFactory.createZFBApi(AppContextHolder.getAppContext(), ConfigUtil.getConfig(AppContextHolder.getAppContext(), "com.quanoto.share.alipay.appid"), true)

    override fun share(context: Context, meta: ShareMeta, fromWebView: Boolean) {
        if (!isSupported(meta)) {
            ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "share", "isSupportAliPayShare is false")
            return
        }
        // 8 is the same channel code later passed to buildShareUrl; a null result ends the share
        // after logging.
        val shareData = ShareHelper.getShareData(8, meta)
        if (shareData == null) {
            ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "share", "shareMeta is null or shareData is null")
            return
        }
        // Styles other than 0 and 1 produce no share and send no result.
        when (shareData.style) {
            0 -> shareWebPage(meta, shareData)
            1 -> shareImage(meta, shareData)
        }
    }

    /**
     * Not a pure check: each failing call shows a toast, sends a cancel result and reports a
     * statistic. Installation is tested before API support, so a missing app reports only the
     * install prompt.
     */
    override fun isSupported(shareMeta: ShareMeta): Boolean {
        return if (!isAlipayInstalled()) {
            ToastUtils.showTextToastCompat(AppContextHolder.getAppContext(), "抱歉，您尚未安装支付宝客户端")
            ShareHelper.sendCancelResult(AppContextHolder.getAppContext())
            reportResult(shareMeta, "提示安装-支付宝")
            false
        } else if (!isAlipaySupportApi()) {
            ToastUtils.showTextToastCompat(AppContextHolder.getAppContext(), "抱歉，您当前手机上安装的支付宝版本尚不支持分享给朋友")
            ShareHelper.sendCancelResult(AppContextHolder.getAppContext())
            reportResult(shareMeta, "提示更新-支付宝")
            false
        } else {
            true
        }
    }

    private fun reportResult(shareMeta: ShareMeta, msg: String) {
        // The link recorded with the event is the saved share_link preference, or empty when it is
        // unset.
        val link = PreferenceUtils.getString("share_link", "")
        ShareChannelBridge.instance.logger?.setStatistics(Statics("分享结果", "", "", msg, link, shareMeta.kind, "shareResult"))
        ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "isSupportAliPayShare", "mAPApi.$msg() is false)")
    }


    /**
     * 判断是否安装支付宝客户端
     */
    private fun isAlipayInstalled(): Boolean {
        return api.isZFBAppInstalled
    }

    /**
     * 判断当前版本是否支持支付宝开放API功能
     */
    private fun isAlipaySupportApi(): Boolean {
        return api.isZFBSupportAPI
    }

    /**
     * 加载并压缩缩略图数据
     */
    private fun buildThumbnail(shareData: ShareMeta.BaseShareData): ByteArray {
        // The logo is preferred, and imageUrl is used only when the logo is empty.
        val url = if (StringHelper.isNotEmpty(shareData.logoUrl)) {
            shareData.logoUrl
        } else {
            shareData.imageUrl
        }
        val bitmap = ShareImageLoader.loadShareImage(shareData.defaultImageUrl, url, "imageView&thumbnail=200x200")

        // 32 * 1024 = 32768 bytes is passed as the size bound for the thumbnail data.
        val bitmapData = ShareHelper.compressBitmap(bitmap, 32 * 1024)
        // The bitmap is recycled only after compression has read it; the null check covers a
        // failed load.
        if (null != bitmap && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        return bitmapData
    }

    /**
     * 生成Web地址
     */
    private fun buildWebUrl(shareData: ShareMeta.BaseShareData): String? {
        val linkUrl = shareData.linkUrl
        // Null or empty links are returned unchanged, so the page object may carry no URL.
        return if (StringHelper.isNotEmpty(linkUrl)) ShareLinkBuilder.buildShareUrl(8, linkUrl) else linkUrl
    }

    /**
     * 分享网页
     */
    private fun shareWebPage(shareMeta: ShareMeta?, shareData: ShareMeta.BaseShareData?) {
        if (shareMeta == null || shareData == null) {
            ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "shareLink", "shareMeta is null or shareData is null")
            return
        }
        // Thumbnail loading and the request are done inside a TaskExecutor task; any exception
        // there is logged and turned into a cancel result.
        TaskExecutor.getInstance().execute(object : TaskRunnable() {
            override fun run() {
                try {
                    val webpageObj = APWebPageObject()
                    webpageObj.webpageUrl = buildWebUrl(shareData)
                    val msg = APMediaMessage()
                    msg.title = shareData.title
                    // The friend-facing description wins whenever it is non-empty.
                    msg.description = if (TextUtils.isEmpty(shareData.friendDesc)) shareData.desc else shareData.friendDesc
                    msg.mediaObject = webpageObj
                    msg.thumbData = buildThumbnail(shareData)
                    val req = SendMessageToZFB.Req()
                    req.message = msg
                    // Appending the current millis gives each request its own transaction id.
                    req.transaction = "WebShare" + System.currentTimeMillis()
                    instance.api.sendReq(req)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "shareLink", "share webpage error")
                    ShareHelper.sendCancelResult(AppContextHolder.getAppContext())
                }
            }
        })
    }

    /**
     * 分享图片
     */
    private fun shareImage(shareMeta: ShareMeta?, shareData: ShareMeta.BaseShareData?) {
        if (shareMeta == null || shareData == null) {
            ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "shareImage", "shareMeta is null or shareData is null")
            return
        }
        val imageUrl = shareData.imageUrl
        if (StringHelper.isBlank(imageUrl)) {
            ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "shareImage", "imageUrl is blank")
            return
        }

        // A non-empty path means the image is already stored locally and is sent right away.
        val localAbsolutePath = ShareFiles.findExistingSharePath(imageUrl)
        if (StringHelper.isNotEmpty(localAbsolutePath)) {
            shareImageFile(localAbsolutePath, shareMeta, shareData)
        } else {
            // 图片没下载过的
            val downloadTask = DownloadTask(imageUrl, "/share/", StringHashUtils.stringHash(imageUrl), 0L)
            downloadTask.listener = object : DownloadTask.DownloadListener3 {
                override fun onProgress(url: String, downloaded: Long, total: Long) {}

                // The path is derived again from imageUrl with resolveSharePath, not taken from
                // savePath; a blank result is rejected in shareImageFile.
                override fun onSuccess(url: String, savePath: String) {
                    // 下载成功后分享图片过去
                    shareImageFile(ShareFiles.resolveSharePath(imageUrl), shareMeta, shareData)
                }

                // A failed download is logged and reported to the caller as a cancel result.
                override fun onFail(url: String, errorCode: Int, reason: String) {
                    // 下载失败时记录原因
                    ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "shareImage", "download share image failed:${reason}")
                    ShareHelper.sendCancelResult(AppContextHolder.getAppContext())
                }
            }
            // The image is sent from the listener callbacks, after the download finishes.
            downloadTask.execute()
        }
    }

    /**
     * 发送图片
     */
    private fun shareImageFile(localAbsolutePath: String?, shareMeta: ShareMeta?, shareData: ShareMeta.BaseShareData?) {
        // Tested first because the download callback can pass a blank resolved path.
        if (StringHelper.isBlank(localAbsolutePath)) {
            ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "shareImageByLocalAbsolutePath", "localAbsolutePath is blank")
            return
        }
        if (shareMeta == null || shareData == null) {
            ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "shareImageByLocalAbsolutePath", "shareMeta is null or shareData is null")
            return
        }
        try {
            // An image message carries only the file path and a title; no thumbnail or description
            // is set.
            val shareImageObject = APImageObject()
            shareImageObject.imagePath = localAbsolutePath
            val shareImageMessage = APMediaMessage()
            shareImageMessage.mediaObject = shareImageObject
            // An empty title falls back to a fixed default.
            if (StringHelper.isNotEmpty(shareData.title)) {
                shareImageMessage.title = shareData.title
            } else {
                shareImageMessage.title = "分享"
            }

            val shareImageRequest = SendMessageToZFB.Req()
            shareImageRequest.message = shareImageMessage
            shareImageRequest.transaction = "ImageShare" + System.currentTimeMillis()
            // Sent through the singleton's api, the same client that isSupported checked.
            instance.api.sendReq(shareImageRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            ShareChannelBridge.instance.logger?.onShareResult(AliPayShare::class.java.simpleName, "shareImageByLocalAbsolutePath", "share image error")
            ShareHelper.sendCancelResult(AppContextHolder.getAppContext())
        }
    }
}
