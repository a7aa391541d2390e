/*
 * Keeps a process-wide registry of share channels keyed by share type and answers lookups against
 * it. Each lookup tests a channel for optional capability interfaces and acts only on the ones it
 * implements. The option finders and the statistics lookup search registered channels first and
 * fall back to the assigned options list, so a matching channel shadows an option of the same
 * type. The logger is shared with channel code, which reports results through it when it is set.
 */
package com.quanoto.modules.share.core.bridge

import android.content.Context
import android.util.SparseArray
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.core.model.ShareStatistics

class ShareChannelBridge private constructor() {

    companion object {
        /**
         * Created on first access; Kotlin lazy synchronizes by default, so concurrent first calls
         * get the same object.
         */
        private val instanceLazy = lazy { ShareChannelBridge() }
        val instance by instanceLazy
    }

    private val channels = SparseArray<ShareTypeProvider>()

    /**
     * Fallback entries consulted only when no registered channel matches; callers replace the
     * whole list by assignment.
     */
    var options: List<ShareBaseOption> = mutableListOf()

    var logger: ShareBridgeCallback? = null

    fun registerChannel(subscriber: ShareTypeProvider) {
        // Keyed by shareType, so registering a second channel with the same type replaces the
        // first.
        channels.put(subscriber.shareType, subscriber)
    }

    /**
     * Does nothing when no channel is registered for the type or the channel is not a
     * ShareExecutor.
     */
    fun dispatch(context: Context, shareType: Int, vararg data: Any) {
        val sub = channels[shareType]
        (sub as? ShareExecutor)?.execute(context, *data)
    }

    /**
     * Results come in ascending shareType order because SparseArray keeps its keys sorted.
     */
    fun getShareOptions(meta: ShareMeta): MutableList<ShareMeta.ShareOption> {
        val options = mutableListOf<ShareMeta.ShareOption>()
        for (i in 0 until channels.size()) {
            val shareType = channels.keyAt(i)
            val s = channels.get(shareType)
            if (s is ShareableChannel && s.isShareable(meta)) {
                options.add(ShareMeta.ShareOption(s.shareType, s.channelName, s.channelId))
            }
        }
        return options
    }

    fun findOption(shareType: Int, vararg params: Any): ShareBaseOption? {
        for (i in 0 until channels.size()) {
            val key = channels.keyAt(i)
            val s = channels.get(key)
            // A channel without ShareHandleChecker matches on type alone; one that has it must
            // also accept the params.
            if (s is SharePlatformChannel && s.shareType == shareType && (s !is ShareHandleChecker || s.canHandle(*params))) {
                val statistics = if (s is ShareStatisticsProvider) s.statistics else null
                return ShareBaseOption(s.shareType, s.channelName, s.channelId, s.platformName, statistics)
            }
        }
        for (item in options) {
            if (item.target == shareType) {
                return item
            }
        }
        return null
    }

    fun findOptionByWebIndex(optionWebIndex: String, vararg params: Any): ShareBaseOption? {
        for (i in 0 until channels.size()) {
            val key = channels.keyAt(i)
            val s = channels.get(key)
            // Same search as findOption, but matched on platformName, with the fallback compared
            // on webTarget.
            if (s is SharePlatformChannel && s.platformName == optionWebIndex && (s !is ShareHandleChecker || s.canHandle(*params))) {
                val statistics = if (s is ShareStatisticsProvider) s.statistics else null
                return ShareBaseOption(s.shareType, s.channelName, s.channelId, s.platformName, statistics)
            }
        }
        for (item in options) {
            if (item.webTarget == optionWebIndex) {
                return item
            }
        }
        return null
    }

    fun getStatistics2(shareType: Int): ShareStatistics? {
        for (i in 0 until channels.size()) {
            val key = channels.keyAt(i)
            val s = channels.get(key)
            if (s is ShareStatisticsProvider && s.shareType == shareType) {
                return s.statistics ?: null
            }
        }
        for (item in options) {
            if (item.target == shareType) {
                return item.statistics
            }
        }
        return null
    }

    /**
     * shareUrl 为 null 时只确认该 shareType 的渠道存在且可执行分享，
     * 否则还需与渠道提供的分享地址一致
     */
    fun matchesChannel(shareType: Int, shareUrl: String?): Boolean {
        // An executor that is not a ShareUrlProvider passes only when shareUrl is null; a channel
        // that is not an executor always fails.
        val s = channels.get(shareType) ?: return false
        if (s is ShareExecutor) {
            if (shareUrl == null) {
                return true
            }
            if (s is ShareUrlProvider) {
                return shareUrl == s.shareUrl
            }
        }
        return false
    }

    fun hasChannel(shareType: Int): Boolean = matchesChannel(shareType, null)

    /**
     * Adds the platform name that findOptionByWebIndex matches on, plus the channel's statistics,
     * which may be null.
     */
    class ShareBaseOption(shareType: Int, channelName: String?, channelId: Int, var webTarget: String?, var statistics: ShareStatistics?) : ShareMeta.ShareOption(shareType, channelName, channelId)
}
