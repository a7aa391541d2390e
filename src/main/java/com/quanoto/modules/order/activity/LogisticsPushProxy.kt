/*
 * Decides whether the logistics push prompt appears, handles its two buttons and sends the user
 * toward push or notification settings. The show decision rests on counters kept in preferences: a
 * close count checked against a close limit, and a not-show count that cycles against a not-show
 * limit. PushContentCallback sets the proxy's needsPushSetting flag from a push-content response,
 * and openPushSettings later reads that flag to choose where to go. LogisticsDialogView passes its
 * button taps to a LogisticsDialogListener. DialogActionListener is that listener: it updates the
 * counters on close, dismisses the dialog, finishes the activity and reports to
 * LogisticsNavigator.
 */
package com.quanoto.modules.order.activity

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.support.v4.app.FragmentActivity

import com.quanoto.R
import app.util.PushUtils
import com.quanoto.base.util.DefaultPageRouter
import app.util.PreferenceUtils
import com.quanoto.core.center.router.UrlRouter
import com.quanoto.modules.brick.component.RequestCallbacks
import com.quanoto.modules.dialog.ActionDialog
import com.quanoto.modules.personalcenter.model.PushContentModel

/**
 *  物流推送对外暴露类
 */
class LogisticsPushProxy {
    companion object {

        /**
         * 是否显示物流弹窗
         * 逻辑解析; 如果_dialog_close_limit 小于0 代表不限制关闭次数
         * _dialog_not_show_limit 为0，代表不显示，否则每 _dialog_not_show_limit 次显示一次
         */

        @JvmStatic
        fun shouldShowLogisticsDialog(): Boolean {
            val dialog_close_limit = PreferenceUtils.getInt("com.kaoka.modules.order_logistics_dialog_close_limit", 0)
            val dialog_close_count = PreferenceUtils.getInt("com.kaoka.modules.order_logistics_dialog_close_count", 0)
            // A non-negative close limit that the close count has reached blocks the dialog. With
            // both values at their default of 0, nothing is shown until a limit is stored.
            if (dialog_close_limit >= 0 && dialog_close_count >= dialog_close_limit) {
                return false
            } else {
                val dialog_not_show_limit =
                    PreferenceUtils.getInt("com.kaoka.modules.order_logistics_dialog_not_show_limit", 0)

                // 为0表示不显示
                if (dialog_not_show_limit == 0) return false

                // 是否指定显示
                var dialog_not_show_count =
                    PreferenceUtils.getInt("com.kaoka.modules.order_logistics_dialog_not_show_count", 0)

                // Example with limit 3: count 0 shows the dialog; count 1 saves 2 and skips; count
                // 2 saves 3 and skips; count 3 shows the dialog again.
                if (dialog_not_show_count % dialog_not_show_limit == 0) {
                    return true
                } else {
                    // Only skipped checks advance the counter here. After a shown dialog, onClose
                    // moves it off the multiple, but onOpen leaves it unchanged, so the next check
                    // shows the dialog again.
                    PreferenceUtils.saveInt(
                        "com.kaoka.modules.order_logistics_dialog_not_show_count",
                        ++dialog_not_show_count
                    )
                    return false
                }
            }
        }

        /**
         * Lets Java callers and the nested listener read the private orderId through a static
         * call.
         */
        @JvmStatic
        fun getOrderId(proxy: LogisticsPushProxy) = proxy.orderId

        @JvmStatic
        fun openPushSettings(proxy: LogisticsPushProxy, context: Context) {
            // A pending push setting always wins and opens the fixed settings page.
            if (proxy.needsPushSetting) {
                val url = "http://m.shop.example/about?klpn=pushMsgSettingsPage"
                UrlRouter.with(context).url(url).start()
            } else if (!PushUtils.isNotificationEnabled()) {
                val url = PreferenceUtils.getString(
                    "com.quanoto.modules.order_logistics_dialog_go_url",
                    null
                )
                if (!proxy.needsPushSetting && !TextUtils.isEmpty(url)) {
                    UrlRouter.with(context).url(url).start()
                } else {
                    DefaultPageRouter.open(context)
                }
            }

        }

        @JvmStatic
        fun setNeedsPushSetting(proxy: LogisticsPushProxy, needsPushSetting: Boolean) {
            proxy.needsPushSetting = needsPushSetting
        }
    }

    private var orderId: String? = null
    /**
     * Starts false; changed by PushContentCallback or setNeedsPushSetting and read by
     * openPushSettings.
     */
    private var needsPushSetting = false

    /**
     * 物流推送
     */
    class PushContentCallback constructor(private val proxy: LogisticsPushProxy) :
        RequestCallbacks.RequestCallback2 {

        override fun onFailure(code: Int, msg: String?) {

        }

        override fun onSuccess(result: Any?) {
            // A null or empty result leaves the flag unchanged.
            val pushModels = result as List<PushContentModel?>?
            if (pushModels.isNullOrEmpty()) {
                return
            }

            pushModels.forEach {
                // Because forEach is inlined, this return leaves onSuccess itself. Only the first
                // non-null entry with catId "4" counts, and its isHasOpen is inverted into the
                // flag.
                if (it != null && (it.catId == "4")) {
                    proxy.needsPushSetting = !it.isHasOpen
                    return
                }
            }
        }
    }

    class DialogActionListener constructor(
        private val proxy: LogisticsPushProxy,
        private val dialog: ActionDialog,
        private val activity: FragmentActivity
    ) : LogisticsDialogView.LogisticsDialogListener {
        /**
         * Counts this close toward the close limit and moves the not-show count past the multiple.
         * With limit 3, count 3 becomes 4, so the next two checks skip and count 6 shows.
         */
        override fun onClose() {
            PreferenceUtils.saveInt(
                "com.kaoka.modules.order_logistics_dialog_close_count",
                PreferenceUtils.getInt("com.kaoka.modules.order_logistics_dialog_close_count", 0) + 1
            )

            PreferenceUtils.saveInt(
                "com.kaoka.modules.order_logistics_dialog_not_show_count",
                PreferenceUtils.getInt("com.kaoka.modules.order_logistics_dialog_not_show_count", 0) + 1
            )

            dialog.dismiss()
            activity.finish()
            LogisticsNavigator.onDialogClosed(activity, getOrderId(proxy))
        }

        /**
         * Leaves the counters unchanged, then routes using the activity that was just finished as
         * the context.
         */
        override fun onOpen() {
            dialog.dismiss()
            activity.finish()
            openPushSettings(proxy, activity)
            LogisticsNavigator.onDialogOpened(activity, getOrderId(proxy))
        }
    }


    /**
     * 开启弹窗
     */
    class LogisticsDialogView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) :
        LinearLayout(context, attrs, defStyleAttr) {
        var listener: LogisticsDialogListener? = null

        init {
            initView()

        }


        /**
         * 初始化试图
         */
        private fun initView() {
            inflate(context, R.layout.logistics_dialog_view, this)
            // Taps are forwarded through a safe call, so taps before a listener is assigned are
            // ignored.
            findViewById<Button>(R.id.logisticsDialogViewBtn).setOnClickListener {
                listener?.onOpen()
            }
            findViewById<ImageView>(R.id.logisticsDialogViewCloseImg).setOnClickListener {
                listener?.onClose()
            }
        }


        public interface LogisticsDialogListener {
            public fun onClose()
            public fun onOpen()
        }
    }

}
