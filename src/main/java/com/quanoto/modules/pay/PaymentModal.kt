package com.quanoto.modules.pay

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.event.OrderEvent
import com.quanoto.modules.pay.model.SubmitOrderResp
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import account.ServiceRegistry
import lib.app.base.service.UserService
import com.quanoto.base.util.json.JsonUtils
import lib.app.core.router.interceptor.Interceptor
import lib.app.core.router.interceptor.Response
import lib.app.core.router.dispatch.MessageDispatcher
import lib.app.module.pay.PayConstants

/**
 * Weex module exposed to JS for the payment flow; openH5WhenFinish carries state from
 * startSuccessPage into the broadcast sent on activity destroy.
 */
class PaymentModal : WXModule() {
    private val PAY_INFO = "payInfo"
    /**
     * Set to true only by the interceptor in startSuccessPage, after the H5 route has proceeded;
     * reported as the "openH5" extra on destroy.
     */
    @JvmField
    var openH5WhenFinish: Boolean = false

    @JSMethod
    fun startSuccess(payResult: JSONObject, callback: JSCallback) {
    }

    @JSMethod
    fun startOrderDetailPage(payResult: JSONObject, callback: JSCallback) {
        // The parse result may be null, in which case gorder_id is put as null.
        val submitOrderResp = JsonUtils.parse(payResult.toString(), SubmitOrderResp::class.java) as SubmitOrderResp?
        val router = MessageDispatcher.router(mWXSDKInstance.context).forPage("orderDetailPage")
        router.put("gorder_id", submitOrderResp?.gorderId)
        router.start()

    }

    @JSMethod
    fun startSuccessPage(payResult: JSONObject, callback: JSCallback) {
        val activity = getActivity()
        // The launch model comes from the hosting activity's intent; it is null when the module's
        // context is not an Activity.
        val launchPaymentModel = activity?.intent?.getSerializableExtra("launchPaymentModel")

        payResult.apply {
            // All flags are read from the nested "payResult" object, not from the top level of the
            // argument.
            val hasVipGoods = getJSONObject("payResult").getInteger("hasVipGoods")
            val resultVersion = getJSONObject("payResult").getInteger("version")
            // gOrderId falls back to an empty string when the launch extra is not a
            // SubmitOrderResp.
            val gOrderId = if (launchPaymentModel is SubmitOrderResp) {
                launchPaymentModel.gorderId
            } else ""

            val displayType = getJSONObject("payResult").getInteger("payResultDisplayType")
            val h5Link = getJSONObject("payResult").getString("payResultPageH5Link")

            // A null hasVipGoods compares unequal to 1, so the user refresh is skipped.
            if (hasVipGoods == 1) {
                ServiceRegistry.getService(UserService::class.java).refresh()
            }
            // Version 3 takes precedence: the activity is finished and displayType is never
            // consulted.
            if (resultVersion == 3) {
                OrderEvent.refreshOrderStatus(gOrderId, 12)
                activity?.finish()
                return
            }
            // When neither branch matches, nothing is opened and the activity stays open.
            if (displayType == 1) {
                OrderEvent.refreshOrderStatus(gOrderId, 12)
                val router = MessageDispatcher.router(activity).open(h5Link)
                router.intercept(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val processValue = chain.proceed(chain.request())
                        // Set only after proceed returns, so the flag reflects a route that went
                        // through the chain.
                        this@PaymentModal.openH5WhenFinish = true
                        return processValue
                    }
                })
                router.put("send_broadcast_on_finish", true)
                router.start()
                // Finished after start(), so onActivityDestroy runs with openH5WhenFinish already
                // set if the route proceeded.
                activity?.finish()
            }
        }
    }

    /**
     * Sent before super.onActivityDestroy() while the activity and its intent are still usable.
     */
    override fun onActivityDestroy() {
        val activity = getActivity()
        val launchPaymentModel = activity?.intent?.getSerializableExtra("launchPaymentModel") as? SubmitOrderResp
        // The result broadcast is sent only for launches whose model has h5Page true.
        if (launchPaymentModel?.h5Page == true) {
            val intent = Intent()
            intent.putExtra("payState", PayConstants.STATE_DONE)
            intent.putExtra("orderResult", true)
            intent.putExtra("gOrderId", launchPaymentModel.gorderId)
            intent.putExtra("openH5", openH5WhenFinish)
            intent.action = "com.quanoto.pay.result"
            // Limiting the broadcast to this app's package keeps other apps from receiving it.
            intent.`package` = activity?.packageName
            activity?.sendBroadcast(intent)
        }

        super.onActivityDestroy()
    }

    @JSMethod
    fun changeIdentifyName(isNeedPhoneVerify: JSONObject, callback: JSCallback) {
        val router = MessageDispatcher.router(mWXSDKInstance.context).open("http://m.shop.example/app/idverify.html")
        router.put("fromSource", 1)
        router.put("gorderId", isNeedPhoneVerify.getString("gorderId"))
        router.put("phoneSwitch", isNeedPhoneVerify.getIntValue("needPhoneNoLevel"))
        // The JS callback fires when the opened page returns a result.
        router.onResult(ActivityResultCallback(callback))
    }

    fun getActivity(): Activity? {
        // Returns null for a non-Activity context, such as an application context.
        return if (mWXSDKInstance?.context is Activity) mWXSDKInstance?.context as Activity else null
    }

    fun constructor() {}
}
