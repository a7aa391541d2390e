/*
 * Takes a share request from the launching intent and sends it to QQ or QQ zone through the
 * Tencent SDK, as a link or an image, or hands it to a downgrade path. onCreate calls initData,
 * which reads the target and meta, picks the share data and dispatches on its style to shareLink
 * or shareImage. Image shares first reuse a local file or download one. Bundles are built in
 * TaskExecutor tasks, and the SDK calls are posted back through mHandler. Outcomes reach mListener
 * either directly or via onActivityResult, and shareResult toasts, notifies, logs statistics and
 * finishes.
 */
package com.quanoto.modules.share.core.channel.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.net.DownloadTask
import com.quanoto.modules.share.core.bridge.ShareChannelBridge
import com.quanoto.modules.share.core.channel.QQShare
import com.quanoto.modules.share.core.log.Statics
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import app.hash.StringHashUtils
import app.log2.IntentExtras
import share.ShareHelper as ShareUrlBuilder
import app.share.ShareFiles
import app.share.ShareHelper
import task.TaskExecutor
import task.TaskRunnable
import app.util.PreferenceUtils
import app.util.StringHelper
import app.util.ToastUtils
import java.util.ArrayList
import com.quanoto.R

/**
 * 分享到QQ及QQ空间的入口，分享结果使用toast提示。
 */
class QQShareActivity : BaseActivity() {

    /**
     * Target code from the "share_target" extra, defaulting to 6 when absent; 6 leads to shareToQQ
     * and 7 to the Qzone calls, and it is never changed after initData.
     */
    private var mShareTarget = 0

    /**
     * Created with the activity and bound to that thread's looper; the worker tasks post their SDK
     * calls through it, and onDestroy clears anything still pending.
     */
    private val mHandler = Handler()
    private var mShareMeta: ShareMeta? = null
    private var mShareData: ShareMeta.BaseShareData? = null

    private fun initData() {
        val intent = intent
        if (intent == null) {
            ShareChannelBridge.instance.logger?.onShareResult(
                QQShareActivity::class.java.simpleName, "initData", "intent is null"
            )
            finish()
            return
        }
        mShareTarget = IntentExtras.getIntExtra(intent, "share_target", 6)
        mShareMeta = intent.getSerializableExtra("share_meta") as? ShareMeta
        mShareData = ShareHelper.getShareData(mShareTarget, mShareMeta)
        // When the data for the target has qqShareType 2, or the downgrade check passes, the data
        // is swapped for the entry of target 2 while mShareTarget keeps its value, so later fields
        // and style come from that entry.
        if (mShareMeta != null && mShareData != null && (mShareData!!.qqShareType == 2 || ShareManager.shouldUseDowngrade(ShareHelper.findShareOption(mShareMeta, mShareTarget), mShareMeta))) {
            mShareData = ShareHelper.getShareData(2, mShareMeta)
        }
        // Checked after the swap so that a null replacement also stops here; this exit finishes
        // without a toast or shareResult.
        if (mShareMeta == null || mShareData == null) {
            ShareChannelBridge.instance.logger?.onShareResult(
                QQShareActivity::class.java.simpleName, "initData", "mShareMeta is null or mShareData is null"
            )
            finish()
            return
        }
        // Style 0 is a link share and 1 an image share.
        when (mShareData!!.style) {
            0 -> shareLink()
            1 -> shareImage()
        }
    }

    private fun shareImage() {
        var imageUrl = mShareData!!.imageUrl
        if (StringHelper.isBlank(imageUrl)) {
            shareResult(false, resources.getString(R.string.share_fail))
            ShareChannelBridge.instance.logger?.onShareResult(
                QQShareActivity::class.java.simpleName, "shareImage", "imageUrl is blank"
            )
            return
        }
        // A previously saved file for this URL is shared directly, skipping the download.
        val localExistPath = ShareFiles.findExistingSharePath(imageUrl)
        if (StringHelper.isNotEmpty(localExistPath)) {
            shareImageByLocalAbsolutePath(localExistPath)
            return
        }
        // The file goes under "/share/" with a name taken from a hash of the URL.
        val downloadTask = DownloadTask(imageUrl, "/share/", StringHashUtils.stringHash(imageUrl), 0L)
        downloadTask.listener = object : DownloadTask.DownloadListener3 {
            // Both callbacks end the flow: success continues with the saved path, and failure
            // reports a failed share, which finishes the activity.
            override fun onSuccess(url: String, savePath: String) {
                shareImageByLocalAbsolutePath(savePath)
            }

            override fun onProgress(url: String, progress: Long, total: Long) {}
            override fun onFail(url: String, code: Int, reason: String) {
                shareResult(false, resources.getString(R.string.share_fail))
                ShareChannelBridge.instance.logger?.onShareResult(
                    QQShareActivity::class.java.simpleName, "shareImage", "download share image failed:$reason"
                )
            }
        }
        downloadTask.execute()
    }

    private fun shareImageByLocalAbsolutePath(localAbsolutePath: String) {
        if (StringHelper.isBlank(localAbsolutePath)) {
            ShareChannelBridge.instance.logger?.onShareResult(
                QQShareActivity::class.java.simpleName, "shareImageByLocalAbsolutePath", "localAbsolutePath is blank"
            )
            finish()
            return
        }
        // The downgrade test is rerun on fresh data for the real target rather than on mShareData,
        // which initData may have replaced; if it passes, the image is saved to the album and the
        // activity finishes without calling shareResult.
        val option = ShareHelper.getShareData(mShareTarget, mShareMeta)
        if (option.qqShareType == 2 || ShareManager.shouldUseDowngrade(ShareHelper.findShareOption(mShareMeta, mShareTarget), mShareMeta)) {
            ShareHelper.saveImageToAlbum(localAbsolutePath, mShareTarget)
            finish()
            return
        }
        // The Bundle is filled inside the task, and only the SDK call is posted back through
        // mHandler; targets other than 6 and 7 post nothing.
        TaskExecutor.getInstance().execute(object : TaskRunnable() {
            override fun run() {
                val params = Bundle()
                if (mShareTarget == 6) {
                    params.putInt("req_type", 5)
                    params.putString("imageLocalUrl", localAbsolutePath)
                    params.putInt("cflag", 2)
                    mHandler.post { QQShare.instance.tencent.shareToQQ(this@QQShareActivity, params, mListener) }
                } else if (mShareTarget == 7) {
                    params.putInt("req_type", 3)
                    val imageLocalFolderList = ArrayList<String>()
                    imageLocalFolderList.add(localAbsolutePath)
                    // The Qzone publish takes the single local path wrapped in a list under
                    // "imageUrl".
                    params.putStringArrayList("imageUrl", imageLocalFolderList)
                    mHandler.post { QQShare.instance.tencent.publishToQzone(this@QQShareActivity, params, mListener) }
                }
            }
        })
    }

    private fun shareLink() {
        // A blank title finishes without a toast or shareResult.
        if (StringHelper.isBlank(mShareData!!.title)) {
            ShareChannelBridge.instance.logger?.onShareResult(
                QQShareActivity::class.java.simpleName, "shareLink", "mShareData.title is blank"
            )
            finish()
            return
        }
        val option = ShareHelper.getShareData(mShareTarget, mShareMeta)
        // Same condition as in initData, so by this point mShareData may already be the target-2
        // entry that shareLinkDowngrade reads.
        if (option.qqShareType == 2 || ShareManager.shouldUseDowngrade(ShareHelper.findShareOption(mShareMeta, mShareTarget), mShareMeta)) {
            shareLinkDowngrade()
            return
        }
        TaskExecutor.getInstance().execute(object : TaskRunnable() {
            override fun run() {
                var targetUrl = mShareData!!.linkUrl
                // Each text has a fallback: QQ uses friendDesc and Qzone uses circleDesc, and
                // either falls back to desc; for example, an empty friendDesc with desc "abc"
                // gives a QQ summary of "abc".
                val summary = if (StringHelper.isNotEmpty(mShareData!!.friendDesc)) {
                    mShareData!!.friendDesc
                } else {
                    mShareData!!.desc
                }
                val qZoneSummary = if (StringHelper.isNotEmpty(mShareData!!.circleDesc)) {
                    mShareData!!.circleDesc
                } else {
                    mShareData!!.desc
                }
                // logoUrl wins over imageUrl when it is non-empty.
                val imageUrl = if (StringHelper.isNotEmpty(mShareData!!.logoUrl)) {
                    mShareData!!.logoUrl
                } else {
                    mShareData!!.imageUrl
                }
                // Only a non-empty link is rewritten for the target; an empty one is passed
                // through unchanged.
                if (StringHelper.isNotEmpty(targetUrl)) {
                    targetUrl = ShareUrlBuilder.buildShareUrl(mShareTarget, targetUrl)
                }
                val params = Bundle()
                if (mShareTarget == 6) {
                    params.putInt("req_type", 1)
                    params.putString("title", mShareData!!.title)
                    params.putString("summary", summary)
                    params.putString("targetUrl", targetUrl)
                    // Without any image, a default share image is saved and its local path is sent
                    // as "imageLocalUrl"; otherwise the remote URL goes under "imageUrl".
                    if (StringHelper.isBlank(imageUrl)) {
                        val defaultShareImage = ShareHelper.saveDefaultShareImage()
                        params.putString("imageLocalUrl", defaultShareImage)
                    } else {
                        params.putString("imageUrl", imageUrl)
                    }
                    params.putInt("cflag", 2)
                    mHandler.post { QQShare.instance.tencent.shareToQQ(this@QQShareActivity, params, mListener) }
                } else if (mShareTarget == 7) {
                    params.putInt("req_type", 1)
                    params.putString("title", mShareData!!.title)
                    params.putString("summary", qZoneSummary)
                    params.putString("targetUrl", targetUrl)
                    val imageUrlList = ArrayList<String>()
                    // The Qzone branch puts the image, default or remote, into a one-element list.
                    if (StringHelper.isBlank(imageUrl)) {
                        val defaultShareImage = ShareHelper.saveDefaultShareImage()
                        imageUrlList.add(defaultShareImage)
                    } else {
                        imageUrlList.add(imageUrl)
                    }
                    params.putStringArrayList("imageUrl", imageUrlList)
                    mHandler.post { QQShare.instance.tencent.shareToQzone(this@QQShareActivity, params, mListener) }
                }
            }
        })
    }

    /**
     * 链接分享的降级处理
     */
    private fun shareLinkDowngrade() {
        // For non-WeiXinShareData, otherFlag falls back to 0 and the mini-program logo to null.
        val weiXinShareData = if (mShareData is WeiXinShareData) mShareData as WeiXinShareData else null
        var imageUrl = if (StringHelper.isNotEmpty(mShareData?.logoUrl)) {
            mShareData?.logoUrl
        } else {
            mShareData?.imageUrl
        }
        // The upload is handed to QQShare and the activity finishes right away, so no result is
        // reported from here.
        QQShare.instance
            .postUploadImage(mShareMeta, mShareData, weiXinShareData?.otherFlag ?: 0, weiXinShareData?.shareLogoWXMiniProgram, imageUrl, mShareTarget)
        finish()
    }

    /**
     * 返回分享结果，此次分享已结束。
     *
     * @param result 是否分享成功
     * @param info 提示文案
     */
    private fun shareResult(result: Boolean, info: String?) {
        // An empty info skips the toast but still notifies and logs.
        if (StringHelper.isNotEmpty(info)) {
            ToastUtils.showTextToast(info)
        }
        // The transaction, link and kind are read from preferences, with "普通" as the default kind.
        val transaction = PreferenceUtils.getString("share_transaction", "")
        ShareHelper.notifyShareResult(this, transaction, result)
        val link = PreferenceUtils.getString("share_link", "")
        val kind = PreferenceUtils.getString("share_kind", "普通")
        // Every false result is labelled as a cancel, including failures; a success gives
        // finalKind "分享成功-QQ".
        val message = if (result) "分享成功" else "取消分享"
        val finalKind = "$message-QQ"
        ShareChannelBridge.instance.logger?.setStatistics(
            Statics("分享结果", "", link, finalKind, link, kind, "shareResult", null, null)
        )
        finish()
    }

    private val mListener = object : IUiListener {
        override fun onComplete(response: Any) {
            shareResult(true, resources.getString(R.string.share_success))
        }

        // shareResult runs first and finishes the activity, then the error code and message are
        // logged, as empty strings when e is null.
        override fun onError(e: UiError?) {
            val ret = resources.getString(R.string.share_fail)
            shareResult(false, ret)
            ShareChannelBridge.instance.logger?.setStatistics(
                Statics(
                    type = "shareResult",
                    ext = mapOf(
                        "event" to "QQShareResult",
                        "code" to (e?.errorCode ?: "").toString(),
                        "msg" to (e?.errorMessage ?: "")
                    )
                )
            )
        }

        override fun onCancel() {
            val ret = resources.getString(R.string.share_cancelled)
            shareResult(false, ret)
        }

        // Only shows a toast; the activity stays open and no result is sent.
        override fun onWarning(i: Int) {
            ToastUtils.showTextToast("Warning: 请授权手机QQ访问分享的文件的读取权限!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the feature is requested before any content the base
        // class may add; Android rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops SDK calls posted by tasks that finish after destruction, so they never run against
        // a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun isSwipeBackDisableForever(): Boolean = true

    override fun getStatisticPageType(): String = "shareLayer"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Routes the SDK result back to mListener, which then calls shareResult;
        // super.onActivityResult is not called.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener)
    }
}
