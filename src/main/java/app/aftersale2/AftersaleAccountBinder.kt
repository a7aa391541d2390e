/*
 * Binds a partner account for after-sale compensation. A dialog's confirm action starts a login
 * through AccountService, and the login result reaches handleAuthResult, which posts the auth code
 * to a gateway bind endpoint. The response is parsed into a JSONObject and reported as an
 * AfterSaleEvent on the default EventBus. Listeners receive optType 4 only when the response's
 * invokeSuccess is true. A failed login, a request error or an unsuccessful response each post
 * optType 5, and any server message is shown as a toast first.
 */
package app.aftersale2

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import account.AccountService
import account.ServiceRegistry

import app.dialog.DialogFactory2
import app.util.ToastUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.aftersale.AfterSaleEvent
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.net.QuanotoRequestEngine

import de.greenrobot.event.EventBus

/**
 * 售后账户绑定逻辑
 */
object AftersaleAccountBinder {

    @JvmStatic
    fun showUnbindDialog(context: Context, partner: String?, nick: String?) {
        DialogFactory2.createCommonDialog2(context, partner, nick, null, "", "去绑定")
            .withCancel()
            .setConfirmAction {
                bindAlipayAccount(context)
            }
            .show()
    }

    @JvmStatic
    fun bindAlipayAccount(context: Context) {
        val accountService = ServiceRegistry.getService(AccountService::class.java)
        // The cast throws unless the given context is an Activity. Only the success flag and the
        // info map reach handleAuthResult, and the first two callback values are ignored.
        accountService.requestLogin(context as Activity) { _, _, success, info ->
            handleAuthResult(success, info)
        }
    }

    @JvmStatic
    fun handleAuthResult(success: Boolean, info: Map<*, *>?) {
        if (success) {
            val partnerMap = JSONObject()
            partnerMap["partnerType"] = 1
            partnerMap["partnerPlatformId"] = "YOUR_PARTNER_PLATFORM_ID"
            // A null info map does not stop the request, and the auth code is then sent as null.
            partnerMap["partnerAuthCode"] = info?.get("auth_code")
            partnerMap["bizIdentity"] = "TRANSFER_COMPENSATION_BIND_ACCOUNT"

            val body = JSONObject()
            // The partner fields are nested one level down, so the posted body has the shape
            // {"bindParam": {partnerType, partnerPlatformId, partnerAuthCode, bizIdentity}}.
            body["bindParam"] = partnerMap

            val builder = QuanotoRequestEngine()
            val requestBuilder = RequestBuilder<JSONObject>()
                .setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/user/partnerAccount/bind")
                .setBody(body)
                .setParser(BindResponseParser())
                .setCallback(BindResponseCallback())
            builder.post(requestBuilder)
        } else {
            val afterSaleEvent = AfterSaleEvent()
            afterSaleEvent.optType = 5
            EventBus.getDefault().post(afterSaleEvent)
        }
    }

    private class BindResponseParser : JsonResponseParser<JSONObject>() {
        override fun onSimpleParse(json: String): JSONObject {
            return JSON.parseObject(json)
        }
    }

    private class BindResponseCallback : QuanotoRequestEngine.ResponseCallback<JSONObject> {
        override fun onError(errCode: Int, errMsg: String?, params: Any?) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showTextToast(errMsg ?: return)
            }
            val afterSaleEvent = AfterSaleEvent()
            afterSaleEvent.optType = 5
            EventBus.getDefault().post(afterSaleEvent)
        }

        override fun onSuccess2(t: JSONObject?) {
            val afterSaleEvent = AfterSaleEvent()
            // A null body or a missing or false invokeSuccess counts as failure. For example,
            // {"invokeSuccess":false,"message":"x"} shows the toast "x" and then posts optType 5.
            if (t?.getBoolean("invokeSuccess") == true) {
                afterSaleEvent.optType = 4
            } else {
                afterSaleEvent.optType = 5
                val errMsg = t?.getString("message")
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showTextToast(errMsg ?: return)
                }
            }
            EventBus.getDefault().post(afterSaleEvent)
        }
    }
}
