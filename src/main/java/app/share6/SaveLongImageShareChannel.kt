/*
 * Share channel, type 113, that captures a web view's content as a long image and opens it in
 * WebScreenShotActivity. execute expects five parameters: a ViewGroup to capture, an optional
 * LoadingView, and three strings passed to WebCaptureUtil.captureUrl. The loading view is shown
 * while capture runs. SaveImageCallback holds the same array and hides the view again on success
 * or failure; on success it also routes the image path to the screenshot screen.
 */
package app.share6

import android.content.Context
import android.view.ViewGroup
import app.share5.WebCaptureUtil
import app.share5.WebCaptureUtil.CaptureCallback
import app.util.ToastUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.R
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.share.core.bridge.ShareExecutor
import com.quanoto.modules.share.core.bridge.SharePlatformChannel
import com.quanoto.modules.share.core.bridge.ShareUrlProvider
import com.quanoto.modules.share.newarch.activity.WebScreenShotActivity
import router.RouteRequest
import router.RouterInitializer

/**
 * 保存长图
 */
class SaveLongImageShareChannel : ShareExecutor, SharePlatformChannel, ShareUrlProvider {
    /**
     * Returns the same string as getPlatformName.
     */
    override fun getShareUrl(): String {
        return "savegoodstip"
    }

    /**
     * An array whose size is not 5 returns with no toast and no visible effect. A first element
     * that is not a ViewGroup shows the save-failed toast instead.
     */
    override fun execute(
        context: Context,
        data: Array<Any?>
    ) {
        // 参数分别是ViewGroup、加载用的LoadingView以及三个字符串
        if (data.size == 5) {
            val baseData = data[0]
            if (baseData !is ViewGroup) {
                ToastUtils.showTextToast(StringUtils.getString(R.string.toast_save_fail))
                return
            } else {
                val objLoadingView = data[1]
                if (objLoadingView is LoadingView) {
                    objLoadingView.setBackgroundResource(R.color.sc)
                    objLoadingView.loadingShow()
                }
                // Re-reads data[0], which was already checked to be a ViewGroup above.
                val scrollView = data[0] as ViewGroup
                // These safe casts turn a non-String in slots 2 to 4 into null rather than failing
                // here; captureUrl receives the nulls as they are.
                val trustDomain = data[2] as? String
                val webViewContentHeight = data[3] as? String
                val webViewHeight = data[4] as? String
                WebCaptureUtil.captureUrl(
                    context,
                    scrollView,
                    trustDomain,
                    webViewContentHeight,
                    webViewHeight,
                    SaveImageCallback(context, data)
                )
            }
        }
    }

    /**
     * Keeps the whole parameter array so both callbacks can reach the LoadingView in slot 1.
     */
    class SaveImageCallback(val context: Context, val data: Array<Any?>) :
        CaptureCallback {
        override fun onSuccess(url: String) {
            // On success, navigation is started before the loading view is hidden.
            RouterInitializer.createRouter(context)
                .target(WebScreenShotActivity::class.java)
                .putExtra<RouteRequest>(
                    "web_screen_shot_path", url
                ).open()
            var loadingView: LoadingView? = null
            if (data[1] is LoadingView) {
                loadingView = data[1] as LoadingView
                loadingView.visibility = LoadingView.GONE
                loadingView.setLoadingNoTransLate()
            }
        }

        override fun onFailure() {
            // Failure shows the same save-failed toast used for a bad first parameter, then hides
            // the loading view as onSuccess does.
            ToastUtils.showTextToast(StringUtils.getString(R.string.toast_save_fail))
            var loadingView: LoadingView? = null
            if (data[1] is LoadingView) {
                loadingView = data[1] as LoadingView
                loadingView.visibility = LoadingView.GONE
                loadingView.setLoadingNoTransLate()
            }
        }
    }

    override fun getChannelName(): String {
        return "保存长图"
    }

    override fun getPlatformName(): String {
        return "savegoodstip"
    }

    override fun getChannelId(): Int {
        return R.drawable.ic_longtu
    }

    override fun getShareType(): Int {
        return 113
    }
}
