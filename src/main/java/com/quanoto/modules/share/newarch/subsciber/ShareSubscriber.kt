/*
 * Records when sharing starts, builds poster images for some share channels, and asks
 * ShareCommissionWorker to fetch a benefit after a share. The bridge calls setShareMeta,
 * composeImage and dismiss, and a ShareEvent arrives through the default EventBus. A benefit fetch
 * has two triggers: dismiss while the sharing activity is on top within three minutes of
 * setShareMeta, or a successful ShareEvent whose transaction matches the stored
 * "share_transaction".
 */
package com.quanoto.modules.share.newarch.subsciber

import android.graphics.Bitmap
import app.share.ShareHelper
import app.util.ActivityStack
import app.util.PreferenceUtils
import com.quanoto.modules.brick.image.ShareCardBuilder
import com.quanoto.modules.event.ShareEvent
import com.quanoto.modules.share.core.bridge.ShareBridgeCallback
import com.quanoto.modules.share.core.log.Statics
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.track.TrackHelper
import de.greenrobot.event.EventBus

class ShareSubscriber : ShareBridgeCallback {
    init {
        // Registering here lets greenrobot EventBus deliver ShareEvent posts to onEventMainThread
        // on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onShareResult(className: String, info: String?, warningMsg: String) {
    }

    override fun setStatistics(statics: Statics) {
    }

    override fun setShareMeta(shareMeta: ShareMeta) {
        // dismiss reads this timestamp to decide whether the user came back within
        // QUESTIONNAIRE_TIMEOUT.
        PreferenceUtils.putLong(LAST_SHARE_TIMESTAMP, System.currentTimeMillis())
    }

    override fun composeImage(bitmap: Bitmap?, shareMeta: ShareMeta?, shareData: ShareMeta.BaseShareData?, shareChannel: Int): Bitmap {
        if (bitmap == null) {
            return ShareHelper.getDefaultShareBitmap()
        }
        return when {
            shareMeta == null -> {
                bitmap
            }
            // Only source 2 gets a composed poster. Channel 3 uses the Weixin poster, channels 4
            // and 5 use the typed poster with the channel passed through, and any other
            // combination returns the input bitmap unchanged.
            shareMeta.source == 2 && shareChannel == 3 -> {
                ShareCardBuilder.composeWeixinPoster(bitmap, shareData)
            }
            shareMeta.source == 2 && (shareChannel == 4 || shareChannel == 5) -> {
                ShareCardBuilder.composeTypedPoster(bitmap, shareData, shareChannel)
            }
            else -> {
                bitmap
            }
        }
    }

    override fun dismiss() {
        val activityRef = ShareManager.instance.activityRef
        if (ActivityStack.isTopActivity(activityRef?.get())) {
            // A stored value of 0 means no share was recorded. For example, with a share stored at
            // t, a dismiss at t+120000 ms fetches because 120000 < 180000, while a dismiss at
            // t+200000 ms does not.
            val timeStamp = PreferenceUtils.getLong3(LAST_SHARE_TIMESTAMP, 0L)
            //分享后三分钟内回来
            if (timeStamp > 0 && System.currentTimeMillis() - timeStamp < QUESTIONNAIRE_TIMEOUT) {
                ShareCommissionWorker.fetchBenefit()
            }
        }
    }


    fun onEventMainThread(shareEvent: ShareEvent?) {
        val shareStartTransaction = PreferenceUtils.getString("share_transaction", null)
        // The event must carry the same transaction as the stored value and report success. This
        // path checks only that the activity is alive, not that it is on top.
        if (null != shareEvent && shareStartTransaction != null && shareStartTransaction == shareEvent.transaction && shareEvent.result) {
            if (ActivityStack
                    .isActivityAlive(ShareManager.instance.activityRef?.get())
            ) {
                ShareCommissionWorker.fetchBenefit()
            }
        }
    }

    companion object {
        fun reportShareMonitor(statics: Statics) {
            // A missing or non-String ext value becomes null and is sent to the monitor as null.
            val shareResult = statics.ext?.get("event") as? String
            val srCode = statics.ext?.get("code") as? String
            val srMsg = statics.ext?.get("msg") as? String
            TrackHelper.sendMonitor(null,
                "shareLayer",
                shareResult,
                SHARE_MONITOR_TAG,
                srCode,
                srMsg,
                false)
        }

        private const val SHARE_MONITOR_TAG = "BusinessHandler.shareMonitor"
        private const val LAST_SHARE_TIMESTAMP = "com.quanoto.modules.share.newarch.subsciber_LAST_SHARE_TIMESTAMP"
        /**
         * Three minutes: 60 * 1000 * 3 = 180000 ms.
         */
        private const val QUESTIONNAIRE_TIMEOUT = (60 * 1000 * 3).toLong()
    }
}
