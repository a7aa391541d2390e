/*
 * Drives a native cashier page for one submitted order. onOrderSubmitted stores the order response
 * that the getters at the bottom read; reloadPage then fetches the cashier render model and, when
 * the cashier switch is on, a promotion option list, and publishes them through LiveData.
 * selectPayMethod confirms a new choice with the server, and clickPayButton leads through
 * applyForPayment to the pay SDK launched via PayState. The SDK callbacks either query the order
 * pay status or reload the page. The flows share the private fields; cashierRenderData reads the
 * latest model straight from cashierPageLiveData, and almost every step also emits a tracking
 * event built by buildTrackParams.
 */
package com.quanoto.modules.pay.nativepaypage

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.AppContextHolder
import app.cashier.pay.PayWayRenderer
import app.cashier.pay.TrackHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quanoto.interactor.ApiRepository
import com.quanoto.interactor.ApiRequest
import com.quanoto.interactor.PassThroughUseCase
import com.quanoto.interactor.Status
import com.quanoto.modules.pay.PayState
import com.quanoto.modules.pay.model.SubmitOrderResp
import app.dialog.DialogFactory2
import app.log.KLog
import app.shared.PayCashierSwitch
import app.util.ToastUtils
import java.util.ArrayList
import java.util.UUID

class NativePayMergedViewModel : ViewModel(), NativePayActionHandler {

    /**
     * Latest cashier render response, including a failed one on first load; cashierRenderData
     * reads its resultModel, so methods needing render data see null until something is published
     * here.
     */
    private val cashierPageLiveData = MutableLiveData<NativePayMTopModel<CashierPageRenderVOMerged>>()
    /**
     * Bottom bar JSON built by PayWayRenderer; showBlockingError replaces it with error data and
     * updateButtonText edits it in place.
     */
    private val bottomBarLiveData = MutableLiveData<JSONObject>()
    /**
     * Pay URL response; set to null when payment is blocked or the 5522 path skips the request, so
     * observers get an emission with no data.
     */
    private val payRequestLiveData = MutableLiveData<NativePayMTopModel<FetchPayUrlRespData>>()
    private val titleLiveData = MutableLiveData<String>()
    /**
     * Receives {isPaySuccess: true, payResult} only when the status query reports payStatus 1.
     */
    private val paySuccessLiveData = MutableLiveData<JSONObject>()

    /**
     * Set by onOrderSubmitted; until then the order-derived getters and getGorderId return null.
     */
    private var submitOrderResp: SubmitOrderResp? = null
    /**
     * Null until the first successful cashier consult, then 0; requestSource prefers it, so every
     * later reload sends 0 instead of the order's own value.
     */
    private var cachedRequestSource: Int? = null
    /**
     * Set to true only when the pay status query ends in a non-success outcome; otherwise it
     * reaches isPaid and tracking unchanged.
     */
    private var hasPaid = false
    /**
     * Latched once a render result requests automatic submission; read only by tracking.
     */
    private var autoSubmit = false
    /**
     * New random value on each onOrderSubmitted, tagging all tracking events of that page session.
     */
    private var pageUuid: String? = null
    /**
     * Identity string cached from queryUserNum and passed to submitPay; it stays null until that
     * asynchronous lookup has answered.
     */
    private var unionUserIdentity: String? = null
    /**
     * Installment period sent with submitPay; applyRenderData fills it only while null, and
     * selectPayMethod overwrites it only with a parsable integer.
     */
    private var selectedHuabeiPeriod: Int? = null

    /**
     * Overwritten with the default pay way of every applied render model; checkPayMethodSelected
     * treats null or empty as no choice.
     */
    private var selectedPayWayCode: String? = null
    /**
     * Null means promotion options were never loaded; any non-null promotion response sets at
     * least an empty list, which stops further promotion requests.
     */
    private var payOptionList: List<PayOptionMerged>? = null
    /**
     * Stays true until the first onRefresh and is passed to buildRenderData.
     */
    private var isInitialRender: Boolean? = true
    /**
     * Recomputed from the order response and from each applied render model; it selects
     * gatewayHost and is passed to every repository call.
     */
    private var isHkDomain = false

    private fun updateTitle(title: String) {
        titleLiveData.value = title
    }

    /**
     * Reads only the order's own requestSource, not cachedRequestSource, so a reload that sends 0
     * does not change this answer.
     */
    override fun isPlaceOrderRequest(): Boolean {
        val requestSource = submitOrderResp?.requestSource
        return requestSource == 2 || requestSource == 1
    }

    override fun getBackDetentionMessage(): String? {
        return cashierRenderData?.backDetentionMessage()
    }

    /**
     * False while no render data has been published.
     */
    override fun isCountDownOver(): Boolean {
        return cashierRenderData?.isCountDownOver() == true
    }

    override fun hasInconsistentAuth(): Boolean {
        return false
    }

    override fun isPaid(): Boolean {
        return hasPaid
    }

    /**
     * Null before onOrderSubmitted has run.
     */
    override fun isH5Page(): Boolean? {
        return submitOrderResp?.h5Page
    }

    override fun getTitleLiveData(): MutableLiveData<String> {
        return titleLiveData
    }

    override fun getFetchPayUrlLiveData(): MutableLiveData<*> {
        return payRequestLiveData
    }

    override fun getCashierLiveData(): MutableLiveData<*> {
        return cashierPageLiveData
    }

    override fun getBottomBarLiveData(): MutableLiveData<JSONObject> {
        return bottomBarLiveData
    }

    override fun getGorderId(): String? {
        return submitOrderResp?.gorderId
    }

    override fun getPaySuccessLiveData(): MutableLiveData<JSONObject> {
        return paySuccessLiveData
    }

    /**
     * Does nothing for other pay ways or when an identity is already cached; an empty string
     * counts as missing. The response nests a JSON string under "result", which is parsed again to
     * read its "data" field, and non-success emissions are ignored.
     */
    private fun refreshUnionUserIdentity(selectMethodValue: Int, lifecycleOwner: LifecycleOwner) {
        // Pay way 90 needs the user's identity info, fetched once
        if (selectMethodValue == 90) {
            if (unionUserIdentity.isNullOrEmpty()) {
                val data = NativePayMergedRepository.queryUserNum(viewModelScope, getGorderId(), isHkDomain)
                data.observe(lifecycleOwner, FunctionObserver(function = { model ->
                    if (model?.status == Status.SUCCESS) {
                        val result = model.data?.getString("result")
                        result?.let {
                            val dataJson = JSON.parseObject(result)
                            unionUserIdentity = dataJson?.getString("data")
                        }
                    }
                }))
            }
        }
    }

    /**
     * An expired countdown blocks silently, while a missing pay way also shows a toast;
     * clickPayButton picks its tracking reason from the same countdown check.
     */
    private fun checkPayMethodSelected(): Boolean {
        if (isCountDownOver()) {
            return false
        }

        if (selectedPayWayCode.isNullOrEmpty()) {
            ToastUtils.showTextToast("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f\u54e6\uff5e")
            return false
        }
        return true
    }

    override fun onPageStart(context: NativePayWayActivity, lifecycleOwner: LifecycleOwner) {
    }

    /**
     * Reusing the view model for another order resets pageUuid and re-derives the domain from
     * medicineHKDomain, where any non-empty value selects the HK gateway.
     */
    override fun onOrderSubmitted(launchPaymentModel: SubmitOrderResp) {
        submitOrderResp = launchPaymentModel
        isHkDomain = !launchPaymentModel.medicineHKDomain.isNullOrEmpty()
        pageUuid = UUID.randomUUID().toString()
        updateTitle(AppContextHolder.sApplication.getString(R.string.native_pay_title))
    }

    /**
     * Sends gorderId and depositStatus, wrapped under appOrderPayStatusParams, as a secure
     * encrypted POST to the host chosen by isHkDomain.
     */
    override fun queryOrderPayResult(context: NativePayWayActivity, lifecycleOwner: LifecycleOwner) {
        val request = ApiRequest.Builder("/gw/user/order/paystatus/v3811", "1.0").setSecure(true)
            .setPost(true).setEncrypted(true).setHost(gatewayHost).build()

        val paramsMap = mapOf(
            "gorderId" to getGorderId(),
            "depositStatus" to depositStatus
        )

        val params = mapOf(
            "appOrderPayStatusParams" to paramsMap
        )

        val useCase = PassThroughUseCase(ApiRepository("gw", request, JSONObject::class.java))
        val liveData = useCase.execute(params, viewModelScope)
        // LOADING and CACHE emissions are ignored; every other outcome that is not SUCCESS with
        // payStatus 1 shows the blocking error. For example, SUCCESS with payStatus 0 or no
        // payResult also lands in the error branch, since its status is neither LOADING nor CACHE.
        liveData.observe(lifecycleOwner, FunctionObserver(function = { model ->
            val payResult = model?.data?.getJSONObject("payResult")
            if (model?.status == Status.SUCCESS && payResult != null && payResult.getIntValue("payStatus") == 1) {
                KLog.debug(
                    "NativePay", "paystatus",
                    "net success message:${model?.message} errCode:${model?.errCode}"
                )
                val resultMap = mapOf(
                    "isPaySuccess" to true,
                    "payResult" to payResult
                )
                val result = JSON.toJSON(resultMap) as JSONObject
                paySuccessLiveData.value = result
                TrackHelper.trackExposure(
                    context,
                    "paysuccess",
                    "${getPayTypeCode(selectedPayWayCode)}",
                    paramsMap
                )
            } else if (model?.status != Status.LOADING && model?.status != Status.CACHE) {
                KLog.error(
                    "NativePay", "paystatus",
                    "net error message:${model?.message} errCode:${model?.errCode}"
                )
                hasPaid = true
                showBlockingError(
                    "\u52a0\u8f7d\u652f\u4ed8\u7ed3\u679c\u51fa\u4e86\u4e00\u70b9\u5c0f\u95ee\u9898\uff0c\u8bf7\u91cd\u65b0\u52a0\u8f7d~",
                    "paymentReloadResult",
                    "\u7b49\u5f85\u652f\u4ed8\u7ed3\u679c",
                    context.getDynamicContainerHeight()
                )
            }
        }))
    }

    /**
     * Merges the loaded promotion options into the current render model and rebuilds the bottom
     * bar from the current pay way, period and first-render flag; payOptionList may still be null
     * here when the cashier switch is off.
     */
    override fun refreshPayPage() {
        val cashierVO = cashierRenderData
        if (cashierVO == null) {
            ToastUtils.showTextToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u8fdb\u5165\u6536\u94f6\u53f0")
            return
        }
        PayWayRenderer.mergePromotions(cashierVO, payOptionList)
        bottomBarLiveData.value = PayWayRenderer.buildRenderData(cashierVO, selectedPayWayCode, selectedHuabeiPeriod, isInitialRender)
    }

    /**
     * Tracks the tap, starts the identity lookup for the tapped value, then asks the server to
     * confirm the option for the current cashier order and re-renders from its reply.
     */
    override fun selectPayMethod(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        selectMethodValue: String,
        selectedPeriod: String?
    ) {
        val currentSelectMethod = getPayTypeCode(selectMethodValue)
        TrackHelper.trackClick(
            context, "select", "$currentSelectMethod", mapOf(
                "value" to currentSelectMethod,
                "period" to selectedPeriod
            )
        )
        TrackHelper.trackMonitor(
            context,
            "CashierPaymentEventTrack",
            buildTrackParams(
                "SelectPayMethod", mapOf(
                    "chosenMethod" to "$currentSelectMethod",
                    "chosenPeriod" to "$selectedPeriod"
                )
            )
        )

        // Runs before the server confirms, keyed on the tapped value rather than the confirmed
        // default.
        refreshUnionUserIdentity(currentSelectMethod, lifecycleOwner)

        val cashierVO = cashierRenderData
        val liveData = NativePayMergedRepository.confirmSelectPayOption(
            viewModelScope,
            cashierVO?.cashierOrderNo,
            selectMethodValue,
            isHkDomain
        )
        // Null models and successful replies without a resultModel change nothing; only explicit
        // failures toast the server message.
        liveData.observe(lifecycleOwner, FunctionObserver(function = { model ->
            if (model?.isSuccess() == true && model.resultModel != null) {
                // The period is set before applyRenderData so the render default cannot replace
                // it; "6" gives 6, while null or "abc" keeps the previous period.
                selectedHuabeiPeriod = selectedPeriod?.toIntOrNull() ?: selectedHuabeiPeriod
                // The selected pay way becomes whatever default the confirmed model reports, not
                // selectMethodValue itself.
                applyRenderData(model.resultModel!!)
                handleRenderModel(model)

                TrackHelper.trackMonitor(
                    context,
                    "CashierPaymentEventTrack",
                    buildTrackParams("RefreshRequestSuccess", mapOf("traceId" to model.traceId))
                )
            } else if (model != null && !model.isSuccess()) {
                ToastUtils.showTextToast(model.responseMessage)
                TrackHelper.trackMonitor(
                    context,
                    "CashierPaymentEventTrack",
                    buildTrackParams("RefreshRequestFail", mapOf("traceId" to model.traceId))
                )
            }
        }))
    }

    /**
     * Clears the published values and per-order state held by this view model.
     */
    override fun onCleared() {
        super.onCleared()
        cashierPageLiveData.value = null
        bottomBarLiveData.value = null
        payRequestLiveData.value = null
        titleLiveData.value = null
        paySuccessLiveData.value = null

        submitOrderResp = null
        cachedRequestSource = null
        hasPaid = false
        autoSubmit = false
        pageUuid = null
        unionUserIdentity = null
        selectedHuabeiPeriod = null
        selectedPayWayCode = null
    }

    override fun clickPayButton(context: NativePayWayActivity, lifecycleOwner: LifecycleOwner) {
        // The click is tracked before validation, so blocked attempts are counted too.
        TrackHelper.trackMonitor(context, "CashierPaymentEventTrack", buildTrackParams("ClickPayButton", null))

        val cashierData = cashierRenderData
        if (!checkPayMethodSelected()) {
            TrackHelper.trackMonitor(
                context,
                "CashierPaymentEventTrack",
                buildTrackParams(
                    "BlockPayment",
                    mapOf("reason" to (if (cashierData?.isCountDownOver() == true) "COUNTDOWNOVER" else "NOPAYMETHOD"))
                )
            )
            // Emits null so pay-URL observers get an emission even though no request was made.
            payRequestLiveData.value = null
            return
        }
        applyForPayment(context, lifecycleOwner)
    }

    /**
     * Zero-pay orders skip rendering and go straight to the pay status query. Otherwise the
     * promotion and consult requests run side by side, and renderAfterOptionsLoaded makes the page
     * render once both have answered.
     */
    override fun reloadPage(
        context: NativePayWayActivity,
        lifecycleOwner: LifecycleOwner,
        isRefresh: Boolean,
        reloadReason: String
    ) {
        // The local copy reads the getter once so the comparison and branch use the same value.
        val zeroPayStatus = zeroPayStatus
        if (zeroPayStatus == 1) {
            queryOrderPayResult(context, lifecycleOwner)
            updateTitle("\u7b49\u5f85\u652f\u4ed8\u7ed3\u679c")
            TrackHelper.trackMonitor(context, "CashierPaymentEventTrack", buildTrackParams("ZeroPay", null))
            return
        } else if (!isRefresh) {
            TrackHelper.trackMonitor(context, "CashierPaymentEventTrack", buildTrackParams("PageRender", null))
        }

        TrackHelper.trackMonitor(
            context,
            "CashierPaymentEventTrack",
            buildTrackParams(
                "LaunchCashierRenderRequest", mapOf(
                    "refresh" to TrackHelper.booleanToString(isRefresh),
                    "requestFrom" to reloadReason
                )
            )
        )

        // Promotions are requested only while never loaded and the switch is on. If they arrive
        // before the consult reply, renderAfterOptionsLoaded is still false and handleRenderModel
        // renders later; if they arrive after, handleRenderModel has set the flag and this
        // observer renders.
        if (payOptionList == null && PayCashierSwitch.getInstance().isCashierEnabled()) {
            val promotionData = NativePayMergedRepository.requestPromotion(
                viewModelScope,
                cashierUrl,
                submitPeriod,
                isHkDomain,
                requestSource
            )
            promotionData.observe(lifecycleOwner, FunctionObserver(function = { model ->
                if (model == null) {
                    return@FunctionObserver
                }
                payOptionList = model.payOptionList ?: ArrayList()
                if (renderAfterOptionsLoaded) {
                    refreshPayPage()
                }
            }))
        }

        val liveData = NativePayMergedRepository.postCashierConsult(
            viewModelScope,
            cashierUrl,
            submitPeriod,
            isHkDomain,
            requestSource
        )
        liveData.observe(lifecycleOwner, FunctionObserver(function = { model ->
            if (model?.isSuccess() == true) {
                KLog.debug(
                    "NativePay", "queryCashierPayMethodList",
                    "net success message:${model.responseMessage} errCode:${model.responseCode}"
                )
                // From here on requestSource yields 0 for every later reload.
                cachedRequestSource = 0

                val resultModel = model.resultModel
                if (resultModel == null) {
                    ToastUtils.showTextToast("\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5")
                    return@FunctionObserver
                }

                applyRenderData(resultModel)

                // The identity lookup uses the default pay way just taken from the render model.
                val currentSelectMethod = getPayTypeCode(selectedPayWayCode)
                refreshUnionUserIdentity(currentSelectMethod, lifecycleOwner)
                handleRenderModel(model)

                // Runs after handleRenderModel published the model, since applyForPayment reads
                // cashierRenderData; this path skips checkPayMethodSelected.
                if (resultModel.autoSubmit == true) {
                    autoSubmit = true
                    applyForPayment(context, lifecycleOwner)
                }

                TrackHelper.trackMonitor(
                    context,
                    "CashierPaymentEventTrack",
                    buildTrackParams(
                        "RenderRequestSuccess", mapOf(
                            "traceId" to model.traceId,
                            "refresh" to TrackHelper.booleanToString(isRefresh),
                            "requestFrom" to reloadReason
                        )
                    )
                )
            } else if (model != null && !model.isSuccess()) {
                KLog.error(
                    "NativePay", "queryCashierPayMethodList",
                    "net error message:${model.responseMessage} errCode:${model.responseCode}"
                )
                // A non-null old value means a refresh failed: the old page stays and only a toast
                // is shown; on first load the bottom bar becomes a blocking error with a reload
                // key.
                val cashierOld = cashierPageLiveData.value
                val errMsg = model.responseMessage ?: "\u554a\u54e6\uff0c\u7f51\u7edc\u4e0d\u592a\u987a\u7545\u54e6\uff5e"
                if (cashierOld != null) {
                    ToastUtils.showTextToast(errMsg)
                } else {
                    showBlockingError(
                        errMsg,
                        "paymentReloadCashier",
                        "\u793a\u4f8b\u6536\u94f6\u53f0",
                        context.getDynamicContainerHeight()
                    )
                }
                // On a first-load failure the failed model is still published, so cashierRenderData
                // reads this model's resultModel.
                if (cashierOld == null) {
                    cashierPageLiveData.value = model
                }
                TrackHelper.trackMonitor(
                    context,
                    "CashierPaymentEventTrack",
                    buildTrackParams(
                        "RenderRequestFail", mapOf(
                            "traceId" to model.traceId,
                            "refresh" to TrackHelper.booleanToString(isRefresh),
                            "requestFrom" to reloadReason,
                            "code" to "${model.responseCode}",
                            "message" to "${model.responseMessage}"
                        )
                    )
                )
            }
        }))
    }

    private val submitPeriod: Int?
        get() = submitOrderResp?.period

    /**
     * Builds the base event fields from current state; entries in map are added last with putAll,
     * so a caller key equal to a base key replaces it.
     */
    override fun buildTrackParams(eventName: String, map: Map<String, String?>?): Map<String, String> {
        val cashierData = cashierRenderData
        // True when any option in the render model has selected == true.
        val isDefaultPayMethod = cashierData?.payOptionList?.firstOrNull { it.selected == true } != null
        // The notice flag below is true only when the first notice has a non-empty showTitle and
        // the countdown is not over.
        val showTitle = cashierData?.noticeInfoList?.firstOrNull()?.showTitle
        val result = mutableMapOf<String, String?>(
            "payOrderId" to getGorderId(),
            "from" to if (isPlaceOrderRequest()) "ORDER" else "PLACEORDER",
            "event" to eventName,
            "pageUUID" to pageUuid,
            "hasAutoSubmit" to TrackHelper.booleanToString(autoSubmit),
            "hasPaid" to TrackHelper.booleanToString(hasPaid),
            "hasDefaultPayMethod" to TrackHelper.booleanToString(isDefaultPayMethod),
            "isFictitiousOrder" to TrackHelper.booleanToString(false),
            "hasShowInconsistantAuth" to TrackHelper.booleanToString(false),
            "hasUnavailableNotice" to TrackHelper.booleanToString((!showTitle.isNullOrEmpty()) && !isCountDownOver()),
            "selectedPaymentMethod" to "${getPayTypeCode(selectedPayWayCode)}",
            "selectedHuabeiPeriod" to "${
                selectedHuabeiPeriod
            }",
            "showFold" to TrackHelper.booleanToString(false),
            "payAmount" to cashierData?.payAmount,
            "isCountDownOver" to TrackHelper.booleanToString(isCountDownOver()),
            "containerType" to "native"
        )

        map?.let {
            result.putAll(it)
        }
        return result as Map<String, String>
    }

    /**
     * Sets the in-progress button text, then either hands the pay tool list to the SDK directly
     * for pay way 5522 or requests a pay URL and launches the SDK with it.
     */
    private fun applyForPayment(activity: NativePayWayActivity, lifecycleOwner: LifecycleOwner) {
        val cashierVO = cashierRenderData
        if (cashierVO == null) {
            ToastUtils.showTextToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u8fdb\u5165\u6536\u94f6\u53f0")
            return
        }

        TrackHelper.trackMonitor(
            activity,
            "CashierPaymentEventTrack",
            buildTrackParams(
                "LaunchApplyForPaymentRequest",
                mapOf("autoSubmit" to TrackHelper.booleanToString(cashierVO.autoSubmit))
            )
        )
        TrackHelper.trackClick(activity, "confirm", getPayTypeCode(selectedPayWayCode).toString())

        updateButtonText("\u652f\u4ed8\u4e2d...")

        // payToolPayVOList is a JSON string parsed once here and shared by both branches.
        val jsonArray = JSON.parseArray(cashierVO.payToolPayVOList)
        // Pay way 5522 hands the pay tool list to the SDK without requesting a pay URL
        if (getPayTypeCode(selectedPayWayCode) == 5522) {
            launchAbroadPayUrl(activity, lifecycleOwner, cashierVO, jsonArray)
            return
        }

        // An empty list or a non-object first element leaves amount and currency null.
        val firstPayToolVO = jsonArray.firstOrNull() as? JSONObject
        val liveData = NativePayMergedRepository.submitPay(
            viewModelScope,
            cashierVO.cashierOrderNo,
            selectedHuabeiPeriod,
            firstPayToolVO?.getLongValue("payActualAmount"),
            firstPayToolVO?.getString("payActualAmountCurrency"),
            cashierVO.payToolPayVOList,
            unionUserIdentity,
            getPayTypeCode(selectedPayWayCode),
            isHkDomain
        )

        // Success with succeeded true publishes the response and launches the SDK; succeeded false
        // toasts and tracks only; a failed request restores the button, publishes the model and
        // routes the error code to handlePayUrlError.
        liveData.observe(lifecycleOwner, FunctionObserver(function = { model ->
            val modelData = model?.resultModel
            val closeBtnName = "\u652f\u4ed8\u8d85\u65f6\uff0c\u8ba2\u5355\u5df2\u53d6\u6d88"
            if (model?.isSuccess() == true && modelData != null) {
                // actionParams is copied into payUrl, which launchPaySdkFromData forwards and the
                // failure event reports as empty or not.
                modelData.payUrl = modelData.actionParams
                if (modelData.succeeded == true) {
                    // The button shows one of two fixed labels depending on whether the countdown
                    // is over.
                    val buttonTitle = if (isCountDownOver()) closeBtnName else "\u786e\u8ba4\u652f\u4ed8"
                    updateButtonText(buttonTitle)

                    KLog.debug(
                        "NativePay", "payment",
                        "net success message:${model.responseMessage} errCode:${model.responseCode}"
                    )
                    payRequestLiveData.value = model

                    launchPaySdkFromData(activity, lifecycleOwner, modelData)

                    TrackHelper.trackMonitor(
                        activity,
                        "CashierPaymentEventTrack",
                        buildTrackParams(
                            "ApplyForPaymentRequestSuccess", mapOf(
                                "autoSubmit" to TrackHelper.booleanToString(cashierVO.autoSubmit),
                                "traceId" to model.traceId
                            )
                        )
                    )
                } else {
                    ToastUtils.showTextToast("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")

                    val payUrl = modelData.payUrl
                    TrackHelper.trackMonitor(
                        activity,
                        "CashierPaymentEventTrack",
                        buildTrackParams(
                            "ApplyForPaymentRequestFail",
                            mapOf(
                                "autoSubmit" to TrackHelper.booleanToString(cashierVO.autoSubmit),
                                "traceId" to model.traceId,
                                "errorCode" to (if (payUrl.isNullOrEmpty()) "PAYURL_EMPTY" else "PAYURL_NOT_EMPTY"),
                                "businessErrorCode" to modelData.errorCode,
                                "businessErrorMsg" to modelData.errorMessage
                            )
                        )
                    )
                }
            } else if (model?.isSuccess() == false) {
                val buttonTitle = if (isCountDownOver()) closeBtnName else "\u786e\u8ba4\u652f\u4ed8"
                updateButtonText(buttonTitle)
                KLog.error(
                    "NativePay", "payment",
                    "net error message:${model.responseMessage} errCode:${model.responseCode}"
                )
                payRequestLiveData.value = model

                handlePayUrlError(activity, model)

                TrackHelper.trackMonitor(
                    activity,
                    "CashierPaymentEventTrack",
                    buildTrackParams(
                        "ApplyForPaymentRequestFail", mapOf(
                            "autoSubmit" to TrackHelper.booleanToString(cashierVO.autoSubmit),
                            "traceId" to model.traceId,
                            "errorCode" to "${model.responseCode}"
                        )
                    )
                )
            }
        }))
    }

    /**
     * Builds the SDK payload locally instead of from a server reply: payUrl holds a JSON string
     * with the cashier order number, first tool's currency and amount, and the whole tool list.
     */
    private fun launchAbroadPayUrl(
        activity: NativePayWayActivity,
        lifecycleOwner: LifecycleOwner,
        cashierVO: CashierPageRenderVOMerged,
        jsonArray: JSONArray
    ) {
        val buttonTitle = if (isCountDownOver()) "\u652f\u4ed8\u8d85\u65f6\uff0c\u8ba2\u5355\u5df2\u53d6\u6d88" else "\u786e\u8ba4\u652f\u4ed8"
        updateButtonText(buttonTitle)
        // Emits null because no pay-URL request is made on this path.
        payRequestLiveData.value = null

        val params = mutableMapOf<String, Any?>()
        params["isAbroadOrDomestic"] = false
        params["payEntity"] = JSON.toJSONString(mapOf("value" to getPayTypeCode(selectedPayWayCode)))

        val firstPayToolVO = jsonArray.firstOrNull() as? JSONObject
        val payUrl = mapOf(
            "cashierOrderNo" to cashierVO.cashierOrderNo,
            "actualPayCurrency" to firstPayToolVO?.getString("payActualAmountCurrency"),
            "actualPayAmount" to firstPayToolVO?.getLongValue("payActualAmount"),
            "payToolPayVOList" to cashierVO.payToolPayVOList
        )
        params["payUrl"] = JSON.toJSONString(payUrl)
        val data = JSON.toJSON(params) as JSONObject
        launchPaySdk(activity, lifecycleOwner, data)
    }

    /**
     * The codes -90006 and -90008 are matched as strings first, show a dismiss-only dialog and
     * keep the page open without the close event. Every other code is tracked as ClosePageByError,
     * then -22 offers finish or leaveCashierPage, -911 finishes, and all remaining codes,
     * including non-numeric ones that toIntOrNull turns into null, leave the cashier page.
     */
    private fun handlePayUrlError(activity: NativePayWayActivity, model: NativePayMTopModel<FetchPayUrlRespData>) {
        if (model.responseCode == "-90006" || model.responseCode == "-90008") {
            val msg = model.responseMessage ?: "\u60a8\u7684\u624b\u673a\u7f51\u7edc\u4e0d\u592a\u987a\u7545\u54e6~"
            DialogFactory2.createCommonDialog2(activity, null, msg, null, null, "\u6211\u77e5\u9053\u4e86")
                .show()
            return
        }

        TrackHelper.trackMonitor(
            activity,
            "CashierPaymentEventTrack",
            buildTrackParams(
                "ClosePageByError", mapOf(
                    "reason" to "PAYREQUESTERROR",
                    "errorCode" to "${model.responseCode}"
                )
            )
        )

        when (model.responseCode?.toIntOrNull()) {
            -22 -> {
                DialogFactory2.createCommonDialog2(
                    activity,
                    null,
                    model.responseMessage,
                    null,
                    "\u7ee7\u7eed\u8d2d\u7269",
                    "\u6211\u7684\u8ba2\u5355"
                )
                    .setNegativeAction { activity.finish() }.setPositiveAction { activity.leaveCashierPage() }
                    .show()
            }
            -911 -> {
                DialogFactory2.createCommonDialog2(
                    activity,
                    "\u6e29\u99a8\u63d0\u793a",
                    model.responseMessage,
                    null, null, "\u6211\u77e5\u9053\u4e86"
                )
                    .setPositiveAction { activity.finish() }
                    .show()
            }
            else -> {
                val msg = model.responseMessage ?: "\u5f53\u524d\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01"
                DialogFactory2.createCommonDialog2(activity, null, msg, null, null, "\u6211\u77e5\u9053\u4e86")
                    .setPositiveAction { activity.leaveCashierPage() }
                    .show()
            }
        }
    }

    /**
     * Forwards the server's isAbroadOrDomestic, the payUrl copied from actionParams and its
     * medicineHKDomain, plus deposit status, order id and the selected pay code as a JSON string.
     */
    private fun launchPaySdkFromData(activity: NativePayWayActivity, lifecycleOwner: LifecycleOwner, data: FetchPayUrlRespData) {
        val params = mutableMapOf<String, Any?>(
            "isAbroadOrDomestic" to data.isAbroadOrDomestic,
            "payUrl" to data.payUrl,
            "depositStatus" to depositStatus,
            "specialDomain" to data.medicineHKDomain,
            "gorderID" to getGorderId()
        )
        params["payEntity"] = JSON.toJSONString(mapOf("value" to getPayTypeCode(selectedPayWayCode)))
        val payData = (JSON.toJSON(params)) as JSONObject
        launchPaySdk(activity, lifecycleOwner, payData)
    }

    /**
     * PayState launches the SDK with obj; a launch failure reloads the page, a success report
     * queries the pay status, and a failure report tracks, reloads and toasts the message. Each
     * callback returns false.
     */
    private fun launchPaySdk(activity: NativePayWayActivity, lifecycleOwner: LifecycleOwner, obj: JSONObject) {
        val provider = PayState(object : PayState.Callback {
            override fun onLaunchFailed(code: Int): Boolean {
                reloadPage(activity, lifecycleOwner, true, "LAUNCHPAYSDKFAIL")
                TrackHelper.trackMonitor(
                    activity,
                    "CashierPaymentEventTrack",
                    buildTrackParams("LaunchPaySDKFail", null)
                )
                return false
            }

            override fun onPaySucceeded(code: Int): Boolean {
                queryOrderPayResult(activity, lifecycleOwner)

                TrackHelper.trackMonitor(
                    activity,
                    "CashierPaymentEventTrack",
                    buildTrackParams(
                        "PaymentResultSuccess",
                        mapOf("resultFrom" to "SDKCALLBACK")
                    )
                )
                return false
            }

            override fun onPayFailed(code: Int, erroCode: Any, msg: String): Boolean {
                TrackHelper.trackMonitor(
                    activity,
                    "CashierPaymentEventTrack",
                    buildTrackParams(
                        "PaymentResultFail", mapOf(
                            "errorCode" to erroCode.toString(),
                            "msg" to msg
                        )
                    )
                )

                reloadPage(activity, lifecycleOwner, true, "PAYFAIL")
                ToastUtils.showTextToast(msg)
                return false
            }
        }, activity)

        provider.launch(activity, obj)
        TrackHelper.trackMonitor(activity, "CashierPaymentEventTrack", buildTrackParams("LaunchPaySDK", null))
    }

    /**
     * The same bottom bar object is edited and assigned back so observers receive it again.
     */
    private fun updateButtonText(title: String) {
        val bottomInfo = bottomBarLiveData.value
        PayWayRenderer.setPayButtonTitle(bottomInfo, title)
        bottomBarLiveData.value = bottomInfo
    }

    /**
     * The pay way follows each new model, while a period already chosen survives reloads; with
     * period 6 chosen and a render default of 3, it stays 6.
     */
    private fun applyRenderData(cashierVO: CashierPageRenderVOMerged) {
        selectedPayWayCode = cashierVO.getDefaultPayWayCode()
        if (selectedHuabeiPeriod == null) {
            selectedHuabeiPeriod = cashierVO.getDefaultHuabeiPeriod()
        }
        isHkDomain = !cashierVO.medicineHKDomain.isNullOrEmpty()
    }

    /**
     * Callers check resultModel before calling, which the non-null assertion relies on. The page
     * renders now only when promotions are loaded or not needed; otherwise
     * renderAfterOptionsLoaded defers it to the promotion observer.
     */
    private fun handleRenderModel(model: NativePayMTopModel<CashierPageRenderVOMerged>) {
        val newCashier = model.resultModel!!
        cashierPageLiveData.value = model
        // Falls back to the native pay title string when the model has no title.
        val defaultTitle = newCashier.title ?: AppContextHolder.sApplication.getString(R.string.native_pay_title)
        updateTitle(defaultTitle)
        if (payOptionList == null && PayCashierSwitch.getInstance().isCashierEnabled()) {
            renderAfterOptionsLoaded = true
        } else {
            refreshPayPage()
        }
    }

    override fun onRefresh() {
        isInitialRender = false
        refreshPayPage()
    }

    /**
     * Set only by handleRenderModel and read by the promotion observer in reloadPage.
     */
    private var renderAfterOptionsLoaded = false

    /**
     * The reqFrom key is stored in the error data so the page can tell which reload a retry
     * belongs to: pay result or cashier render.
     */
    private fun showBlockingError(errMsg: String, reqFrom: String, titlePrefix: String, dynamicContainerHeight: Int) {
        bottomBarLiveData.value = PayWayRenderer.buildErrorData(errMsg, reqFrom, dynamicContainerHeight)
        updateTitle(titlePrefix)
    }

    private val zeroPayStatus: Int?
        get() = submitOrderResp?.zeroPayOrder

    private val depositStatus: Int?
        get() = submitOrderResp?.depositStatus

    private val cashierUrl: String?
        get() = submitOrderResp?.cashierUrl

    private val cashierRenderData: CashierPageRenderVOMerged?
        get() = cashierPageLiveData.value?.resultModel

    /**
     * The cached 0 from a successful consult takes precedence over the order's value.
     */
    private val requestSource: Int?
        get() = cachedRequestSource ?: submitOrderResp?.requestSource

    /**
     * Read only by queryOrderPayResult; isHkDomain selects one of two fixed hosts.
     */
    private val gatewayHost: String
        get() = if (isHkDomain) "gw-hk.shop.example" else "gw.shop.example"
}
