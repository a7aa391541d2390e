/*
 * Share channel, type 108 and platform copylink, that copies a share link to the system clipboard.
 * execute expects a ShareMeta.BaseShareData in the first array slot and rewrites its linkUrl
 * through ShareUrlBuilder.buildShareUrl. It then places the result on the clipboard and shows a
 * success toast. Missing data or a missing clipboard service is reported through
 * ShareManager.trackShareFailNoJump. isShareable decides whether the channel is offered for a
 * ShareMeta, and the getters supply its label, icon and statistics tags.
 */
package app.share6

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import app.share.ShareHelper
import app.util.StringHelper
import app.util.ToastUtils
import com.quanoto.R
import com.quanoto.modules.share.core.bridge.ShareExecutor
import com.quanoto.modules.share.core.bridge.ShareableChannel
import com.quanoto.modules.share.core.bridge.SharePlatformChannel
import com.quanoto.modules.share.core.bridge.ShareStatisticsProvider
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.core.model.ShareStatistics
import share.ShareHelper as ShareUrlBuilder

class CopyLinkShareChannel : ShareExecutor, ShareableChannel, SharePlatformChannel,
    ShareStatisticsProvider {
    override fun getStatistics(): ShareStatistics {
        val statistics = ShareStatistics()
        statistics.target = "复制链接"
        statistics.tail = "fz"
        statistics.dataid = "__da_230bb323_5691a97408c33c80"
        return statistics
    }

    override fun execute(
        context: Context,
        data: Array<Any?>
    ) {
        // An empty array throws ArrayIndexOutOfBoundsException here. Any value other than
        // BaseShareData, including null, takes the failure branch below.
        val baseData = data[0]
        if (baseData is ShareMeta.BaseShareData) {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // The URL is built before the clipboard check, so it is computed even when no
            // clipboard is available.
            val builderUrl = ShareUrlBuilder.buildShareUrl(
                108,
                baseData.linkUrl
            )
            if (null != clipboardManager) {
                try {
                    clipboardManager.setPrimaryClip(
                        ClipData.newPlainText(
                            "text",
                            builderUrl
                        )
                    )
                    ToastUtils.showTextToast(context.getString(R.string.content_copy_success_tip))
                } catch (e: SecurityException) {
                    Log.e(
                        CopyLinkShareChannel::class.java.simpleName,
                        e.toString()
                    )
                }
            } else {
                ShareManager.instance.trackShareFailNoJump(
                    context,
                    108,
                    baseData.linkUrl,
                    baseData.trigger
                )
            }
        } else {
            // With no usable data there is no link or trigger, so a null URL and the literal
            // trigger "share" are reported.
            ShareManager.instance.trackShareFailNoJump(
                context,
                108,
                null,
                "share"
            )
        }
    }

    override fun isShareable(meta: ShareMeta): Boolean {
        var canShare = false
        val data = ShareHelper.getShareData(0, meta)
        // Offered only when the link is non-empty and either style is 0 or imageUrl is blank. For
        // example, style 1 with a non-blank imageUrl hides the channel.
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
        return "复制链接"
    }

    override fun getPlatformName(): String {
        return "copylink"
    }

    override fun getChannelId(): Int {
        // The channel id is a drawable resource id, not a separate numeric constant.
        return R.drawable.ic_koala_link
    }

    override fun getShareType(): Int {
        return 108
    }
}
