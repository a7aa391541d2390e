/*
 * Routes Weibo shares to WeiboShareActivity and checks through WbSdk whether the Weibo client is
 * installed. share itself does not call isSupported, so the toast, cancel result and logging
 * happen only when a caller checks isSupported first.
 */
package com.quanoto.modules.share.core.channel

import android.content.Context
import app.util.AppContextHolder
import app.share.ShareHelper
import app.util.PreferenceUtils
import app.util.ToastUtils
import com.quanoto.modules.share.core.bridge.ShareChannelBridge
import com.quanoto.modules.share.core.channel.activity.WeiboShareActivity
import com.quanoto.modules.share.core.log.Statics
import com.quanoto.modules.share.core.model.ShareMeta
import com.sina.weibo.sdk.WbSdk
import router.RouteRequest
import router.RouterInitializer
import com.quanoto.R

/**
 * 微博分享.
 *
 */
class WeiboShare : ShareChannel2 {

    companion object {
        /**
         * Lazy shared instance; the constructor is public, so other instances can still be
         * created.
         */
        private val instanceLazy = lazy {
            WeiboShare()
        }
        val instance: WeiboShare get() = instanceLazy.value
    }

    override fun share(context: Context, shareMeta: ShareMeta, bool: Boolean) {
        // Nulls the imageGenerate entry in place, keeping the key, before the meta is serialized;
        // the activity receives share target 5.
        if (shareMeta.extraParamMap != null) {
            shareMeta.extraParamMap!!["imageGenerate"] = null
        }
        RouterInitializer.createRouter(context)
                .target(WeiboShareActivity::class.java)
                .withSerializable<RouteRequest>("share_meta", shareMeta)
                .putExtra<RouteRequest>("share_target", 5)
                .start()
    }

    /**
     * On a missing client it shows a toast, sends a cancel result, records statistics with the
     * saved share_link and logs, then returns false.
     */
    override fun isSupported(shareMeta: ShareMeta): Boolean {
        // 判断是否支持微博分享
        if (!isWeiboInstalled) {
            ToastUtils.showTextToast(AppContextHolder.appContext.resources.getString(R.string.weibo_share_text_1))
            ShareHelper.sendCancelResult(AppContextHolder.appContext)
            val link = PreferenceUtils.getString("share_link", "")
            ShareChannelBridge.instance.logger?.setStatistics(Statics("分享结果", "", "", "提示安装-微博", link, shareMeta.kind, "shareResult"))
            ShareChannelBridge.instance.logger?.onShareResult(WeiboShare::class.java.simpleName, "isSupportWeiboeShare", "WbSdk.isWbInstall() is false")
            return false
        }
        return true
    }

    val isWeiboInstalled: Boolean
        get() = WbSdk.isWbInstall(AppContextHolder.appContext)
}
