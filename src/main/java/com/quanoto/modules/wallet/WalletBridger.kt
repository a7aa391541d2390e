/*
 * Exposes wallet actions to Weex JavaScript pages. Each @JSMethod uses the page instance's context
 * to open a screen, dialog or service, or to start a WalletManager stream. Stream results go to
 * small Consumer classes. The deposit, withdraw and bank card handlers call the page's JSCallback
 * with null on a successful EpayEvent, and the other handlers do nothing. The companion's
 * sCallBack is the one piece of shared state: balanceDetail sets it and getCallBack reads it.
 */
package com.quanoto.modules.wallet

import android.annotation.SuppressLint
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.quanoto.base.service.IPayService
import account.ServiceRegistry
import app.customer.CustomerServiceEntrance
import com.quanoto.base.util.ObjectUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.wallet.balance.BalanceDetailActivity
import com.quanoto.modules.wallet.balance.BalanceModel
import com.quanoto.modules.wallet.home.CognizeDialogView
import com.quanoto.modules.wallet.home.HomeCognizeModel
import com.netease.epay.sdk.base.event.EpayEvent

import io.reactivex.functions.Consumer

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import org.json.JSONException

class WalletBridger : WXModule() {

    companion object {
        /**
         * Static, so one slot is shared by all bridge instances. Each successful balanceDetail
         * call overwrites it, and nothing here clears it.
         */
        @JvmField
        var sCallBack: JSCallback? = null

        fun getCallBack(): JSCallback? {
            return sCallBack
        }
    }

    @JSMethod
    fun customerService(json: JSONObject?, callback: JSCallback) {
        ServiceRegistry.getService(CustomerServiceEntrance::class.java).createCardBuilder(mWXSDKInstance.context).setFrom(19).launch()
    }

    @JSMethod
    fun creditEntry(json: JSONObject?, callback: JSCallback) {
        ServiceRegistry.getService(IPayService::class.java).openCreditEntry(mWXSDKInstance.context)
    }

    @JSMethod
    fun homeNameMask(json: JSONObject?) {
        // Round-trips the fastjson object through a string into HomeCognizeModel. A null argument
        // or a null model returns before any dialog is built.
        json ?: return
        val jsonString = JsonUtils.toJSONString(json)
        val cognize = JsonUtils.parseObject<HomeCognizeModel>(jsonString, HomeCognizeModel::class.java)
        cognize ?: return

        val dialogView = CognizeDialogView(mWXSDKInstance.context, name = cognize.name)
        val dialog = DialogUtils.createDialog(mWXSDKInstance.context, null, dialogView)

        // Set after the dialog exists so onClose can dismiss it. The rule click opens cognize.link
        // and leaves the dialog showing.
        dialogView.listener = object : CognizeDialogView.CognizeDialogListener {
            override fun onRuleClick() {
                Router.with(mWXSDKInstance.context).url(cognize.link).start()
            }

            override fun onClose() {
                dialog.dismiss()
            }
        }

        // With the close button hidden and outside touches not cancelling, the view's onClose is
        // what dismisses the dialog here.
        dialog.closeButton.visibility = View.GONE
        dialog.setTouchOutsideCancelable(false)
        dialog.show()
    }

    @JSMethod
    fun balanceDetail(json: JSONObject?, callback: JSCallback) {
        // The callback is stored only when the model parses, and before the screen starts, so it
        // is already in place once BalanceDetailActivity opens. Null json does nothing.
        json?.let {
            val jsonString = JsonUtils.toJSONString(json)
            val balanceModel = JsonUtils.parseObject<BalanceModel>(jsonString, BalanceModel::class.java)
            if(balanceModel != null) {
                sCallBack = callback
                Router.with(mWXSDKInstance.context)
                        .target(BalanceDetailActivity::class.java)
                        .putExtra("ARGS_BALANCE_DETAIL", balanceModel)
                        .start()
            }
        }
    }

    @JSMethod
    @SuppressLint("CheckResult")
    fun settings() {
        // Subscribe's Disposable is dropped, which CheckResult lint would flag. Both handlers are
        // shared no-op instances.
        WalletManager.instance.settings(mWXSDKInstance.context)
                .subscribe(SettingsSuccessHandler.instance, SettingsErrorHandler.instance)
    }

    @JSMethod
    @SuppressLint("CheckResult")
    fun deposit(json: JSONObject?, callback: JSCallback) {
        // Only a successful EpayEvent reaches the page's callback. Failed events and stream errors
        // never call it.
        WalletManager.instance.deposit(mWXSDKInstance.context)
                .subscribe(DepositCallbackHandler(callback), DepositErrorHandler.instance)
    }

    @JSMethod
    @SuppressLint("CheckResult")
    fun withdraw(json: JSONObject?, callback: JSCallback) {
        WalletManager.instance.withdraw(mWXSDKInstance.context)
                .subscribe(WithdrawCallbackHandler(callback), WithdrawErrorHandler.instance)
    }

    @JSMethod
    @SuppressLint("CheckResult")
    fun balanceList() {
        WalletManager.instance.balanceList(mWXSDKInstance.context)
                .subscribe(BalanceListSuccessHandler.instance, BalanceListErrorHandler.instance)
        // The launcher call runs right after subscribing, without waiting for the stream to emit.
        WalletLauncher.handleBalanceList(mWXSDKInstance.context)
    }

    @JSMethod
    @SuppressLint("CheckResult")
    fun bankCardManage(json: JSONObject?, callback: JSCallback) {
        // A non-empty argument is wrapped under bcAdvertInfo, so {"a":1} becomes
        // {"bcAdvertInfo":{"a":1}}. An empty argument, or org.json failing to parse the string,
        // passes null.
        val bundle = if (ObjectUtils.isNotEmpty(json)) {
            val jsonString = JsonUtils.toJSONString(json)
            try {
                org.json.JSONObject().apply {
                    put("bcAdvertInfo", org.json.JSONObject(jsonString))
                }
            } catch (e: JSONException) {
                null
            }
        } else {
            null
        }
        WalletManager.instance.bankCardManage(mWXSDKInstance.context, bundle)
                .subscribe(BankCardCallbackHandler(callback), BankCardErrorHandler.instance)
    }

    @JSMethod
    @SuppressLint("CheckResult")
    fun billList() {
        WalletManager.instance.billList(mWXSDKInstance.context)
                .subscribe(BillListSuccessHandler.instance, BillListErrorHandler.instance)
    }

    /**
     * Calls back with null only when isSucc is true. The withdraw and bank card handlers below
     * follow the same rule.
     */
    private class DepositCallbackHandler(private val callback: JSCallback) : Consumer<EpayEvent> {
        override fun accept(t: EpayEvent) {
            if (t.isSucc) {
                callback.invoke(null)
            }
        }
    }

    /**
     * Typed Consumer<Any>, so it fits subscribe's Consumer<? super Throwable> error slot. The
     * stateless singleton is shared by every call and discards errors.
     */
    private class DepositErrorHandler : Consumer<Any> {
        companion object {
            val instance = DepositErrorHandler()
        }

        override fun accept(t: Any) {

        }
    }

    private class WithdrawCallbackHandler(private val callback: JSCallback) : Consumer<EpayEvent> {
        override fun accept(t: EpayEvent) {
            if (t.isSucc) {
                callback.invoke(null)
            }
        }
    }

    private class WithdrawErrorHandler : Consumer<Any> {
        companion object {
            val instance = WithdrawErrorHandler()
        }

        override fun accept(t: Any) {

        }
    }

    /**
     * Success handlers are also Consumer<Any>, so they accept whatever the stream emits and ignore
     * it.
     */
    private class BalanceListSuccessHandler : Consumer<Any> {
        companion object {
            val instance = BalanceListSuccessHandler()
        }

        override fun accept(t: Any) {

        }
    }

    private class BalanceListErrorHandler : Consumer<Any> {
        companion object {
            val instance = BalanceListErrorHandler()
        }

        override fun accept(t: Any) {

        }
    }

    private class BankCardCallbackHandler(private val callback: JSCallback) : Consumer<EpayEvent> {
        override fun accept(t: EpayEvent) {
            if (t.isSucc) {
                callback.invoke(null)
            }
        }
    }

    private class BankCardErrorHandler : Consumer<Any> {
        companion object {
            val instance = BankCardErrorHandler()
        }

        override fun accept(t: Any) {

        }
    }

    private class BillListSuccessHandler : Consumer<Any> {
        companion object {
            val instance = BillListSuccessHandler()
        }

        override fun accept(t: Any) {

        }
    }

    private class BillListErrorHandler : Consumer<Any> {
        companion object {
            val instance = BillListErrorHandler()
        }

        override fun accept(t: Any) {

        }
    }

    private class SettingsSuccessHandler : Consumer<Any> {
        companion object {
            val instance = SettingsSuccessHandler()
        }

        override fun accept(t: Any) {

        }
    }

    private class SettingsErrorHandler : Consumer<Any> {
        companion object {
            val instance = SettingsErrorHandler()
        }

        override fun accept(t: Any) {

        }
    }

    @JSMethod
    @SuppressLint("CheckResult")
    fun verifyCompensate(json: JSONObject?, callback: JSCallback) {
        // Unlike the other actions, nothing is subscribed here: the JS callback and the false flag
        // go straight to confirmCompensate.
        WalletManager.instance.confirmCompensate(mWXSDKInstance.context, false, callback)
    }
}
