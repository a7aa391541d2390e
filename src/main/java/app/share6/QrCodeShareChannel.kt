/*
 * Share channel, type 109, for face-to-face QR-code sharing. execute hands a
 * ShareMeta.BaseShareData from the first array slot to ShareLauncher, and otherwise records a
 * failed share. canHandle scans mixed parameters and accepts only when an http(s) URL string
 * appears and no earlier list has offered share option target 113. isShareable applies the same
 * link, style and image rule as the copy-link channel.
 */
package app.share6

import android.content.Context
import app.share.ShareHelper
import app.util.StringHelper
import com.quanoto.base.util.StringUtils
import com.quanoto.R
import com.quanoto.modules.share.core.bridge.ShareExecutor
import com.quanoto.modules.share.core.bridge.ShareableChannel
import com.quanoto.modules.share.core.bridge.SharePlatformChannel
import com.quanoto.modules.share.core.bridge.ShareHandleChecker
import com.quanoto.modules.share.core.bridge.ShareStatisticsProvider
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.core.model.ShareStatistics

class QrCodeShareChannel : ShareExecutor, ShareableChannel, SharePlatformChannel,
    ShareHandleChecker, ShareStatisticsProvider {
    override fun getStatistics(): ShareStatistics {
        val statistics = ShareStatistics()
        statistics.target = "二维码"
        statistics.tail = "ewm"
        statistics.dataid = "__da_230bb323_5691a97a1b433c80"
        return statistics
    }

    override fun execute(
        context: Context,
        data: Array<Any?>
    ) {
        val baseData = data[0]
        if (baseData is ShareMeta.BaseShareData) {
            ShareLauncher.getInstance().share(context, baseData)
        } else {
            ShareManager.instance.trackShareFailNoJump(
                context,
                109,
                null,
                "share"
            )
        }
    }

    override fun canHandle(params: Array<Any?>): Boolean {
        // Once a list containing option target 113 sets this flag, it stays true and blocks every
        // later URL string.
        var saveSelmeFen = false
        var qrUrl = false
        for (data in params) {
            if (data is List<*>) {
                for (item in data) {
                    // 列表中遇到非分享选项即停止查找
                    if (item !is ShareMeta.ShareOption) break
                    if (item is ShareMeta.ShareOption && item.target == 113) {
                        saveSelmeFen = true
                    }
                }
            } else if (data is String) {
                // Only the exact lowercase prefixes count, because startsWith is case-sensitive.
                if ((data.startsWith("http://") || data.startsWith(
                        "https://"
                    )) && !saveSelmeFen
                ) {
                    qrUrl = true
                }
            }
        }
        return qrUrl
    }

    override fun isShareable(meta: ShareMeta): Boolean {
        var canShare = false
        val data = ShareHelper.getShareData(0, meta)
        if (StringHelper.isNotEmpty(data.linkUrl)
            && (data.style == 0 || StringHelper.isBlank(
                data.imageUrl
            ))
        ) {
            canShare = true
        }
        return canShare
    }

    override fun getChannelName(): String {
        return StringUtils.getString(R.string.share_qr_face_to_face)
    }

    override fun getPlatformName(): String {
        return ""
    }

    override fun getChannelId(): Int {
        return R.drawable.ic_koala_ewm
    }

    override fun getShareType(): Int {
        return 109
    }
}
