/*
 * Sends shares to DingTalk through its share SDK, as either a web page card or an image. initApi
 * must run first: it creates the SDK handle and caches whether the app is installed and supports
 * the API. share checks those flags, looks up the share data and branches on its style. Web page
 * messages, with their thumbnail, are built and sent on TaskExecutor. Image messages use a local
 * copy of the image, downloading it first if needed. Both paths store the transaction id in
 * preferences before calling sendReq, and turn an exception into a cancel result.
 */
package com.quanoto.modules.share.core.channel

import android.content.Context
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.util.AppContextHolder
import app.hash.StringHashUtils
import app.log2.ConfigUtil
import app.share.ShareHelper
import app.share.ShareFiles
import share.ShareHelper as ShareUrlBuilder
import task.TaskExecutor
import task.TaskRunnable
import app.util.PreferenceUtils
import app.util.StringHelper
import app.util.ToastUtils
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import com.quanoto.modules.net.DownloadTask
import com.quanoto.modules.share.core.model.ShareMeta
import java.io.File

class DingdingShare private constructor() : ShareChannel2 {

    /**
     * Created by initApi; both send paths dereference it with !!, so initApi must have run before
     * any message is sent.
     */
    private var api: IDDShareApi? = null

    /**
     * Both flags are snapshots from the SDK taken in initApi and start as false, so isSupported
     * rejects every share until initApi has run.
     */
    private var appInstalled: Boolean? = false
    /**
     * Checked only after appInstalled, so an old DingTalk version gets its own toast only when the
     * app is present.
     */
    private var apiSupported: Boolean? = false

    companion object {
        /**
         * Single shared instance, created on first access; the private constructor makes this the
         * only way to get one, so instance.api below is this object's own api.
         */
        val instance: DingdingShare by lazy { DingdingShare() }
    }

    override fun share(context: Context, shareMeta: ShareMeta, isThumb: Boolean) {
        if (isSupported(shareMeta)) {
            // A null result from getShareData ends the call silently, without a cancel result.
            var baseShareData = ShareHelper.getShareData(9, shareMeta)
            // Styles other than 0 and 1 fall into the empty else branch and nothing is sent.
            baseShareData?.let {
                // style 0: web page, style 1: image
                when (it.style) {
                    0 -> {
                        shareWebpage(shareMeta, it)
                    }
                    1 -> {
                        shareImage(shareMeta, it)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * On failure it shows a toast and sends a cancel result before returning false, so share
     * reports the outcome without further work.
     */
    override fun isSupported(shareMeta: ShareMeta): Boolean {
        if (!appInstalled!!) {
            ToastUtils.showTextToast("抱歉，您尚未安装钉钉客户端")
            ShareHelper.sendCancelResult(AppContextHolder.appContext)
            return false
        }
        if (!apiSupported!!) {
            ToastUtils.showTextToast("抱歉，您当前手机上安装的钉钉版本尚不支持分享给朋友")
            ShareHelper.sendCancelResult(AppContextHolder.appContext)
            return false
        }
        return true
    }


    private fun shareWebpage(shareMeta: ShareMeta?, baseShareData: ShareMeta.BaseShareData?) {
        if (shareMeta == null || baseShareData == null) {
            return
        }
        // Thumbnail loading and compression run inside this task, so the whole web page message is
        // built off the calling thread.
        TaskExecutor.getInstance().execute(object : TaskRunnable() {
            override fun run() {
                try {
                    val dmmWebMessage = DDWebpageMessage() //链接
                    dmmWebMessage.mUrl = buildWebpageUrl(baseShareData)
                    val dmmMessageImpl = DDMediaMessage()
                    dmmMessageImpl.mTitle = baseShareData.title //卡片的标题

                    // Uses friendDesc when it has text, otherwise desc; for example, an empty
                    // friendDesc with desc "abc" gives the summary "abc".
                    dmmMessageImpl.mContent = if (TextUtils.isEmpty(baseShareData.friendDesc)) baseShareData.desc else baseShareData.friendDesc //卡片的摘要
                    dmmMessageImpl.mMediaObject = dmmWebMessage
                    dmmMessageImpl.mThumbData = buildThumbData(baseShareData)

                    val req = SendMessageToDD.Req()
                    req.mMediaMessage = dmmMessageImpl
                    // A transaction supplied by the caller is reused, and a blank one gets a fresh
                    // timestamp id; either way it is written to share_transaction before sendReq.
                    val transaction = if (StringHelper.isBlank(shareMeta.transaction)) newTransactionId() else shareMeta.transaction
                    req.mTransaction = transaction
                    PreferenceUtils.putString("share_transaction", transaction)
                    instance.api!!.sendReq(req)
                } catch (e: Exception) {
                    // Failures are printed and reported to the caller as a cancel result.
                    e.printStackTrace()
                    ShareHelper.sendCancelResult(AppContextHolder.appContext)
                }
            }
        })
    }


    private fun shareImage(shareMeta: ShareMeta?, baseShareData: ShareMeta.BaseShareData?) {
        if (shareMeta == null || baseShareData == null) {
            return
        }
        val fileUrl = baseShareData.imageUrl
        if (StringHelper.isBlank(fileUrl)) {
            return
        }
        // If a saved copy already exists, the download is skipped and the message is sent at once
        // on the calling thread.
        val localPath = ShareFiles.findExistingSharePath(fileUrl)
        if (StringHelper.isNotEmpty(localPath)) {
            sendImageMessage(localPath, shareMeta, baseShareData)
            return
        }
        // Downloads into /share/, with the file named by the hash of the URL.
        val task = DownloadTask(fileUrl, "/share/", StringHashUtils.stringHash(fileUrl), 0)
        task.listener = object : DownloadTask.DownloadListener3 {
            override fun onProgress(url: String, down: Long, total: Long) {}
            override fun onSuccess(url: String, path: String) {
                // The path is resolved again from fileUrl; the path passed to this callback is not
                // used.
                sendImageMessage(ShareFiles.resolveSharePath(fileUrl), shareMeta, baseShareData)
            }

            // A failed download ends the share with a cancel result.
            override fun onFail(url: String, code: Int, desc: String) {
                ShareHelper.sendCancelResult(AppContextHolder.appContext)
            }
        }
        task.execute()
    }

    private fun sendImageMessage(localPath: String?, shareMeta: ShareMeta?, baseShareData: ShareMeta.BaseShareData?) {
        // A blank path or missing data returns without sending anything and without a cancel
        // result.
        if (StringHelper.isBlank(localPath) || shareMeta == null || baseShareData == null) {
            return
        }
        try {
            val ddImageMessage = DDImageMessage()
            // The file is exposed as a content URI with authority com.quanoto; getUriForFile
            // throws if the file lies outside the provider's paths, which ends in the catch with a
            // cancel result.
            ddImageMessage.mImageUri = FileProvider.getUriForFile(
                    AppContextHolder.appContext, "com.quanoto", File(localPath!!))
            ddImageMessage.attachContext(AppContextHolder.appContext)
            val ddMediaMessage = DDMediaMessage()
            ddMediaMessage.mMediaObject = ddImageMessage
            // An empty share title is replaced by a fixed default title.
            ddMediaMessage.mTitle = if (StringHelper.isNotEmpty(baseShareData.title)) baseShareData.title else "分享"

            val req = SendMessageToDD.Req()
            req.mMediaMessage = ddMediaMessage
            val transaction = if (StringHelper.isBlank(shareMeta.transaction)) newTransactionId() else shareMeta.transaction
            req.mTransaction = transaction
            PreferenceUtils.putString("share_transaction", transaction)
            val ddShareApi = instance.api
            ddShareApi!!.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
            ShareHelper.sendCancelResult(AppContextHolder.appContext)
        }
    }

    private fun buildThumbData(baseShareData: ShareMeta.BaseShareData): ByteArray? {
        // Prefers logoUrl over imageUrl; defaultImageUrl is also passed, and the query asks for a
        // 200x200 thumbnail.
        val url = if (StringHelper.isNotEmpty(baseShareData.logoUrl)) baseShareData.logoUrl else baseShareData.imageUrl
        val bitmap = ShareImageLoader.loadShareImage(baseShareData.defaultImageUrl, url, "imageView&thumbnail=200x200")
        // Compressed with a size argument of 32 * 1024 = 32768 bytes; the bitmap is recycled only
        // after this, because compressBitmap still reads it.
        val result = ShareHelper.compressBitmap(bitmap, 32 * 1024)
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        return result
    }

    private fun buildWebpageUrl(baseShareData: ShareMeta.BaseShareData): String? {
        var url = baseShareData.linkUrl
        // A null or empty link is returned unchanged without going through buildShareUrl.
        if (StringHelper.isNotEmpty(url)) {
            url = ShareUrlBuilder.buildShareUrl(9, url)
        }
        return url
    }

    private fun newTransactionId(): String {
        // For example, a clock value of 1234 ms yields share_transaction1234; two calls in the
        // same millisecond get the same id.
        return "share_transaction" + System.currentTimeMillis()
    }


    /**
     * Creates the SDK handle with the configured app id and stores the installed and supported
     * states once; they are not refreshed, so a later install is not noticed until initApi runs
     * again.
     */
    fun initApi(context: Context) {
        api = DDShareApiFactory.createDDShareApi(context,
                ConfigUtil.getConfigValue(AppContextHolder.appContext, "com.quanoto.share.dingding.appid"), true)
        appInstalled = api?.isDDAppInstalled
        apiSupported = api?.isDDSupportAPI
    }
}
