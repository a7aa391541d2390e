/*
 * Routes a share request for a numeric target either to a channel registered on ShareChannelBridge
 * or to one of the built-in channel singletons, and records tracking events around each step.
 * Callers set the content on the lazy singleton with withShareMeta and then call share(). share()
 * stores the target, registers the manager as a lifecycle observer of the calling Activity, tracks
 * the channel click and dispatches the request. shareByChannel checks, in order, that the activity
 * is alive, that share data exists, that the network is up and that the channel is supported, and
 * tracks one failure event when any check fails. The stored meta, target and activity reference
 * are read again later by result tracking, getSpm and getShareType, and the companion reads the
 * share config from remote config with a cached fallback.
 */
package com.quanoto.modules.share.core.manager

import account.ServiceRegistry
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.fastjson.JSON
import com.quanoto.modules.share.core.bridge.ShareChannelBridge
import com.quanoto.modules.share.core.channel.AliPayShare
import com.quanoto.modules.share.core.channel.DingdingShare
import com.quanoto.modules.share.core.channel.QQShare
import com.quanoto.modules.share.core.channel.ShareChannel2
import com.quanoto.modules.share.core.channel.WeiboShare
import com.quanoto.modules.share.core.channel.WeixinShare
import com.quanoto.modules.share.core.log.Statics
import com.quanoto.modules.share.core.model.ShareConfigInfo
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTResponseAction
import app.config.ConfigListener
import app.config.ConfigService
import fragment.TrackablePage
import app.track2.PageTracker
import share.ShareHelper as ShareUrlBuilder
import app.share.ShareHelper

import app.util.ActivityStack
import app.util.NetworkUtils2
import app.util.PreferenceUtils
import app.util.StringHelper
import app.util.ToastUtils
import java.lang.ref.SoftReference

/**
 * 分享统一调用入口
 * 处理各种分享渠道实际调用工作
 */
class ShareManager private constructor() : LifecycleObserver {
    /**
     * Set by withShareMeta and read by share, getSpm, getShareType, reportShareStatistics and
     * trackShareResult; when it is null, share() tracks a nojump failure and returns without
     * dispatching.
     */
    var shareMeta: ShareMeta? = null
        private set
    /**
     * Holds the last Activity passed to share(). It supplies the page name for success, cancel and
     * spm tracking, and is needed on destroy to unregister this observer.
     */
    var activityRef: SoftReference<Activity>? = null
        private set
    /**
     * Set when share() registers on a lifecycle already past CREATED. Adding an observer replays
     * lifecycle events up to the current state, so the replayed ON_RESUME must not dismiss the
     * logger.
     */
    private var skipResumeCallback = false
    /**
     * Target id of the most recent share(); -1 means no share has started, which makes
     * trackShareResult do nothing.
     */
    private var shareTarget = -1

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun clearData() {
        // Unregisters only if the soft reference still yields the activity and it is a
        // LifecycleOwner; the stored meta, target and reference are left as they are.
        val owner = activityRef?.get()
        if (owner is LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // A real resume, such as returning from the external share app, dismisses the bridge
        // logger; the replayed resume after registration is skipped.
        if (!skipResumeCallback) {
            ShareChannelBridge.instance.logger?.dismiss()
        }
        // The flag is one-shot: it is cleared on every resume, so at most one resume is skipped
        // per registration.
        skipResumeCallback = false
    }

    /**
     * UT打点
     */
    fun trackShareChannel(context: Context, shareTo: Int, shareMeta: ShareMeta?) {
        // Like every tracking method here, this swallows any Exception so that tracking problems
        // never interrupt sharing. Title falls back to "", content is chosen per target by
        // getShareDesc, and the picture prefers logoUrl over imageUrl.
        try {
            val baseShareData = ShareHelper.getShareData(shareTo, shareMeta)
            val action = UTResponseAction()
                    .startBuild()
                    .buildUTBlock(baseShareData?.trigger)
                    .builderUTPosition(getShareChannelName(shareTo))
                    .buildUTKey("actionType", "share_channel")
                    .buildUTKey("url", ShareUrlBuilder.buildShareUrl(shareTo, baseShareData?.linkUrl))
                    .buildUTKey("title", getShareTitle(shareTo, baseShareData))
                    .buildUTKey("content", getShareDesc(shareTo, baseShareData))
                    .buildUTKey("picurl", getShareImage(shareTo, baseShareData))
                    .buildUTKey("sharetype", getShareType(baseShareData))
                    .commit()
            TrackHelper.trackAction(context, action)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Tracked by shareByChannel when the channel reports that it does not support the meta.
     */
    fun trackShareFailNoInstall(context: Context, shareTo: Int, shareMeta: ShareMeta?) {
        try {
            val baseShareData = ShareHelper.getShareData(shareTo, shareMeta)
            val action = UTResponseAction()
                    .startBuild()
                    .buildUTBlock(baseShareData?.trigger)
                    .builderUTPosition(getShareChannelName(shareTo))
                    .buildUTKey("actionType", "share_fail_noinstall")
                    .buildUTKey("url", ShareUrlBuilder.buildShareUrl(shareTo, baseShareData?.linkUrl))
                    .commit()
            TrackHelper.trackAction(context, action)
        } catch (ignore: Exception) {
        }
    }


    /**
     * Takes a raw url and trigger instead of meta because some callers have no share data; share()
     * and shareByChannel pass nulls in those cases.
     */
    fun trackShareFailNoJump(context: Context, shareTo: Int, url: String?, trigger: String?) {
        try {
            val action = UTResponseAction()
                    .startBuild()
                    .buildUTBlock(trigger)
                    .builderUTPosition(getShareChannelName(shareTo))
                    .buildUTKey("actionType", "share_fail_nojump")
                    .buildUTKey("url", ShareUrlBuilder.buildShareUrl(shareTo, url))
                    .commit()
            TrackHelper.trackAction(context, action)
        } catch (ignore: Exception) {
        }
    }

    /**
     * 分享结果 UT
     */
    fun trackShareResult(context: Context, isResultOK: Boolean) {
        // Reports on the stored shareTarget and shareMeta, not on parameters, so it always refers
        // to the latest share() call and is skipped if none has run.
        val baseShareData: ShareMeta.BaseShareData?
        if (null != shareMeta && shareTarget != -1) {
            baseShareData = ShareHelper.getShareData(shareTarget, shareMeta)
            if (isResultOK) {
                trackShareSuccess(context, shareTarget, shareMeta, baseShareData?.trigger)
            } else {
                trackShareCancel(context, shareTarget, shareMeta, baseShareData?.trigger)
            }
        }
    }

    /**
     * Unlike the channel and failure events, success and cancel carry the page spm of the stored
     * activity.
     */
    private fun trackShareSuccess(context: Context?, shareTo: Int, shareMeta: ShareMeta?, trigger: String?) {
        try {
            val baseShareData = ShareHelper.getShareData(shareTo, shareMeta)
            val action = UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getPageName(activityRef?.get()))
                    .buildUTBlock(trigger)
                    .builderUTPosition(getShareChannelName(shareTo))
                    .buildUTKey("actionType", "share_succ")
                    .buildUTKey("url", ShareUrlBuilder.buildShareUrl(shareTo, baseShareData?.linkUrl))
                    .commit()
            TrackHelper.trackAction(context, action)
        } catch (ignore: Exception) {
        }
    }

    /**
     * isDimiss true gives position "show" and actionType share_layer_show; false gives "cancel"
     * and share_layer_cancel. spmC becomes the block and shareto is sent unchanged as url.
     */
    fun trackShareLayer(context: Context, isDimiss: Boolean, spmC: String, shareto: String?) {
        try {
            val action = UTResponseAction()
                    .startBuild()
                    .buildUTBlock(spmC)
                    .builderUTPosition(if (isDimiss) "show" else "cancel")
                    .buildUTKey("actionType", if (isDimiss) "share_layer_show" else "share_layer_cancel")
                    .buildUTKey("url", shareto)
                    .commit()
            TrackHelper.trackAction(context, action)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Non-Activity contexts always pass; an Activity passes only if ActivityStack reports it
     * alive, and a failure is logged under funcName.
     */
    private fun checkActivityValid(context: Context, funcName: String): Boolean {
        if (context is Activity) {
            if (!ActivityStack.isActivityAlive(context)) {
                ShareChannelBridge.instance.logger?.onShareResult(ShareManager::class.java.simpleName, funcName, "activity is finishing")
                return false
            }
        }
        return true
    }

    /**
     * Same lookup as ShareHelper.getShareData, but a null result is also logged with funcName as
     * the tag.
     */
    fun getShareDetailData2(shareMeta: ShareMeta?, shareTo: Int, funcName: String): ShareMeta.BaseShareData? = ShareHelper.getShareData(shareTo, shareMeta)?: kotlin.run {
        ShareChannelBridge.instance.logger?.onShareResult(ShareManager::class.java.simpleName, funcName, "shareDetailData is null")
        null
    }

    private fun getPageName(context: Context?): String? {
        // Yields a spm only when the found activity implements TrackablePage, otherwise null;
        // getSpm then embeds the text "null".
        return (ActivityStack.findActivity(context) as? TrackablePage)?.let { PageTracker.getPageSpm(it) }
    }

    private fun getShareDesc(shareTo: Int, shareData: ShareMeta.BaseShareData?): String? {
        // Fallback order differs per target. For 5 it is desc, then friendDesc. For 1 and 7 it is
        // circleDesc, then desc. For the rest it is friendDesc, then desc. Example: target 6 with
        // friendDesc "" and desc "x" returns "x".
        return when (shareTo) {
            // Weibo
            5 -> {
                if (StringHelper.isNotEmpty(shareData?.desc)) {
                    shareData?.desc
                } else shareData?.friendDesc
            }
            // WeChat timeline, QQ zone
            1, 7 -> {
                if (StringHelper.isNotEmpty(shareData?.circleDesc)) {
                    shareData?.circleDesc
                } else {
                    shareData?.desc
                }
            }
            else -> {
                if (TextUtils.isEmpty(shareData?.friendDesc)) {
                    shareData?.desc
                } else shareData?.friendDesc
            }
        }
    }

    fun getSpm(shareTo: Int): String {
        // Prefers the stored activity and falls back to the current one. Example: target 2 with no
        // trigger gives "a215sy.<page>.share.wechat_friend"; an unknown target leaves the last
        // part empty.
        val pageName = getPageName(activityRef?.get() ?: ActivityStack.getCurrentActivity())
        val shareDetailData = ShareHelper.getShareData(shareTo, shareMeta)
        val trigger = shareDetailData?.trigger ?: "share"
        return "a215sy.$pageName.$trigger.${getShareChannelName(shareTo)}"
    }

    private fun getShareType(shareData: ShareMeta.BaseShareData?): String {
        if (null != shareData) {
            // style 1 is always "pic". Otherwise only targets 1, 2, 6 and 7 can get a special
            // type, and that decision uses the shareTarget field, not the data's own target.
            if (shareData.style == 1) {
                return "pic"
            } else {
                // WeChat friend, WeChat timeline, QQ friend, QQ zone
                if (shareTarget == 2 || shareTarget == 1
                        || shareTarget == 6 || shareTarget == 7) {
                    val wxShareType = shareData.wxShareType
                    val shareOption = ShareHelper.findShareOption(shareMeta, shareTarget)
                    return when {
                        // Checked first, so a WeChat friend share that qualifies as mini program
                        // is never reported as commandCode. It requires wxShareType 3, or
                        // WeiXinShareData with shareWXMiniProgram 1 while the config does not
                        // disable mini programs.
                        shareTarget == 2 && (wxShareType == 3 || shareData is WeiXinShareData
                                && shareData.shareWXMiniProgram == 1 && !isWXMiniProgramDisabled()) -> "miniProgram"
                        // Example: target 6 with wxShareType 2 gives "commandCode"; with
                        // wxShareType 0 and no downgrade it gives "normal".
                        wxShareType == 2 || shouldUseDowngrade(shareOption, shareMeta) -> "commandCode"
                        else -> "normal"
                    }
                }
            }
        }
        return "normal"
    }

    /**
     * Returns connectivity and shows a toast when offline; the caller then tracks a nojump
     * failure.
     */
    private fun checkNetwork(context: Context): Boolean = NetworkUtils2.isConnected().also {
        if (!it) ToastUtils.showTextToastCompat(context, "啊哦，网络不太顺畅哦~")
    }

    private fun saveShareParams(shareUrl: String?, transaction: String?) {
        // Both keys are overwritten on each built-in share before the network check, so they are
        // written even when the share later fails.
        PreferenceUtils.putString("share_link", shareUrl)
        PreferenceUtils.putString("share_transaction", transaction)
    }

    fun share(context: Context, shareTo: Int, report: Boolean) {
        if (null == shareMeta) {
            ShareChannelBridge.instance.logger?.onShareResult(ShareManager::class.java.simpleName, "share", "mShareMeta is null")
            trackShareFailNoJump(context, shareTo, null, "share")
            return
        }
        // Stored before dispatch so that later result tracking and getShareType see this target
        // even if the share fails.
        shareTarget = shareTo
        if (context is Activity) {
            if (context is LifecycleOwner) {
                // States above CREATED are STARTED and RESUMED. Removing before adding keeps a
                // single registration when the same activity shares repeatedly.
                if ((context as LifecycleOwner).lifecycle.currentState > Lifecycle.State.CREATED) {
                    skipResumeCallback = true
                }
                (context as LifecycleOwner).lifecycle.removeObserver(this)
                (context as LifecycleOwner).lifecycle.addObserver(this)
            }
            activityRef = SoftReference(context)
        }
        // The channel click is tracked before routing, so it is recorded even when the share later
        // fails.
        trackShareChannel(context, shareTo, shareMeta)
        // Bridge channels take precedence over built-ins and skip the activity, data, network and
        // support checks; statistics are still reported.
        if (ShareChannelBridge.instance.hasChannel(shareTo)) {
            ShareChannelBridge.instance.dispatch(context, shareTo, ShareHelper.getShareData(shareTo, shareMeta))
            reportShareStatistics(report, shareTo)
            return
        }
        // Built-in targets. Compression is requested for 2, 6, 8 and 9. Any other id without a
        // bridge channel stops after the click tracking.
        when (shareTo) {
            1 -> shareByChannel(WeixinShare.getInstance(), context, shareMeta!!, 1, false, report, "shareToWeixin")
            2 -> shareByChannel(WeixinShare.getInstance(), context, shareMeta!!, 2, true, report, "shareToWeixin")
            6 -> shareByChannel(QQShare.instance, context, shareMeta!!, 6, true, report, "shareToQQ")
            7 -> shareByChannel(QQShare.instance, context, shareMeta!!, 7, false, report, "shareToQQ")
            5 -> shareByChannel(WeiboShare.instance, context, shareMeta!!, 5, false, report, "shareToWeibo")
            8 -> shareByChannel(AliPayShare.instance, context, shareMeta!!, 8, true, report, "shareToAliPay")
            9 -> shareByChannel(DingdingShare.instance, context, shareMeta!!, 9, true, report, "shareToDingding")
        }
    }

    private fun shareByChannel(channel: ShareChannel2, context: Context, shareMeta: ShareMeta, shareTo: Int, compress: Boolean, report: Boolean, logTag: String) {
        // Each failing branch below ends by tracking exactly one failure event, and the channel is
        // invoked only when every check passes.
        val check = checkActivityValid(context, logTag)
        if (check) {
            val shareData = getShareDetailData2(shareMeta, shareTo, logTag)
            if (null == shareData) {
                trackShareFailNoJump(context, shareTo, null, null)
                return
            }
            saveShareParams(shareData.linkUrl, shareMeta.transaction)
            // DingTalk
            if (shareTo == 9) {
                (channel as DingdingShare).initApi(context)
            }
            // Connectivity is checked after the DingTalk API is initialised and after the
            // preferences are saved.
            if (checkNetwork(context)) {
                if (channel.isSupported(shareMeta)) {
                    // The logger receives the meta before the channel call, then statistics are
                    // reported only on this path.
                    ShareChannelBridge.instance.logger?.setShareMeta(shareMeta)
                    channel.share(context, shareMeta, compress)
                    reportShareStatistics(report, shareTo)
                } else {
                    trackShareFailNoInstall(context, shareTo, shareMeta)
                }
            } else {
                trackShareFailNoJump(context, shareTo, shareData.linkUrl, shareData.trigger)
            }
        } else {
            // For an inactive activity it still looks up data for the url and trigger; both may be
            // null.
            val shareDetailData = ShareHelper.getShareData(shareTo, shareMeta)
            trackShareFailNoJump(context, shareTo, shareDetailData?.linkUrl, shareDetailData?.trigger)
        }
    }

    private fun reportShareStatistics(report: Boolean, shareTo: Int) {
        // Runs only when the caller asked for reporting.
        if (!report) {
            return
        }

        //钉钉分享打点
        if (shareTo == 9) {
            // The DingTalk alarm is sent before the data lookup, so it counts clicks even when no
            // share data exists.
            TrackHelper.sendMonitorAlarmWithTotal(null, "share", "share_dingding", "0", "分享点击",
                    mutableMapOf<String?, String?>("index1" to "0", "index2" to "分享点击", "index3" to "dingding"), true, 1)
        }

        val shareDetailData = ShareHelper.getShareData(shareTo, shareMeta) ?: return
        //发送统计话术
        val shareStatistics = ShareUrlBuilder.getShareStatistics(shareTo)
        // The statistics url prefers dotUrl and falls back to linkUrl when dotUrl is empty.
        val dotUrl = if (StringHelper.isNotEmpty(shareDetailData.dotUrl)) shareDetailData.dotUrl else shareDetailData.linkUrl
        val shareUrl = ShareUrlBuilder.buildShareUrl(shareTo, dotUrl)
        val shareOption = ShareHelper.findShareOption(shareMeta, shareTo)

        // Two records go to the logger: this one describes the share with the option title, url
        // and kind, and the second uses the "da_share" type and carries nested report params.
        ShareChannelBridge.instance.logger?.setStatistics(Statics(null, null, null, shareOption?.title,
                shareUrl, shareMeta!!.kind, "share", shareDetailData.title,
                shareStatistics.target))

        // from is always linkUrl, even when dotUrl was used above; kind is added under its key
        // only when it is non-empty.
        var map = HashMap<String, Any?>()
        map.put("content", "分享")
        map.put("from", shareDetailData.linkUrl)
        map.put("to", shareStatistics.target)
        if (StringHelper.isNotEmpty(shareMeta?.kind)) {
            map.put("分享类型", shareMeta?.kind)
        }

        val reportParams = mapOf("title" to shareDetailData.title, "content" to map)
        ShareChannelBridge.instance.logger?.setStatistics(Statics(null, null, null, null, null, null, "da_share", null, null, reportParams))
    }

    /**
     * Mirrors trackShareSuccess with actionType share_cancel.
     */
    private fun trackShareCancel(context: Context?, shareTo: Int, shareMeta: ShareMeta?, trigger: String?) {
        try {
            val baseShareData = ShareHelper.getShareData(shareTo, shareMeta)
            val action = UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getPageName(activityRef?.get()))
                    .buildUTBlock(trigger)
                    .builderUTPosition(getShareChannelName(shareTo))
                    .buildUTKey("actionType", "share_cancel")
                    .buildUTKey("url", ShareUrlBuilder.buildShareUrl(shareTo, baseShareData?.linkUrl))
                    .commit()
            TrackHelper.trackAction(context, action)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Returns the same singleton, so calls chain as instance.withShareMeta(meta).share(...).
     * Passing null makes the next share() fail early.
     */
    fun withShareMeta(mShareMeta: ShareMeta?): ShareManager {
        shareMeta = mShareMeta
        return this
    }

    /**
     * Maps a share target id to the channel name used for tracking.
     */
    fun getShareChannelName(shareTo: Int): String {
        // Unknown ids give "", which leaves the tracking position and the last spm part empty.
        return when (shareTo) {
            2 -> "wechat_friend"
            1 -> "wechat_timeline"
            5 -> "weibo"
            7 -> "qqzone"
            6 -> "qq_friend"
            8 -> "alipay_friend"
            9 -> "dingtalk"
            112 -> "save_to_album"
            108 -> "copylink"
            109 -> "qrcode"
            120 -> "feedback"
            113 -> "save_goods_tip"
            115 -> "product_qrcode"
            else -> ""
        }
    }

    fun getShareImage(shareTo: Int, shareData: ShareMeta.BaseShareData?): String? {
        // logoUrl wins whenever it is non-empty, otherwise imageUrl, which may be null.
        return if (StringHelper.isNotEmpty(shareData?.logoUrl)) shareData?.logoUrl else shareData?.imageUrl
    }

    fun getShareTitle(shareTo: Int, shareData: ShareMeta.BaseShareData?): String? {
        // Returns "" instead of null when the title is missing or empty.
        return if (StringHelper.isNotEmpty(shareData?.title)) shareData?.title else ""
    }

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so the instance is created once on first access.
         */
        @JvmStatic
        val instance: ShareManager by lazy { ShareManager() }

        val shareConfig: ShareConfigInfo?
            get() {
                // Each read asks ConfigService for "appShareConfig" and passes a listener that
                // stores server updates as JSON in preferences; a non-null result is returned
                // directly.
                var config = ServiceRegistry.getService(ConfigService::class.java).observeConfig("appShareConfig", ShareConfigInfo::class.java, object: ConfigListener<ShareConfigInfo> {
                    override fun onServerConfigUpdate(config: ShareConfigInfo) {
                        PreferenceUtils.putString("appShareConfig", JSON.toJSONString(config))
                    }
                })
                if (config != null) {
                    return config
                }
                // The fallback default has enableKouLing false and disableWXMiniProgram true, and
                // is used when nothing has been cached yet.
                val cachedConfig = PreferenceUtils.getString("appShareConfig", "{\n" +
                        "\t\"enableKouLing\": false,\n" +
                        "\t\"disableWXMiniProgram\": true\n" +
                        "}")
                var result: ShareConfigInfo? = null
                // An empty cached string or a parse error leaves the result null, which callers
                // below treat as false.
                if (!TextUtils.isEmpty(cachedConfig)) {
                    try {
                        result = JSON.parseObject(cachedConfig, ShareConfigInfo::class.java)
                    } catch (e: Throwable) {
                    }
                }
                return result             //兜底操作
            }

        fun shouldUseDowngrade(shareOption: ShareMeta.ShareOption?, shareMeta: ShareMeta?): Boolean {
            // True if the option forces kouling or kouling is enabled globally. Otherwise
            // downgradeShare must be an Int equal to 1; a String "1" gives false.
            return if (shareOption?.useKouling == true) true else {
                if (!isKouLingEnabled()) {
                    val downgradeShare = shareMeta?.extraParamMap?.get("downgradeShare")
                    if (downgradeShare is Int) {
                        1 == downgradeShare
                    } else false
                } else {
                    true
                }
            }
        }


        fun isKouLingEnabled(): Boolean {
            // A missing config means disabled.
            return shareConfig?.enableKouLing ?: false
        }

        fun isWXMiniProgramDisabled(): Boolean {
            // A missing config means not disabled, although the default cached JSON disables mini
            // programs.
            return shareConfig?.disableWXMiniProgram ?: false
        }
    }
}
