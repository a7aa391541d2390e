/*
 * Share executor for share type 115 that opens a poster dialog from QR share data. It first marks
 * the poster option as clicked in preferences. It stops with fail tracking if the first data
 * element is not QRShareData. If no share URL can be built from the link, it also shows a toast
 * and a log entry. Otherwise commission goods get the second poster dialog and all others the
 * first.
 */
package app.share7

import android.content.Context
import app.util.DialogUtils
import app.util.PreferenceUtils
import app.util.StringHelper
import app.util.ToastUtils
import com.quanoto.modules.share.core.bridge.ShareExecutor
import com.quanoto.modules.share.core.bridge.ShareStatisticsProvider
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.core.model.ShareStatistics
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData
import poster.SharePosterDialog
import poster.SharePosterDialog2
import share.ShareHelper
import share.ShareTracker

/**
 * 生成分享海报
 */
class PosterShareHandler : ShareExecutor, ShareStatisticsProvider {
    override fun getShareType(): Int {
        return 115
    }

    override fun getStatistics(): ShareStatistics {
        val statistics = ShareStatistics()
        statistics.target = "分享海报"
        statistics.tail = "poster"
        statistics.dataid = "poster"

        return statistics
    }

    /**
     * Expects data to hold at least one element. The clicked flag is stored even when the share
     * then fails.
     */
    override fun execute(context: Context, data: Array<Any?>) {
        PreferenceUtils.putBoolean("com.quanoto.modules.goodsdetail.share_poster_clicked", true)
        val shareData = data[0]
        if (shareData !is QRShareData) {
            ShareManager.instance.trackShareFailNoJump(context, 115, null, "share")
            return
        }

        val shareUrl = ShareHelper.buildShareUrl(115, shareData.linkUrl)
        if (StringHelper.isBlank(shareUrl)) {
            ShareManager.instance.trackShareFailNoJump(context, 115, shareData.linkUrl, shareData.trigger)
            ToastUtils.showTextToast("抱歉，该对象不支持二维码！")
            ShareTracker.getInstance().logQRShare("share", "ewmUrl is blank")
            return
        }
        DialogUtils.showSafely(if (shareData.isCommissionGoods) SharePosterDialog2(context, shareData) else SharePosterDialog(context, shareData))
    }
}
