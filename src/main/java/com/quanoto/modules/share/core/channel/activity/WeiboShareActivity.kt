/*
 * Shares content to Weibo as an image with optional text, then reports the result and closes
 * itself. onCreate installs the SDK, registers a WbShareHandler and calls initData, which reads
 * the intent and starts shareMisc. shareMisc builds the message on a background task and passes it
 * to shareToWeibo. The SDK result comes back through onActivityResult to the three WbShareCallback
 * methods, and each of them ends in shareResult.
 */
package com.quanoto.modules.share.core.channel.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.view.Window
import app.log2.IntentExtras
import app.share.ShareFiles
import app.share.ShareHelper
import task.TaskExecutor
import task.TaskRunnable
import app.util.PreferenceUtils
import app.util.StringHelper
import app.util.ToastUtils
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.share.core.bridge.ShareChannelBridge
import com.quanoto.modules.share.core.channel.ShareImageLoader
import com.quanoto.modules.share.core.log.Statics
import com.quanoto.modules.share.core.model.ShareMeta
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler

class WeiboShareActivity : BaseActivity(), WbShareCallback {
    /**
     * Read from the "share_target" extra, with 5 as the default. Combined with mShareMeta, it
     * selects mShareData through ShareHelper.getShareData.
     */
    private var mShareTarget = 0

    private var mShareData: ShareMeta.BaseShareData? = null

    private var mWbShareHandler: WbShareHandler? = null

    private var mShareMeta: ShareMeta? = null

    /**
     * Set by shareResult so that a later onResume does not schedule a second finish.
     */
    private var mHasFinished = false;

    /**
     * Stays true only until the first onResume has run, so onResume can tell the first display
     * apart from a later return to this activity.
     */
    private var mIsFirstTimeStart = true



    override fun getStatisticPageType(): String {
        return "shareLayer"
    }

    override fun isSwipeBackDisableForever(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes this activity as the callback, so the result arrives in onWbShareSuccess,
        // onWbShareFail or onWbShareCancel. It relies on onCreate having set the handler.
        mWbShareHandler!!.doResultIntent(data, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        try {
            // Any exception from installation is swallowed, and setup continues with the handler.
            WbSdk.install(applicationContext,
                    AuthInfo(applicationContext, "YOUR_WEIBO_APP_KEY",
                            "https://api.weibo.com/oauth2/default.html",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"))
        } catch (e: Exception) {

        }

        // If the handler cannot be created or registered, the activity closes before initData, so
        // nothing is shared.
        try {
            mWbShareHandler = WbShareHandler(this)
            mWbShareHandler!!.registerApp()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
            return
        }

        initData()
    }

    private fun initData() {
        val shareLogger = ShareChannelBridge.instance.logger
        val intent = intent
        if (intent == null) {
            shareLogger?.onShareResult(WeiboShareActivity::class.java.simpleName, "initData", "intent is null")
            finish()
            return
        }

        mShareTarget = IntentExtras.getIntExtra(intent, "share_target", 5)
        val shareMetaObj = intent.getSerializableExtra("share_meta")

        // A missing extra, or one that is not a ShareMeta, becomes null and leads to the finish
        // branch below.
        mShareMeta = if (shareMetaObj is ShareMeta) shareMetaObj else null
        mShareData = ShareHelper.getShareData(mShareTarget, mShareMeta)
        if (mShareMeta != null && mShareData != null) {
            val style = mShareData!!.style
            // Only styles 0, 1 and 2 start a share. For any other style, nothing is sent and this
            // method does not finish the activity.
            if (style == 0 || style == 1 || style == 2) {
                shareMisc()
            }
        } else {
            shareLogger?.onShareResult(WeiboShareActivity::class.java.simpleName, "initData", "mShareMeta is null or mShareData is null")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // On every resume after the first one, the activity closes after 250 ms unless a share
        // callback has already finished it.
        if (!mIsFirstTimeStart && !mHasFinished) {
            Handler().postDelayed({
                finish()
            }, 250)
        }

        mIsFirstTimeStart = false
    }

    override fun onWbShareCancel() {
        val msg = getString(R.string.share_user_cancel)
        shareResult(false, msg)
    }

    override fun onWbShareFail() {
        val msg = getString(R.string.share_fail)
        shareResult(false, msg)
        val shareLogger = ShareChannelBridge.instance.logger
        shareLogger?.setStatistics(Statics(type = "shareResult", ext = mapOf<String, Any>("event" to "WBShareResult")))
    }

    override fun onWbShareSuccess() {
        val msg = getString(R.string.share_success)
        shareResult(true, msg)
    }

    private fun shareResult(shareResult: Boolean, msg: String) {
        if (StringHelper.isNotEmpty(msg)) {
            ToastUtils.showTextToast(msg)
        }

        // Sends the result with the value stored under "share_transaction", or an empty string if
        // none is stored.
        ShareHelper.notifyShareResult(this, PreferenceUtils.getString("share_transaction", ""), shareResult)

        val shareLink = PreferenceUtils.getString("share_link", "")
        val shareKind = PreferenceUtils.getString("share_kind", "普通")
        // Any false result gets the same label, so a failure is logged with the same text as a
        // cancel.
        val result = (if (shareResult) "分享成功" else "取消分享") + "-微博"
        val shareLogger = ShareChannelBridge.instance.logger
        shareLogger?.setStatistics(Statics("分享结果", "", shareLink, result, shareLink, shareKind, "shareResult", null, null))
        finish()
        // Set after finish so that the delayed finish in onResume is skipped.
        mHasFinished = true
    }

    private fun shareMisc() {
        TaskExecutor.getInstance().execute(object : TaskRunnable() {
            override fun run() {
                var textObject: TextObject? = null
                // Text is attached only when desc is non-empty. Otherwise textObject stays null
                // and shareToWeibo leaves it out.
                if (StringHelper.isNotEmpty(mShareData!!.desc)) {
                    textObject = TextObject()
                    textObject.text = mShareData!!.desc
                }

                val imgUrl = mShareData!!.imageUrl
                // A decoded local file is used first. The loader runs only when no path is found
                // or decoding returns null.
                val filePath = ShareFiles.findExistingSharePath(imgUrl)
                var bitmap: Bitmap? = null
                if (StringHelper.isNotEmpty(filePath)) {
                    bitmap = BitmapFactory.decodeFile(filePath)
                }
                if (bitmap == null) {
                    bitmap = ShareImageLoader.loadShareImage(mShareData!!.defaultImageUrl, imgUrl, "")
                }
                val imageObject = ImageObject()
                var thumbBmp: Bitmap? = null
                // Scale oversized images down so the pixel data stays under MAX_IMG_SIZE bytes
                if (bitmap!!.byteCount > MAX_IMG_SIZE) {
                    // Takes the square root because byteCount grows with width times height. For
                    // example, 8,000,000 bytes gives 0.25, and its square root is 0.5, so each
                    // side is halved and the result is about 2,000,000 bytes.
                    val i = Math.sqrt((MAX_IMG_SIZE / bitmap.byteCount.toFloat()).toDouble()).toFloat()
                    val matrix = Matrix()
                    matrix.setScale(i, i)
                    thumbBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                }

                if (thumbBmp == null) {
                    imageObject.setImageObject(bitmap)
                } else {
                    imageObject.setImageObject(thumbBmp)
                }

                shareToWeibo(imageObject, textObject)
            }
        })
    }

    private fun shareToWeibo(iImageObject: ImageObject, textObject: TextObject?) {
        val multiMsg = WeiboMultiMessage()
        multiMsg.imageObject = iImageObject
        if (textObject != null) {
            multiMsg.textObject = textObject
        }

        // When reached from shareMisc, this runs on the TaskExecutor thread and needs the handler
        // set in onCreate.
        mWbShareHandler!!.shareMessage(multiMsg, false)
    }

    companion object {
        /**
         * Compared with Bitmap.byteCount, which is the size of the decoded pixel data, not the
         * file size.
         */
        private const val MAX_IMG_SIZE = 2000000
    }
}
