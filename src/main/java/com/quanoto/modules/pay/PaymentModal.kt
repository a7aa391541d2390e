/*
 * Weex module for the JavaScript side of the payment flow: it routes to the order detail, payment
 * result and identity-verification pages. startSuccessPage reads the nested payResult object, may
 * refresh user info and order status, and may open an H5 result page before closing the hosting
 * activity, storing whether that route started in openH5WhenFinish. onActivityDestroy later
 * reports that flag in a broadcast, so the flag is only true if startSuccessPage ran first. Both
 * read the launch model from the same intent extra.
 */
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
import account.AccountService
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.pay.manager.PayManager

class PaymentModal : WXModule() {
    private val PAY_INFO = "payInfo"
    /**
     * Set in startSuccessPage to whether the H5 route went through; reported as the "openH5" extra
     * on destroy.
     */
    @JvmField
    var openH5WhenFinish: Boolean = false

    @JSMethod
    fun startSuccess(payResult: JSONObject, callback: JSCallback) {
    }

    @JSMethod
    fun startOrderDetailPage(payResult: JSONObject, callback: JSCallback) {
        // payResult is serialized and reparsed as SubmitOrderResp; when parsing yields null,
        // gorder_id is given null.
        val submitOrderResp = JsonUtils.parse(payResult.toString(), SubmitOrderResp::class.java) as SubmitOrderResp?
        val router = Router.with(mWXSDKInstance.context).page("orderDetailPage")
        router.put("gorder_id", submitOrderResp?.gorderId)
        router.start()

    }

    @JSMethod
    fun startSuccessPage(payResult: JSONObject, callback: JSCallback) {
        val activity = getActivity()
        // Null when the context is not an Activity or the intent lacks the extra.
        val launchPaymentModel = activity?.intent?.getSerializableExtra("launchPaymentModel")

        payResult.apply {
            val hasVipGoods = getJSONObject("payResult").getInteger("hasVipGoods")
            val resultVersion = getJSONObject("payResult").getInteger("version")
            // Any launch model that is not a SubmitOrderResp, including null, gives an empty order
            // id.
            val gOrderId = if (launchPaymentModel is SubmitOrderResp) {
                launchPaymentModel.gorderId
            } else ""

            val displayType = getJSONObject("payResult").getInteger("payResultDisplayType")
            val h5Link = getJSONObject("payResult").getString("payResultPageH5Link")

            // Integer fields read as null when absent, and null never equals 1 or 3, so a missing
            // field skips its branch.
            if (hasVipGoods == 1) {
                ServiceRegistry.getService(AccountService::class.java).refreshUserInfo()
            }
            // Version 3 returns here, so its displayType is never acted on.
            if (resultVersion == 3) {
                OrderEvent.refreshOrderStatus(gOrderId, 12)
                activity?.finish()
                return
            }
            // Any other displayType leaves the activity open and the flag false.
            if (displayType == 1) {
                OrderEvent.refreshOrderStatus(gOrderId, 12)
                val router = Router.with(activity).url(h5Link)
                router.put("send_broadcast_on_finish", true)
                // Set when the H5 route went through, so the flag reflects a page that opened.
                this@PaymentModal.openH5WhenFinish = router.start()
                activity?.finish()
            }
        }
    }

    override fun onActivityDestroy() {
        val activity = getActivity()
        val launchPaymentModel = activity?.intent?.getSerializableExtra("launchPaymentModel") as? SubmitOrderResp
        // Broadcasts only for a SubmitOrderResp launch model with h5Page true; setting the package
        // limits delivery to receivers in this app.
        if (launchPaymentModel?.h5Page == true) {
            val intent = Intent()
            intent.putExtra("payState", PayManager.PAY_STATE_PAID)
            intent.putExtra("orderResult", true)
            intent.putExtra("gOrderId", launchPaymentModel.gorderId)
            intent.putExtra("openH5", openH5WhenFinish)
            intent.action = "com.quanoto.pay.result"
            intent.`package` = activity?.packageName
            activity?.sendBroadcast(intent)
        }

        super.onActivityDestroy()
    }

    /**
     * The callback gets 1 when the verification page returns, through ActivityResultCallback;
     * getIntValue gives 0 when needPhoneNoLevel is absent.
     */
    @JSMethod
    fun changeIdentifyName(isNeedPhoneVerify: JSONObject, callback: JSCallback) {
        val router = Router.with(mWXSDKInstance.context).url("https://m.shop.example/app/idverify.html")
        router.put("fromSource", 1)
        router.put("gorderId", isNeedPhoneVerify.getString("gorderId"))
        router.put("phoneSwitch", isNeedPhoneVerify.getIntValue("needPhoneNoLevel"))
        router.startForResult(ActivityResultCallback(callback))
    }

    /**
     * Null when the instance's context is not an Activity; callers then skip finish and the
     * broadcast through safe calls.
     */
    fun getActivity(): Activity? {
        return if (mWXSDKInstance?.context is Activity) mWXSDKInstance?.context as Activity else null
    }

    fun constructor() {}
}
