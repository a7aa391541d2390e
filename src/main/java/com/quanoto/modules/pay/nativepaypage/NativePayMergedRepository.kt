/*
 * Builds and sends the native pay page's cashier, promotion, account and pay-submit requests, and
 * turns each reply into observable page models. Every request method follows one path: it builds
 * an encrypted, secure POST ApiRequest, points it at hkDomain when asked, assembles parameters,
 * and runs PassThroughUseCase in the caller's coroutine scope. The three methods that return
 * NativePayMTopModel then map each emitted ApiResult by status. On success they parse the raw JSON
 * `result` string into resultModel. On error they fill in code, message and succeeded. Any other
 * status emits null, and both final cases copy the response header's trace id onto the model.
 */
package com.quanoto.modules.pay.nativepaypage

import android.net.Uri
import androidx.lifecycle.map
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.interactor.ApiRepository
import com.quanoto.interactor.ApiRequest
import com.quanoto.interactor.ApiResult
import com.quanoto.interactor.PassThroughUseCase
import com.quanoto.interactor.Status
import app.startup.AppInfo2
import router.IntentUtils
import app.util.AppContextHolder
import com.quanoto.app.EnvUtils
import kotlinx.coroutines.CoroutineScope

// H5 API host for the current environment; only the pre-release environment uses its own host
val hkDomain by lazy {
    // Because this is lazy, the environment is read once, on first access, and a later environment
    // switch does not change the host.
    when (EnvUtils.getEnvType()) {
        EnvUtils.EnvType.PRE -> "pre-h5api.shop.example"
        else -> "h5api.shop.example"
    }
}

/**
 * Holds no state of its own, and each call creates a new request and use case, so calls share only
 * hkDomain.
 */
object NativePayMergedRepository {

    /**
     * 确认使用支付方式
     *
     * @param viewModelScope viewModelScope
     * @param useHkDomain 是否使用HK的域名
     */
    fun confirmSelectPayOption(viewModelScope: CoroutineScope,
                               cashierOrderNo: String?, url: String?, useHkDomain: Boolean
    ) = run {
        // With useHkDomain false, setHost is skipped and the builder's own host setting is left
        // untouched.
        val request = ApiRequest.Builder("mtop.cashierplatform.raw.confirmSelectPayOption", "1.0")
                .setSecure(true).setPost(true).setEncrypted(true).run {
                    if (useHkDomain) {
                        setHost(hkDomain)
                    }
                    build()
                }
        // The option list holds one JSON string. For a url "X" it becomes
        // ["{\"selectedPayOptionCode\":\"X\"}"], and a null url gives a null code inside that
        // string.
        val params = mapOf("cashierOrderNo" to cashierOrderNo,
                "selectedPayOptionList" to listOf( JSON.toJSONString(mapOf("selectedPayOptionCode" to url))))
        // A class literal cannot carry the type argument, so the raw class is cast. The typed
        // payload is filled in by hand below from the `result` string.
        PassThroughUseCase(
                ApiRepository("default", request,
                        NativePayMTopModel::class.java as Class<NativePayMTopModel<CashierPageRenderVOMerged>>)
        ).execute(params, viewModelScope).map {
            (it.data ?: NativePayMTopModel<CashierPageRenderVOMerged>()).run {
                when (it.status) {
                    Status.SUCCESS -> {
                        this.apply {
                            result?.let {
                                this.resultModel = JSON.parseObject(it, CashierPageRenderVOMerged::class.java)
                            }
                            // Here `it` is the ApiResult again, not the string of the let block
                            // above.
                            this.traceId = it.readTraceId()
                        }
                    }
                    Status.ERROR -> {
                        this.apply {
                            // Values from the body win, and ApiResult's errCode and message only
                            // fill gaps. For example, a null body gives responseCode = errCode and
                            // succeeded = "false", so isSuccess() returns false.
                            this.responseCode = responseCode ?: it.errCode
                            this.responseMessage = responseMessage ?: it.message
                            this.succeeded = succeeded ?: "false"
                            this.traceId = it.readTraceId()
                        }
                    }
                    else -> {
                        // LOADING and any other status emit null, so observers receive null before
                        // the final model.
                        null
                    }
                }
            }
        }
    }

    /**
     * 公共参数。
     */
    fun buildCommonParams(): Map<String, Any?> = mapOf("payEntrance" to "QUANOTO_APP",
            "deviceId" to AppInfo2.getUtdid(AppContextHolder.context),
            "appVersion" to AppInfo2.getChannelVersion()
    )

    /**
     * 收单结果聚合
     *
     * @param useHkDomain 是否使用HK的域名
     */
    fun postCashierConsult(viewModelScope: CoroutineScope,
                           url: String?, antCheckLaterPeriod: Int? ,
                           useHkDomain: Boolean ,
                           requestSource:Int?
    ) = run {
        val request = ApiRequest.Builder("mtop.cashierplatform.raw.postCashierConsult", "1.0")
                .setSecure(true).setPost(true).setEncrypted(true)
                .run {
                    if (useHkDomain) {
                        setHost(hkDomain)
                    }
                    build()
                }

        // antCheckLaterPeriod is added only when non-null, whereas requestSource is always put,
        // even as null.
        val deviceExtParams = buildCommonParams().toMutableMap()
        antCheckLaterPeriod?.apply {
            deviceExtParams["antCheckLaterPeriod"] = this
        }
        deviceExtParams["requestSource"] = requestSource

        // payEntrance appears both here at top level and inside deviceExtParams.
        val params = mutableMapOf<String, Any?>(
                "payEntrance" to "QUANOTO_APP",
                "deviceExtParams" to deviceExtParams,
                "redirectUrl" to url
        )
        // redirectUrl 的查询参数也一并作为请求参数
        url?.apply {
            // putAll overwrites keys of the same name, so a query like ?payEntrance=X replaces the
            // value set above. A null url skips parsing entirely.
            val map = IntentUtils.parseQueryParams(Uri.parse(url))
            params.putAll(map)
        }

        PassThroughUseCase(
                ApiRepository("default", request,
                        NativePayMTopModel::class.java as Class<NativePayMTopModel<CashierPageRenderVOMerged>>)
        ).execute(params, viewModelScope).map {
            (it.data ?: NativePayMTopModel<CashierPageRenderVOMerged>()).run {
                // This uses the same status mapping as confirmSelectPayOption, with the same null
                // emission for non-final statuses.
                when (it.status) {
                    Status.SUCCESS -> {
                        this.apply {
                            result?.let {
                                this.resultModel = JSON.parseObject(it, CashierPageRenderVOMerged::class.java)
                            }
                            this.traceId = it.readTraceId()
                        }
                    }
                    Status.ERROR -> {
                        this.apply {
                            this.responseCode = responseCode ?: it.errCode
                            this.responseMessage = responseMessage ?: it.message
                            this.succeeded = succeeded ?: "false"
                            this.traceId = it.readTraceId()
                        }
                    }
                    else -> {
                        null
                    }
                }
            }
        }
    }


    //请求原生营销。
    fun requestPromotion(viewModelScope: CoroutineScope,
                         url: String?, antCheckLaterPeriod: Int? ,
                         useHkDomain: Boolean, requestSource: Int?
    ) = run {
        val request = ApiRequest.Builder("mtop.fc.promotion.pay.queryPayPromotionInfo", "1.0")
                .setSecure(true).setPost(true).setEncrypted(true)
                .run {
                    if (useHkDomain) {
                        setHost(hkDomain)
                    }
                    build()
                }

        val deviceExtParams = buildCommonParams().toMutableMap()
        antCheckLaterPeriod?.apply {
            deviceExtParams["antCheckLaterPeriod"] = this
        }
        deviceExtParams["requestSource"] = requestSource
        // The parameters are built exactly as in postCashierConsult, including the query-parameter
        // merge below.
        val params = mutableMapOf<String, Any?>(
                "payEntrance" to "QUANOTO_APP",
                "deviceExtParams" to deviceExtParams,
                "redirectUrl" to url
        )
        url?.apply {
            val map = IntentUtils.parseQueryParams(Uri.parse(url))
            params.putAll(map)
        }

        // Promotion replies are used as the body arrives, with no parsing of a nested result
        // string and no trace id.
        PassThroughUseCase(
                ApiRepository("default", request, QuanotoPromotionModel::class.java)
        ).execute(params, viewModelScope).map {
            (it.data ?: QuanotoPromotionModel()).run {
                when (it.status) {
                    Status.SUCCESS -> {
                        this
                    }
                    Status.ERROR -> {//失败时返回空的营销数据
                        QuanotoPromotionModel()
                    }
                    // Only LOADING emits null. Every other non-success status becomes an empty
                    // model, so the page gets a usable promotion object once the call ends.
                    Status.LOADING->{
                        null
                    }
                    else -> {
                        QuanotoPromotionModel()
                    }
                }
            }
        }
    }

    /**
     * 根据订单号查询用户账号
     */
    fun queryUserNum(viewModelScope: CoroutineScope,
                     gOrderIdL: String?,
                     useHkDomain: Boolean) = run {
        val request = ApiRequest.Builder("mtop.quanoto.pay.user.num.query", "1.0")
                .setSecure(true).setPost(true).setEncrypted(true).run {
                    if (useHkDomain) {
                        setHost(hkDomain)
                    }
                    build()
                }
        val params = mapOf("gorderId" to gOrderIdL,
                "payOption" to "CHINA_PAY"
        )
        // The result is returned unmapped, so callers observe the raw ApiResult stream with a
        // JSONObject body and handle statuses themselves.
        PassThroughUseCase(
                ApiRepository("default", request, JSONObject::class.java)
        ).execute(params, viewModelScope)
    }

    /**
     * 提交确认付款
     * @param payScene 付款场景
     */
    fun submitPay(viewModelScope: CoroutineScope,
                  cashierOrderNo: String?,
                  antCheckLaterPeriod: Int? ,
                  actualPayAmount: Long? ,
                  actualPayCurrency: String? ,
                  payToolVOList: String? ,
                  subUserId: String? ,
                  payScene: Int? ,
                  useHkDomain: Boolean) = run {
        val request = ApiRequest.Builder("mtop.cashierplatform.raw.submitpay", "1.0")
                .setSecure(true).setPost(true).setEncrypted(true).run {
                    if (useHkDomain) {
                        setHost(hkDomain)
                    }
                    build()
                }
        // payExtParams is created mutable so the scene-dependent keys below can be added after the
        // map is built. The cast that follows relies on this.
        val params = mutableMapOf("cashierOrderNo" to cashierOrderNo,
                //额外参数
                "payExtParams" to mutableMapOf(
                        "payEntrance" to "QUANOTO_APP"
                        ),
                "actualPayAmount" to actualPayAmount,
                "actualPayCurrency" to actualPayCurrency,
                "payToolPayVOList" to payToolVOList,
                "payEntrance" to "QUANOTO_APP",
                "deviceExtParams" to buildCommonParams())
        (params["payExtParams"] as MutableMap<String, Any>).apply {
            // antCheckLaterPeriod is sent only when it is positive and payScene is 91. For
            // example, a period of 3 with scene 91 adds it, while the same period with scene 90,
            // or a period of 0, does not.
            if (antCheckLaterPeriod!=null &&
                    antCheckLaterPeriod > 0 &&
                    payScene?.equals(91) == true) {
                this["antCheckLaterPeriod"] = antCheckLaterPeriod
            }
            // userNum is sent only for payScene 90 with a non-null subUserId. Since the scenes
            // differ, the two optional keys never appear together.
            if (subUserId  !=null &&
                    payScene?.equals(90) == true) {
                this["userNum"] = subUserId
            }
        }
        PassThroughUseCase(
                ApiRepository("default", request,
                        NativePayMTopModel::class.java as Class<NativePayMTopModel<FetchPayUrlRespData>>)
        ).execute(params, viewModelScope).map {
            (it.data ?: NativePayMTopModel<FetchPayUrlRespData>()).run {
                // This is the same status mapping as the cashier calls, except that `result` is
                // parsed into FetchPayUrlRespData.
                when (it.status) {
                    Status.SUCCESS -> {
                        this.apply {
                            result?.let {
                                this.resultModel = JSON.parseObject(it, FetchPayUrlRespData::class.java)
                            }
                            this.traceId = it.readTraceId()
                        }
                    }
                    Status.ERROR -> {
                        this.apply {
                            this.responseCode = responseCode ?: it.errCode
                            this.responseMessage = responseMessage ?: it.message
                            this.succeeded = succeeded ?: "false"
                            this.traceId = it.readTraceId()
                        }
                    }
                    else -> {
                        null
                    }
                }
            }
        }
    }

    /**
     * Takes the first value of the trace-id header and falls back to an empty string when the
     * response, its headers or that header is null.
     */
    private fun ApiResult<*>.readTraceId(): String {
        return this.realResponse?.headers?.get("EagleEye-TraceId")?.get(0) ?: ""
    }
}
