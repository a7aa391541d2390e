/*
 * Share-panel channel, type 120, that opens a feedback page after the user passes account
 * verification. execute reads a FeedbackData from the first array slot. When its feedbackUrl is
 * present, it calls AccountService.startVerify; the callback then either tracks the click and
 * routes to the URL, or shows a login-prompt toast. Without a URL it only records a failed share.
 * isShareable returns false for every meta.
 */
package app.share6

import android.app.Activity
import android.content.Context
import app.util.AppContextHolder
import app.util.ToastUtils
import account.AccountService
import account.ServiceRegistry
import com.quanoto.R
import com.quanoto.modules.share.core.bridge.ShareExecutor
import com.quanoto.modules.share.core.bridge.ShareableChannel
import com.quanoto.modules.share.core.bridge.SharePlatformChannel
import com.quanoto.modules.share.core.bridge.ShareStatisticsProvider
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.core.model.ShareStatistics
import com.quanoto.modules.share.newarch.model.ShareMeta.FeedbackData
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTResponseAction
import router.RouterInitializer

/**
 * 举报
 */
class FeedbackShareChannel : ShareExecutor, ShareableChannel, SharePlatformChannel,
    ShareStatisticsProvider {
    override fun getStatistics(): ShareStatistics {
        val statistics = ShareStatistics()
        statistics.target = "举报"
        statistics.tail = "jb"
        statistics.dataid = ""
        return statistics
    }

    override fun execute(
        context: Context,
        data: Array<Any?>
    ) {
        // This is a safe cast: a null or differently typed first element yields null, so
        // feedbackUrl is null and the failure branch runs. An empty array throws instead.
        val feedbackData = data[0] as? FeedbackData
        val feedbackUrl = feedbackData?.feedbackUrl
        if (!feedbackUrl.isNullOrEmpty()) {
            // Only resultCode is read from the verification callback. RESULT_OK counts as
            // verified; any other code, such as a cancel, shows the toast.
            ServiceRegistry.getService(AccountService::class.java).startVerify(context) { _, resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    trackFeedbackClick(context, feedbackUrl, feedbackData?.trigger)
                    RouterInitializer.createRouter(context).url(feedbackUrl)
                        .open()
                } else {
                    ToastUtils.showTextToast("请进行登录")
                }
            }
        } else {
            // Reports share type 120 with whatever URL (null or empty) and trigger were available.
            ShareManager.instance.trackShareFailNoJump(
                context,
                120,
                feedbackUrl,
                feedbackData?.trigger
            )
        }
    }

    /**
     * 点击事件进行埋点
     *
     * @param context 当前Context
     * @param uri     举报地址
     * @param trigger 触发事件
     */
    fun trackFeedbackClick(
        context: Context,
        uri: String?,
        trigger: String?
    ) {
        // Any Exception thrown while building or sending the event is swallowed, so tracking
        // problems do not stop execute from going on to open the router.
        try {
            val utAction: BaseAction = UTResponseAction().startBuild()
                .buildUTBlock(trigger)
                .builderUTPosition("feedback_click")
                .buildUTKey("feedbackUrl", uri)
                .commit()
            TrackHelper.trackAction(context, utAction)
        } catch (e: Exception) {

        }
    }

    override fun getChannelName(): String {
        // Reads the label through AppContextHolder.sApplication, so that field must be set before
        // this is called.
        return AppContextHolder.sApplication.resources.getString(R.string.share_feedback)
    }

    override fun getPlatformName(): String {
        return "feedback"
    }

    override fun getChannelId(): Int {
        return R.drawable.ic_koala_jucao
    }

    override fun getShareType(): Int {
        return 120
    }

    override fun isShareable(meta: ShareMeta): Boolean {
        return false
    }
}
