/*
 * Runs a native cashier page for a submitted order. It loads the available pay methods, renders
 * them into page JSON, asks the gateway for a pay URL, hands that URL to the payment SDK and then
 * queries the order's pay status. The activity calls onOrderSubmitted first and then reloadPage. A
 * successful load stores the model in cashierModelLiveData, renders it into cashierJsonLiveData
 * and may submit payment at once. Pay-method picks and the pay button change that same stored
 * model and re-render it. SDK callbacks either reload the cashier or query the pay result, and
 * most steps report an event built by buildTrackParams from the shared flags and the current
 * model.
 */
package com.quanoto.modules.pay.nativepaypage

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.cashier.pay.PayUltronRenderer
import app.cashier.pay.TrackHelper
import app.dialog.DialogFactory2
import app.log.KLog
import app.util.ToastUtils
import com.quanoto.interactor.ApiRepository
import com.quanoto.interactor.ApiRequest
import com.quanoto.interactor.ApiResult
import com.quanoto.interactor.PassThroughUseCase
import com.quanoto.interactor.Status
import com.quanoto.modules.pay.PayState
import com.quanoto.modules.pay.model.SubmitOrderResp
import router.RouteRequest
import router.RouterInitializer
import app.util.AppContextHolder
import java.util.UUID

/**
 * Holds all cashier state for one page. The activity observes the LiveData fields through
 * NativePayActionHandler and calls the action methods, passing itself and a LifecycleOwner, so
 * each network observer is tied to that owner.
 */
internal class CashierPayViewModel : ViewModel(), NativePayActionHandler {
    /**
     * Set by onOrderSubmitted and read by every request for gorderId, period, deposit status and
     * request source, so reloadPage must not run before it is set.
     */
    private var submitOrderResp: SubmitOrderResp? = null
    /**
     * Set when a loaded model asked for automatic submission; it is only reported in tracking.
     */
    private var hasAutoSubmit = false
    /**
     * Set when the pay-status query fails; it is exposed through isPaid and tracking.
     */
    private var hasPaid = false
    private var pageUuid: String? = null
    /**
     * Null until the first successful cashier load and 0 afterwards, so later loads and
     * submissions send requestSource 0 instead of the order's value.
     */
    private var requestSourceOverride: Int? = null
    /**
     * Latest cashier result. An error result is stored only when no earlier result exists, so a
     * later failure does not replace a loaded model.
     */
    private val cashierModelLiveData = MutableLiveData<ApiResult<PayCashierModel>>()
    /**
     * Rendered page JSON. postCashierPage or the error layout replaces it, and a pay-button title
     * change mutates it in place.
     */
    private val cashierJsonLiveData = MutableLiveData<JSONObject>()
    private val payUrlLiveData = MutableLiveData<ApiResult<FetchPayUrlRespData>>()
    private val toastLiveData = MutableLiveData<String>()
    private val paySuccessLiveData = MutableLiveData<JSONObject>()

    // NativePayActionHandler: the page reads the cashier, the rendered page JSON (bottom bar), the
    // title (posted through toastLiveData), the pay-url result and the pay result from these.
    override fun getCashierLiveData(): MutableLiveData<*> = cashierModelLiveData

    override fun getBottomBarLiveData(): MutableLiveData<JSONObject> = cashierJsonLiveData

    override fun getTitleLiveData(): MutableLiveData<String> = toastLiveData

    override fun getFetchPayUrlLiveData(): MutableLiveData<*> = payUrlLiveData

    override fun getPaySuccessLiveData(): MutableLiveData<JSONObject> = paySuccessLiveData

    // This cashier has no identity check of its own to report.
    override fun hasInconsistentAuth(): Boolean = false

    override fun onPageStart(context: NativePayWayActivity, lifecycleOwner: LifecycleOwner) {
    }

    /**
     * Re-renders from the stored model without a network request.
     */
    override fun onRefresh() {
        postCashierPage()
    }

    /**
     * Uses setValue, so like every LiveData update in this class it must run on the main thread.
     */
    private fun postToast(text: String) {
        toastLiveData.setValue(text)
    }

    override fun isPlaceOrderRequest(): Boolean = submitOrderResp?.isFromOrder() ?: false

    fun getPeriod(): Int? = submitOrderResp?.period

    fun getDepositStatus(): Int? = submitOrderResp?.getDepositStatus()

    /** requestSource；设置了覆盖值时优先于下单结果中的值 */
    fun getRequestSource(): Int? = requestSourceOverride ?: submitOrderResp?.requestSource

    override fun getGorderId(): String? = submitOrderResp?.getGorderId()

    fun getZeroPayFlag(): Int? = submitOrderResp?.getZeroPayOrder()

    override fun getBackDetentionMessage(): String? {
        return cashierModelLiveData.value?.data?.backDetentionMessage()
    }

    /**
     * Reads the last stored model, so before the first successful load this reports false and the
     * getters around it return null or false.
     */
    override fun isCountDownOver(): Boolean {
        return cashierModelLiveData.value?.data?.isCountDownOver() ?: false
    }

    fun isFictitiousOrder(): Boolean {
        return cashierModelLiveData.value?.data?.isFictitiousOrder ?: false
    }

    override fun isPaid(): Boolean = hasPaid

    override fun isH5Page(): Boolean? = submitOrderResp?.h5Page

    /**
     * Uses the second host only when the submitted order carries a non-empty medicineHKDomain;
     * with no order stored yet, the first host is used.
     */
    private fun getGatewayHost(): String {
        return if (submitOrderResp?.medicineHKDomain.isNullOrEmpty()) "gw.mall.example" else "gw-hk.mall.example"
    }

    /**
     * Starts a new page session. It stores the order and gives it a fresh pageUuid so all events
     * tracked in this session share one id. The loading title then shows until a cashier title
     * arrives.
     */
    override fun onOrderSubmitted(launchPaymentModel: SubmitOrderResp) {
        this.submitOrderResp = launchPaymentModel
        this.pageUuid = UUID.randomUUID().toString()
        val appContext: Context = AppContextHolder.sApplication
        postToast(appContext.getString(R.string.pay_cashier_loading_page_1))
    }

    /**
     * Loads the cashier pay-method list for the current order and routes each emitted result to
     * handleCashierListResult; reTryByUser and reloadReason only shape tracking.
     */
    override fun reloadPage(
        context: NativePayWayActivity,
        lifecycleOwner: LifecycleOwner,
        reTryByUser: Boolean,
        reloadReason: String
    ) {
        // An order whose zero-pay flag is 1 skips the cashier list and goes straight to the
        // pay-status query.
        if (getZeroPayFlag() == 1) {
            queryOrderPayResult(context, lifecycleOwner)
            postToast("等待支付结果")
            TrackHelper.trackMonitor(
                context,
                CASHIER_TRACKER_NAME,
                buildTrackParams("ZeroPay", null)
            )
            return
        }
        // PageRender is recorded only for loads not marked as retries, so reloads after a failed
        // launch, a failed payment or an identity update (which pass true) do not count as new
        // renders.
        if (!reTryByUser) {
            TrackHelper.trackMonitor(
                context,
                CASHIER_TRACKER_NAME,
                buildTrackParams("PageRender", null)
            )
        }
        TrackHelper.trackMonitor(
            context,
            CASHIER_TRACKER_NAME,
            buildTrackParams(
                "LaunchCashierRenderRequest", mapOf(
                    "refresh" to TrackHelper.booleanToString(reTryByUser),
                    "requestFrom" to reloadReason
                )
            )
        )
        // All three endpoints are built the same way: secure, POST and encrypted, on the host
        // chosen by getGatewayHost.
        val request = ApiRequest.Builder(API_QUERY_CASHIER, VERSION_API)
            .setSecure(true)
            .setPost(true)
            .setEncrypted(true)
            .setHost(getGatewayHost())
            .build()
        // The observer receives every status the use case emits, but handleCashierListResult acts
        // only on SUCCESS and ERROR.
        PassThroughUseCase(ApiRepository(API_HOST, request, PayCashierModel::class.java))
            .execute(
                mapOf(
                    "cashierPayMethodParam" to mapOf(
                        "antCheckLaterPeriod" to getPeriod(),
                        "gorderId" to getGorderId(),
                        "depositStatus" to getDepositStatus(),
                        "payType" to 1,
                        "requestSource" to getRequestSource()
                    ),
                ),
                viewModelScope
            ).observe(lifecycleOwner) {
                handleCashierListResult(context, lifecycleOwner, reTryByUser, reloadReason, it)
            }
    }

    private fun handleCashierListResult(
        activity: NativePayWayActivity,
        owner: LifecycleOwner,
        refresh: Boolean,
        requestFrom: String,
        ret: ApiResult<PayCashierModel>,
    ) {
        when (ret.status) {

            Status.SUCCESS -> {
                KLog.debug(
                    TAG,
                    "queryCashierPayMethodList",
                    "net success message:${ret.message} errCode:${ret.errCode}"
                )
                // From here on getRequestSource returns 0 for this page.
                requestSourceOverride = 0
                val cashierModel = ret.data
                // A success without data only shows a toast and leaves the previous model and page
                // untouched.
                if (cashierModel == null) {
                    ToastUtils.showTextToast("数据错误，请重试")
                    return
                }
                val oldModel = cashierModelLiveData.value?.data
                // The selection is restored before the model is published, so observers and the
                // render below already see the carried-over pay method.
                restorePayMethodSelection(cashierModel, oldModel)
                cashierModelLiveData.setValue(ret)
                val cashierTitle = cashierModel.cashierTitle
                    ?: AppContextHolder.sApplication.getString(R.string.pay_cashier_loading_page_1)
                postToast(cashierTitle)
                // Rendering reads cashierModelLiveData, so it must follow setValue.
                postCashierPage()
                // Every successful load whose model has autoSubmit set starts a payment.
                // submitPayment can dereference the model because it was stored just above.
                if (cashierModel.autoSubmit) {
                    hasAutoSubmit = true
                    submitPayment(activity, owner)
                }
                TrackHelper.trackMonitor(
                    activity,
                    CASHIER_TRACKER_NAME,
                    buildTrackParams(
                        "RenderRequestSuccess", mapOf<String, String?>(
                            "traceId" to (ret.realResponse?.headers?.get("EagleEye-TraceId")?.get(0) ?: ""),
                            "refresh" to TrackHelper.booleanToString(refresh),
                            "requestFrom" to requestFrom
                        )
                    )
                )
                // A non-empty alert message is shown after the page has rendered, and dismissing
                // that dialog leaves the cashier page.
                val message = ret.data?.errorAlertMessage()
                if (!message.isNullOrEmpty()) {
                    DialogFactory2.createCommonDialog2(
                        activity, null, message,
                        null,
                        null,
                        "确认"
                    ).onDismiss {
                        leaveCashierPageAfterAlert(activity)
                    }.show()
                }
            }

            Status.ERROR -> {
                KLog.error(
                    TAG,
                    "queryCashierPayMethodList",
                    "net error message:${ret.message} errCode:${ret.errCode}"
                )
                // existCashier is any earlier result, an earlier error included, so after a failed
                // first load a second failure only shows a toast.
                val existCashier = cashierModelLiveData.value
                val defaultDesc = "啊哦，网络不太顺畅哦～"
                // With a cashier already stored, only a toast is shown. On a first load the page
                // becomes an error layout, and its button text goes out through toastLiveData.
                if (existCashier != null) {
                    ToastUtils.showTextToast(ret.message ?: defaultDesc)
                } else {
                    showErrorWithRetry(
                        ret.message ?: defaultDesc,
                        "paymentReloadCashier",
                        "商城收银台",
                        activity.getDynamicContainerHeight()
                    )
                }
                // The error result is stored only on a first-load failure, so a rendered cashier
                // stays usable.
                if (existCashier == null) {
                    cashierModelLiveData.setValue(ret)
                }
                TrackHelper.trackMonitor(
                    activity,
                    CASHIER_TRACKER_NAME,
                    buildTrackParams(
                        "RenderRequestFail", mapOf<String, String?>(
                            "traceId" to (ret.realResponse?.headers?.get("EagleEye-TraceId")?.get(0) ?: ""),
                            "refresh" to TrackHelper.booleanToString(refresh),
                            "requestFrom" to requestFrom,
                            "code" to ret.errCode.toString(),
                            "message" to ret.message.toString()
                        )
                    )
                )
            }

            else -> {}
        }
    }

    private fun leaveCashierPageAfterAlert(activity: NativePayWayActivity) {
        activity.leaveCashierPage()
    }

    /**
     * Asks the gateway for a pay URL for the selected method. The stored model is dereferenced
     * with !!, so this method runs only once a model is loaded: from clickPayButton after
     * validateBeforePay passes, or from handleCashierListResult right after a model is stored.
     */
    private fun submitPayment(activity: NativePayWayActivity, owner: LifecycleOwner) {
        val cashierModel = cashierModelLiveData.value?.data!!
        val autoSubmit = cashierModel.autoSubmit
        TrackHelper.trackMonitor(
            activity,
            CASHIER_TRACKER_NAME,
            buildTrackParams(
                "LaunchApplyForPaymentRequest",
                mapOf("autoSubmit" to TrackHelper.booleanToString(autoSubmit))
            )
        )
        val request = ApiRequest.Builder(API_FETCH_PAY_URL, VERSION_API)
            .setSecure(true)
            .setPost(true)
            .setEncrypted(true)
            .setHost(getGatewayHost())
            .build()
        // The installment period is sent only when the selected pay way is 91; for any other way
        // it is null.
        val paymentParams = mapOf(
            "period" to if (getSelectedPayWay() == 91) cashierModel.selectedHuabeiPeriod else null,
            "extraType" to 0,
            "gorderId" to getGorderId(),
            "payWay" to getSelectedPayWay(),
            "depositStatus" to getDepositStatus()
        )
        TrackHelper.trackClick(
            activity,
            "confirm",
            getSelectedPayWay().toString(),
            paymentParams
        )
        // The button shows this busy title until handlePayUrlResult sets the confirm or timeout
        // text.
        updatePayButtonTitle("支付中...")
        PassThroughUseCase(ApiRepository(API_HOST, request, FetchPayUrlRespData::class.java))
            .execute(
                mapOf("getOrderPaymentParams" to paymentParams),
                viewModelScope
            ).observe(owner) {
                // The model captured here decides the restored button title, even if a reload has
                // stored a newer model in the meantime.
                handlePayUrlResult(cashierModel, activity, owner, autoSubmit, it)
            }
    }

    private fun handlePayUrlResult(
        cashierModel: PayCashierModel,
        activity: NativePayWayActivity,
        owner: LifecycleOwner,
        autoSubmit: Boolean,
        ret: ApiResult<FetchPayUrlRespData>
    ) {
        val retData = ret.data
        when (ret.status) {
            Status.SUCCESS -> {
                // A success with no data changes nothing, so the button keeps its busy title.
                if (retData != null) {
                    updatePayButtonTitle(
                        if (cashierModel.isCountDownOver()) {
                            "支付超时，订单已取消"
                        } else {
                            "确认支付"
                        }
                    )
                    KLog.debug(
                        TAG,
                        "payment",
                        "net success message:${ret.message} errCode:${ret.errCode}"
                    )
                    // The result is published before the SDK launch, so observers see the pay URL
                    // first.
                    payUrlLiveData.setValue(ret)
                    launchPaySdk(activity, owner, retData)
                    TrackHelper.trackMonitor(
                        activity, CASHIER_TRACKER_NAME,
                        buildTrackParams(
                            "ApplyForPaymentRequestSuccess", mapOf<String, String?>(
                                "autoSubmit" to TrackHelper.booleanToString(autoSubmit),
                                "traceId" to (ret.realResponse?.headers?.get("EagleEye-TraceId")?.get(0) ?: "")
                            )
                        )
                    )
                }
            }

            Status.ERROR -> {
                // On failure the title is restored the same way as on success, and a countdown
                // that has ended turns it into the order-cancelled text.
                updatePayButtonTitle(
                    if (cashierModel.isCountDownOver()) {
                        "支付超时，订单已取消"
                    } else {
                        "确认支付"
                    }
                )
                KLog.error(
                    TAG,
                    "payment",
                    "net error message:${ret.message} errCode:${ret.errCode}"
                )
                payUrlLiveData.setValue(ret)
                showPayRequestError(activity, ret)
                TrackHelper.trackMonitor(
                    activity, CASHIER_TRACKER_NAME,
                    buildTrackParams(
                        "ApplyForPaymentRequestFail", mapOf<String, String?>(
                            "autoSubmit" to TrackHelper.booleanToString(autoSubmit),
                            "traceId" to (ret.realResponse?.headers?.get("EagleEye-TraceId")?.get(0) ?: ""),
                            "errorCode" to ret.errCode.toString()
                        )
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * The two listed codes show an informational dialog and keep the cashier open. Every other
     * error is tracked as closing the page, and its dialog finishes the activity or leaves the
     * cashier when it is confirmed or dismissed.
     */
    private fun showPayRequestError(activity: NativePayWayActivity, ret: ApiResult<FetchPayUrlRespData>) {
        if (ret.errCode == "-90006" ||
            ret.errCode == "-90008"
        ) {
            DialogFactory2.createCommonDialog2(
                activity,
                null,
                ret.message ?: "您的手机网络不太顺畅哦~",
                null,
                null,
                "我知道了"
            ).show()
        } else {
            TrackHelper.trackMonitor(
                activity, CASHIER_TRACKER_NAME,
                buildTrackParams(
                    "ClosePageByError", mapOf<String, String?>(
                        "reason" to "PAYREQUESTERROR",
                        "errorCode" to ret.errCode.toString()
                    )
                )
            )
            // The code string is parsed as an integer to match the business codes; a null errCode
            // falls into the generic branch.
            when (ret.errCode?.toInt()) {
                BIZ_CODE_SPECIAL_TIME_OUT -> {
                    DialogFactory2
                        .createCommonDialog2(
                            activity, "温馨提示", ret.message,
                            null,
                            null,
                            "我知道了"
                        )
                        .onDismiss { finishActivityOnDismiss(activity) }
                        .show()
                }

                BIZ_CODE_AUTHORIZED_FAILED -> {
                    DialogFactory2.createCommonDialog2(
                        activity, null, ret.message,
                        null, "继续购物", "我的订单"
                    ).onPositive {
                        finishActivityOnOrders(activity)
                    }.onDismiss {
                        leaveCashierPageOnCancel(activity)
                    }.show()
                }

                else -> {
                    DialogFactory2.createCommonDialog2(
                        activity,
                        null,
                        ret.message ?: "当前服务器繁忙，请稍后再试！",
                        null,
                        null,
                        "我知道了",
                    ).onDismiss {
                        leaveCashierPageOnDismiss(activity)
                    }.show()
                }
            }
        }
    }

    private fun finishActivityOnDismiss(activity: NativePayWayActivity) {
        activity.finish()
    }

    private fun finishActivityOnOrders(activity: NativePayWayActivity) {
        activity.finish()
    }

    private fun leaveCashierPageOnCancel(activity: NativePayWayActivity) {
        activity.leaveCashierPage()
    }

    private fun leaveCashierPageOnDismiss(activity: NativePayWayActivity) {
        activity.leaveCashierPage()
    }

    /**
     * Packs the pay URL, the selected method's entry and the order ids into one JSON object and
     * starts the payment SDK through PayState; the callbacks below decide what happens next.
     */
    private fun launchPaySdk(
        activity: NativePayWayActivity,
        owner: LifecycleOwner,
        fetchPayUrlRespData: FetchPayUrlRespData
    ) {
        val cashierModel = cashierModelLiveData.value?.data!!
        val selectedPayWay = getSelectedPayWay()
        // A missing selection is looked up as pay method value 0.
        val text = JSON.toJSON(
            mapOf(
                "isAbroadOrDomestic" to fetchPayUrlRespData.isAbroadOrDomestic,
                "payUrl" to fetchPayUrlRespData.payUrl,
                "payEntity" to cashierModel.getPayMethodDTOWithValue(selectedPayWay ?: 0),
                "depositStatus" to getDepositStatus(),
                "specialDomain" to fetchPayUrlRespData.medicineHKDomain,
                "gorderID" to getGorderId()
            )
        ) as JSONObject

        PayState(object : PayState.Callback {
            // A failed SDK launch reloads the cashier as a retry with reason LAUNCHPAYSDKFAIL.
            // That reload carries the previous selection into the new model.
            override fun onLaunchFailed(retCode: Int): Boolean {
                reloadPage(activity, owner, true, "LAUNCHPAYSDKFAIL")
                TrackHelper.trackMonitor(
                    activity,
                    CASHIER_TRACKER_NAME,
                    buildTrackParams("LaunchPaySDKFail", null)
                )
                return false
            }

            // A failed payment is tracked with the SDK's code and message, reloads the cashier as
            // a retry, and shows the SDK's message as a toast.
            override fun onPayFailed(retCode: Int, payErrCode: Any, msg: String): Boolean {
                TrackHelper.trackMonitor(
                    activity, CASHIER_TRACKER_NAME,
                    buildTrackParams(
                        "PaymentResultFail", mapOf(
                            "errorCode" to payErrCode.toString(),
                            "msg" to msg
                        )
                    )
                )
                reloadPage(activity, owner, true, "PAYFAIL")
                ToastUtils.showTextToast(msg)
                return false
            }

            // The SDK's success is not taken as final: the order's status is queried from the
            // server, and only that query posts to paySuccessLiveData.
            override fun onPaySucceeded(retCode: Int): Boolean {
                queryOrderPayResult(activity, owner)
                TrackHelper.trackMonitor(
                    activity, CASHIER_TRACKER_NAME,
                    buildTrackParams(
                        "PaymentResultSuccess", mapOf<String, String?>(
                            "resultFrom" to "SDKCALLBACK"
                        )
                    )
                )
                return false
            }
        }, activity).launch(activity, text)

        TrackHelper.trackMonitor(
            activity,
            CASHIER_TRACKER_NAME,
            buildTrackParams("LaunchPaySDK", null)
        )
    }

    /**
     * Changes the title inside the current page JSON and then sets the same object again, because
     * setting it again is what notifies observers.
     */
    private fun updatePayButtonTitle(text: String) {
        val oldData = cashierJsonLiveData.value
        PayUltronRenderer.setPayButtonTitle(oldData, text)
        cashierJsonLiveData.setValue(oldData)
    }

    /**
     * Carries the previous pay method, installment period and fold state into a freshly loaded
     * model. With no previous selection, it picks the default pay way and folds the list only when
     * foldIndex is below the list size. For example, foldIndex 3 folds a list of 5 methods but not
     * a list of 3.
     */
    private fun restorePayMethodSelection(
        cashierModel: PayCashierModel,
        oldModel: PayCashierModel?,
    ) {
        if (oldModel?.selectedPayMethodValue != null) {
            cashierModel.selectPayMethod(
                oldModel.selectedPayMethodValue,
                oldModel.selectedHuabeiPeriod
            )
            cashierModel.showFold = oldModel.showFold
        } else {
            val defaultPayWay = cashierModel.defaultPayWay
            cashierModel.selectPayMethod(defaultPayWay?.value, null)
            cashierModel.showFold = cashierModel.foldIndex < (cashierModel.payWayList?.size ?: 0)
        }
        // The countdown end is fixed on the client from remainSecond: 120 seconds left at time now
        // gives now + 120000 ms. It is recomputed on every successful load.
        cashierModel.expiringTimeStamp = System.currentTimeMillis() + cashierModel.remainSecond * 1000
    }

    /**
     * Replaces the page JSON with an error layout that carries infoCode, and posts buttonText
     * through the title channel.
     */
    private fun showErrorWithRetry(text: String, infoCode: String, buttonText: String, containerHeight: Int) {
        val result = PayUltronRenderer.buildErrorData(text, infoCode, containerHeight)
        cashierJsonLiveData.setValue(result)
        postToast(buttonText)
    }

    /**
     * The value and period arrive as strings and are parsed to Int, and a null period stays null.
     * With no model loaded nothing is selected, and postCashierPage only shows its toast.
     */
    override fun selectPayMethod(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        selectMethodValue: String,
        period: String?
    ) {
        TrackHelper.trackClick(
            context,
            "select",
            selectMethodValue,
            mapOf("value" to selectMethodValue, "period" to period)
        )
        TrackHelper.trackMonitor(
            context,
            CASHIER_TRACKER_NAME,
            buildTrackParams(
                "SelectPayMethod", mapOf(
                    "chosenMethod" to selectMethodValue,
                    "chosenPeriod" to period.toString()
                )
            )
        )
        val cashierModel = cashierModelLiveData.value?.data
        cashierModel?.selectPayMethod(selectMethodValue.toInt(), period?.toInt())
        postCashierPage()
    }

    /**
     * Clears showFold on the model, which buildTrackParams later reports as userUnFolded, and then
     * re-renders.
     */
    override fun refreshPayPage() {
        val cashierModel = cashierModelLiveData.value?.data
        cashierModel?.showFold = false
        postCashierPage()
    }

    /**
     * Without a stored model this only shows a toast and leaves the current page JSON in place.
     */
    fun postCashierPage() {
        val cashierModel = cashierModelLiveData.value?.data
        if (cashierModel == null) {
            ToastUtils.showTextToast("数据异常，请重新进入收银台")
            return
        }
        val data = PayUltronRenderer.buildRenderData(cashierModel)
        cashierJsonLiveData.setValue(data)
    }

    /**
     * Posts the order's gorderId and deposit status to the pay-status endpoint. Each emitted
     * result goes to handlePayStatusResult together with the same params for tracking.
     */
    override fun queryOrderPayResult(context: NativePayWayActivity, lifecycleOwner: LifecycleOwner) {
        val request = ApiRequest.Builder(API_QUERY_PAY_STATUS, VERSION_API)
            .setSecure(true)
            .setPost(true)
            .setEncrypted(true)
            .setHost(getGatewayHost())
            .build()
        val paymentParams = mapOf("gorderId" to getGorderId(), "depositStatus" to getDepositStatus())
        PassThroughUseCase(ApiRepository("gw", request, JSONObject::class.java))
            .execute(
                mapOf("appOrderPayStatusParams" to paymentParams),
                viewModelScope
            ).observe(lifecycleOwner) {
                handlePayStatusResult(context, paymentParams, it)
            }
    }

    private fun handlePayStatusResult(
        activity: NativePayWayActivity,
        paymentParams: Map<String, Any?>,
        ret: ApiResult<JSONObject>,
    ) {
        val result = ret.data
        val payResult = result?.getJSONObject("payResult")
        // Payment counts as done only for a SUCCESS result whose payResult has payStatus 1.
        // fastjson's getIntValue gives 0 for a missing field, so a missing field fails this check.
        if (ret.status == Status.SUCCESS && payResult != null && payResult.getIntValue("payStatus") == 1) {
            KLog.debug(
                TAG,
                "paystatus",
                "net success message:${ret.message} errCode:${ret.errCode}"
            )
            val jsonParams = JSON.toJSON(
                mapOf(
                    "isPaySuccess" to true,
                    "payResult" to payResult,
                )
            ) as JSONObject
            paySuccessLiveData.setValue(jsonParams)
            // The exposure carries the selected pay way as text, which is the string "null" when
            // nothing is selected.
            TrackHelper.trackExposure(activity, "paysuccess", getSelectedPayWay().toString(), paymentParams)
        } else if (ret.status != Status.LOADING && ret.status != Status.CACHE) {
            KLog.error(
                TAG,
                "paystatus",
                "net error message:${ret.message} errCode:${ret.errCode}"
            )
            hasPaid = true
            showErrorWithRetry(
                "加载支付结果出了一点小问题，请重新加载~",
                "paymentReloadResult",
                "等待支付结果",
                activity.getDynamicContainerHeight()
            )
        }
    }

    /**
     * Builds the common tracking fields from the order, the session flags and the current model;
     * with no model, model-based fields come out null or as booleanToString of null. Entries in
     * map are added last, so they override any common field with the same key.
     */
    override fun buildTrackParams(eventName: String, map: Map<String, String?>?): Map<String, String?> {
        val cashierModel = cashierModelLiveData.value?.data
        val params: MutableMap<String, String?> = mutableMapOf(
            "payOrderId" to submitOrderResp?.getGorderId(),
            "from" to (if (isPlaceOrderRequest()) "ORDER" else "PLACEORDER"),
            "event" to eventName,
            "pageUUID" to pageUuid,
            "hasAutoSubmit" to TrackHelper.booleanToString(hasAutoSubmit),
            "hasPaid" to TrackHelper.booleanToString(hasPaid),
            "hasDefaultPayMethod" to TrackHelper.booleanToString(cashierModel?.defaultPayWay != null),
            "isFictitiousOrder" to TrackHelper.booleanToString(cashierModel?.isFictitiousOrder),
            "hasShowInconsistantAuth" to TrackHelper.booleanToString(
                cashierModel?.cashierAuthInConsistentVO != null
                        && !cashierModel.authInConsistNotice.isNullOrEmpty()
            ),
            "hasUnavailableNotice" to TrackHelper.booleanToString(cashierModel != null
                    && !cashierModel.unavailableTitle.isNullOrEmpty()
                    && !cashierModel.isCountDownOver()
                    ),
            "selectedPaymentMethod" to (getSelectedPayWay() ?: 0).toString(),
            "selectedHuabeiPeriod" to cashierModel?.selectedHuabeiPeriod?.toString(),
            "showFold" to TrackHelper.booleanToString(
                (cashierModel?.foldIndex ?: 0) <
                        (cashierModel?.payWayList?.size ?: 0)
            ),
            "payAmount" to cashierModel?.payAmount,
            "hasUnavailbleAlert" to TrackHelper.booleanToString(cashierModel?.errorAlertMessage()?.isNotEmpty()),
            "isCountDownOver" to TrackHelper.booleanToString(cashierModel?.isCountDownOver()),
            "containerType" to "native"
        )
        // userUnFolded is added only when the list has more methods than foldIndex, and it is
        // "true" when the model's showFold is no longer true. For example, foldIndex 2 with 4
        // methods after refreshPayPage gives userUnFolded true.
        if (params["showFold"] == "true") {
            params["userUnFolded"] = if (cashierModel?.showFold == true) "false" else "true"
        }
        map?.let { params.putAll(it) }
        return params
    }

    /**
     * Opens identity verification with the order id, the source constant and the model's phone
     * level (0 when absent), and reloads the cashier when the page returns.
     */
    fun openIdentityVerify(context: NativePayWayActivity, lifecycleOwner: LifecycleOwner) {
        TrackHelper.trackClick(
            context, "real_name_replacement_column", "-",
            mapOf("action_type" to "点击更换")
        )
        RouterInitializer.createRouter(context)
            .toUrl("https://m.mall.example/app/idverify.html")
            .withSerializable<RouteRequest>("fromSource", TARGET_SOURCE)
            .withSerializable<RouteRequest>("gorderId", getGorderId())
            .withSerializable<RouteRequest>("phoneSwitch", this.cashierModelLiveData.value?.data?.cashierAuthInConsistentVO?.needPhoneNoLevel ?: 0)
            .startForResult { requestCode, resultCode, data ->
                handleIdentityResult(context, lifecycleOwner, requestCode, resultCode, data)
            }
    }

    /**
     * requestCode, resultCode and data are not read: any return reloads the cashier as a retry
     * with reason UPDATEIDENTITY.
     */
    private fun handleIdentityResult(
        activity: NativePayWayActivity,
        owner: LifecycleOwner,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        reloadPage(activity, owner, true, "UPDATEIDENTITY")
    }

    override fun clickPayButton(context: NativePayWayActivity, lifecycleOwner: LifecycleOwner) {
        TrackHelper.trackMonitor(
            context,
            CASHIER_TRACKER_NAME,
            buildTrackParams("ClickPayButton", null)
        )
        val cashierModel = cashierModelLiveData.value?.data
        // A missing model counts as not ready to pay.
        val isGoodToPay = cashierModel?.validateBeforePay() ?: false
        // A blocked click is only tracked. The reason is COUNTDOWNOVER when a loaded model's
        // countdown has ended, and NOPAYMETHOD otherwise, including when no model is loaded.
        if (!isGoodToPay) {
            TrackHelper.trackMonitor(
                context, CASHIER_TRACKER_NAME,
                buildTrackParams(
                    "BlockPayment", mapOf<String, String?>(
                        "reason" to if (cashierModel != null && cashierModel.isCountDownOver()) {
                            "COUNTDOWNOVER"
                        } else {
                            "NOPAYMETHOD"
                        }
                    )
                )
            )
        } else {
            submitPayment(context, lifecycleOwner)
        }
    }

    /**
     * Drops the order, the override, the stored cashier and pay-URL results and the session flags.
     * The page JSON, title and pay-success values keep their last values.
     */
    override fun onCleared() {
        super.onCleared()
        submitOrderResp = null
        requestSourceOverride = null
        cashierModelLiveData.setValue(null)
        payUrlLiveData.setValue(null)
        pageUuid = null
        hasAutoSubmit = false
        hasPaid = false
    }

    /**
     * Reads the selection from the stored model, so it is null before the first load or when
     * nothing is selected.
     */
    fun getSelectedPayWay(): Int? {
        return cashierModelLiveData.value?.data?.selectedPayMethodValue
    }

    /**
     * The endpoint paths share API_HOST and VERSION_API, and the two business codes choose the
     * dialog in showPayRequestError.
     */
    companion object {
        private const val TAG = "NativePay"
        private const val API_QUERY_CASHIER = "/gw/traderelated/paymethod/queryCashierPayMethodList"
        private const val API_HOST = "gw"
        private const val API_FETCH_PAY_URL = "/gw/user/order/payment/v430"
        private const val API_QUERY_PAY_STATUS = "/gw/user/order/paystatus/v3811"
        private const val VERSION_API = "1.0"

        /**
         * Sent as fromSource when opening identity verification.
         */
        private const val TARGET_SOURCE = 1

        private const val CASHIER_TRACKER_NAME = "CashierPaymentEventTrack"
        private const val BIZ_CODE_SPECIAL_TIME_OUT = -911
        private const val BIZ_CODE_AUTHORIZED_FAILED = -22
    }
}
