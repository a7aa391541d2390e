/*
 * Wraps a payment wallet SDK so the app can open its screens and payments as RxJava streams. Most
 * entry points first fetch a server signature, build InitParams carrying the logged-in user's
 * credentials, open the matching QuanotoWallet screen, and turn its one callback into an EpayEvent
 * emission through emitEvent. startPay differs: it takes the message and signature from the
 * caller's JSON. The companion's lazy instance seeds the SDK location from cached preferences
 * before the first WalletManager exists. confirmCompensate posts a compensation request and, on
 * certain error codes, runs a verification step and then calls itself again, using the SMS and
 * risk-check requests below.
 */
package com.quanoto.modules.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import account.AccountService
import com.quanoto.base.service.PhoneVerifyService
import account.ServiceRegistry
import com.quanoto.base.service.account.BusinessAccount
import com.quanoto.base.util.ObjectUtils
import app.util.PreferenceUtils
import app.util.ToastUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.dialog.CommonDialog
import com.quanoto.modules.dialog.DialogCallbacks
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.net.NetConfig
import com.quanoto.modules.net.RequestManager
import com.quanoto.modules.net.ResponseException
import com.quanoto.modules.risk.SendMessageEntity
import com.quanoto.modules.wallet.dialog.PhoneVerifyDialog
import com.quanoto.modules.wallet.model.CompensateResponse
import com.quanoto.modules.wallet.model.RealNameInfo
import com.quanoto.modules.wallet.model.WalletPayInfo
import com.quanoto.modules.wallet.model.WalletSign
import com.quanoto.wallet.R
import com.netease.epay.sdk.base.event.EpayEvent
import com.netease.epay.sdk.core.EpayHelper
import com.netease.epay.sdk.core.UserCredentials
import com.netease.epay.sdk.quanoto.InitParams
import com.netease.epay.sdk.quanoto.QuanotoWallet
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import java.io.Serializable
import java.util.HashMap
import com.taobao.weex.bridge.JSCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so the only instance is WalletCompanion.instance.
 */
class WalletManager private constructor() {

    /**
     * Serialized to JSON inside ExtraInfo and passed as SDK extras. In startPay, descImage holds a
     * drawable resource id and agreementUrl holds the wallet service protocol URL.
     */
    data class Acknowledge(var title: String = "",
                           var content: String = "",
                           var descImage: Int = 0,
                           var agreement: String = "",
                           var agreementUrl: String = "") : Serializable

    /**
     * createInitParams turns this into a JSONObject through JsonUtils, so these property names
     * become the JSON keys the SDK receives.
     */
    data class ExtraInfo(var acknowledge: Acknowledge? = null) : Serializable

    companion object WalletCompanion {
        /**
         * Kotlin's default lazy is synchronized, so initLocationFromCache runs once, on first
         * access, before the manager is constructed.
         */
        val instance by lazy {
            initLocationFromCache()
            WalletManager()
        }

        /**
         * Calls EpayHelper.initLocation only when the country, province and city are all non-empty
         * and both coordinates are non-zero. For example, a cached longitude of "0" parses to 0.0,
         * so the location is not set.
         */
        fun initLocationFromCache() {
            try {
                val country = PreferenceUtils.getString("location_country", "")
                val province = PreferenceUtils.getString("location_province", "")
                val city = PreferenceUtils.getString("Location", "")
                val lng = PreferenceUtils.getString("location_longitude", "")
                // A missing value becomes 0.0, which then fails the non-zero check below. A
                // non-numeric value throws NumberFormatException, which the catch below absorbs.
                val lonD = if (!TextUtils.isEmpty(lng)) lng.toDouble() else 0.0
                val lat = PreferenceUtils.getString("location_latitude", "")
                val latD = if (!TextUtils.isEmpty(lat)) lat.toDouble() else 0.0
                if (!TextUtils.isEmpty(country) &&
                        !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && lonD != 0.0 && latD != 0.0) {
                    EpayHelper.initLocation(lonD, latD, country, province, city)
                }
            } catch (e: Exception) {
                // The exception is only printed, so creating the singleton continues even if the
                // location could not be set.
                e.printStackTrace()
            }
        }
    }

    /**
     * 申请补差资金
     */
    @SuppressLint("CheckResult")
    fun confirmCompensate(context: Context, isAlreadyConfirmAuth: Boolean, callback: JSCallback) {
        // The flag is nested under "appWalletCompensateReq". Retries after card binding or the
        // -6056 confirm dialog send true. Retries after the bind page and the phone checks send
        // false.
        val request = mapOf("appWalletCompensateReq" to mapOf("isAlreadyConfirmAuth" to isAlreadyConfirmAuth))
        val observable = RequestManager.post("/gw/fin/wallet/confirmWalletCompensate?version=1.0",
                request, CompensateResponse::class.java, NetConfig.defaultConfig())
        // On success the JS callback gets {"success": 1}, and the response body is not read. On
        // error, only a ResponseException leads to further handling.
        observable.subscribe(
                { t ->
                    callback.invoke(mapOf("success" to 1))
                },
                { err: Throwable ->
                    var dialog: CommonDialog? = null
                    if (err is ResponseException) {
                        // extraBody is cast to CompensateResponse when present. If it is null, the
                        // -6049 and -6050 branches do nothing.
                        val extra = if (err.extraBody != null) err.extraBody as CompensateResponse else null
                        // 根据错误码引导用户完成补偿前的校验流程
                        when (err.code) {
                            -6051 -> {
                                // Code -6051 opens the bind-verify page with an empty
                                // BusinessAccount whose completion popup has type 0. The request
                                // is retried only if the page returns RESULT_OK with a true
                                // "result" extra.
                                val businessAccount = BusinessAccount()
                                businessAccount.title = ""
                                businessAccount.btnText = ""
                                val verifyResult = BusinessAccount.VerifyResult()
                                verifyResult.type = 0
                                verifyResult.content = ""
                                businessAccount.completePopup = verifyResult
                                Router.build(context)
                                        .url("http://m.shop.example/klapp?klpn=activityBindVerifyingPage")
                                        .putExtra("business_account", businessAccount)
                                        .startForResult { requestCode, resultCode, data ->
                                            if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("result", false)) {
                                                confirmCompensate(context, false, callback)
                                            }
                                        }
                            }
                            -6049 -> {
                                if (extra != null) {
                                    // Code -6049 has the phone-verify service build an SMS dialog
                                    // for extra.mobile, which sends codes through
                                    // requestCompensateSms. When the user enters a code,
                                    // verifyNormalRisk checks it against the returned msgId. If
                                    // extra.mobile is null, dialog stays null and the ?. calls
                                    // below skip showing it.
                                    val verifyApi = ServiceRegistry.getService(PhoneVerifyService::class.java)
                                    dialog = extra.mobile?.let { mobile ->
                                        verifyApi.createVerifyDialog(context, mobile, WalletManager.instance.requestCompensateSms()) { dia, code, msgId ->
                                            WalletManager.instance.verifyNormalRisk(msgId, code)
                                                    .subscribe(Consumer { t: HashMap<*, *> ->
                                                        if (t["pass"] == true) {
                                                            dia.dismiss()
                                                            confirmCompensate(context, false, callback)
                                                        } else {
                                                            ToastUtils.show(t["rejectReason"]?.toString())
                                                        }
                                                    }, WalletErrorConsumer.INSTANCE)
                                        }
                                    }
                                    dialog?.setTitle("为保证您的资金安全，请进行手机验证")
                                    dialog?.show()
                                }
                            }
                            -6050 -> {
                                if (extra != null) {
                                    // Code -6050 shows PhoneVerifyDialog for the latest order and
                                    // mobile. Its callback ignores verifyCode and retries the
                                    // request with false.
                                    val verify = PhoneVerifyDialog(context, extra.latestOrderId, extra.mobile) { dia, verifyCode ->
                                        confirmCompensate(context, false, callback)
                                    }
                                    verify.show()
                                }
                            }
                            -6052 -> {
                                // Code -6052 runs the SDK add-card flow. The request is retried
                                // with true only when the resulting event reports success. Errors
                                // from that flow reach an empty consumer.
                                WalletManager.instance.addCard(context)
                                        .subscribe({ t ->
                                            if (t.isSucc) {
                                                confirmCompensate(context, true, callback)
                                            }
                                        }, { })
                            }
                            -6056 -> DialogUtils.createDialog(context, err.message, "", "")
                                    .setOnConfirmListener(object : DialogCallbacks.DialogClickListener {
                                        override fun onClick() {
                                            // Confirming the -6056 dialog, which shows the error
                                            // message, retries with true. Any other code only
                                            // shows err.msg as a toast.
                                            confirmCompensate(context, true, callback)
                                        }
                                    }).show()
                            else -> ToastUtils.show(err.msg)
                        }
                    }
                })
    }

    /**
     * 验证订单号与手机号掩码一致性
     */
    fun verifyOrderPhoneMask(latestOrderId: String, phoneMaskEnc: String): Observable<HashMap<*, *>> {
        // The order id and encrypted phone mask are nested under "orderPhoneMaskCheckReq". The
        // response is an untyped map.
        val request = mapOf("orderPhoneMaskCheckReq" to mapOf("latestOrderId" to latestOrderId, "phoneMaskEnc" to phoneMaskEnc))
        return RequestManager.post("/gw/fin/wallet/verifyOrderPhoneMask?version=1.0",
                request, HashMap::class.java, NetConfig.defaultConfig())
    }

    /**
     * 验证手机短信
     */
    fun verifyNormalRisk(msgId: String, authCode: String): Observable<HashMap<*, *>> {
        // The scene code matches the one requestCompensateSms sends, so the msgId from that SMS
        // pairs with this check.
        val request = mapOf("riskApplyInfo" to mapOf("riskMeasureType" to "SMS_AUTH_CODE",
                "riskSceneCode" to "WALLET_COMPENSATE",
                "msgId" to msgId,
                "authCode" to authCode))
        return RequestManager.post("/gw/walletaccount/giftcard/normalRiskVerify",
                request, HashMap::class.java, NetConfig.defaultConfig())
    }

    /**
     * 发送短信
     */
    fun requestCompensateSms(): Observable<SendMessageEntity> {
        // Returns the SMS send result as SendMessageEntity. The -6049 dialog receives this
        // Observable and subscribes to it when it needs a code.
        val request = mapOf("shortMessageSendRequest" to mapOf("sceneCode" to "WALLET_COMPENSATE"))
        return RequestManager.post("/gw/walletaccount/common/smsSend", request, SendMessageEntity::class.java, NetConfig.defaultConfig())
    }

    /**
     * Posts with no body and maps the returned msg and sign into InitParams with no extras. Every
     * SDK entry point below starts here, so a failed sign request errors the returned Observable
     * before any SDK screen opens.
     */
    private fun fetchSign(): Observable<InitParams> {
        return RequestManager.post("/gw/fin/wallet/getSign", null,
                WalletSign::class.java, NetConfig.defaultConfig())
                .map { t ->
                    createInitParams(t.msg, t.sign, null)
                }
    }

    /**
     * Rebuilds the params and copies the credentials and signature. It sets needLoading, and
     * replaces extras or appParams only when ObjectUtils.isNotEmpty accepts the new value.
     * Otherwise the value from fetchSign is kept.
     */
    private fun applyOptions(params: InitParams, needLoading: Boolean, extras: JSONObject?, appParams: String?): InitParams {
        return InitParams.Builder()
                .userCredentials(params.userCredentials)
                .platformSign(params.platformSign)
                .needLoading(needLoading)
                .extras(if (ObjectUtils.isNotEmpty(extras)) extras else params.extras)
                .appParams(if (ObjectUtils.isNotEmpty(appParams)) appParams else params.appParams)
                .build()
    }

    /**
     * The SDK callback is bridged by emitEvent, which only calls onNext or onError. So this
     * stream, like the ones below, does not complete on its own after the single result.
     */
    fun addCard(context: Context) = fetchSign()
            .flatMap { params ->
                Observable.create<EpayEvent> { observer ->
                    QuanotoWallet(context as? Activity).addCard(applyOptions(params, true, null, ""), object : QuanotoWallet.Callback() {
                        override fun result(epayEvent: EpayEvent?) {
                            emitEvent(context, epayEvent, observer)
                        }
                    })
                }
            }

    /**
     * Passing "deposit" as the type means a failed deposit result is also reported to
     * WalletTracker.
     */
    fun deposit(context: Context) = fetchSign()
            .flatMap { params ->
                Observable.create<EpayEvent> { t ->
                    QuanotoWallet(context as? Activity).deposit(applyOptions(params, true, null, ""), object : QuanotoWallet.Callback() {
                        override fun result(epayEvent: EpayEvent?) {
                            emitEvent(context, epayEvent, t, "deposit")
                        }
                    })
                }
            }

    /**
     * Same flow as deposit; failed results are tracked under "withdraw".
     */
    fun withdraw(context: Context) = fetchSign()
            .flatMap { params ->
                Observable.create<EpayEvent> { t ->
                    QuanotoWallet(context as? Activity).withdraw(applyOptions(params, true, null, ""), object : QuanotoWallet.Callback() {
                        override fun result(epayEvent: EpayEvent?) {
                            emitEvent(context, epayEvent, t, "withdraw")
                        }
                    })
                }
            }

    /**
     * No type is passed, so failed results are emitted but not tracked.
     */
    fun settings(context: Context) = fetchSign()
            .flatMap { params ->
                Observable.create<EpayEvent> { t ->
                    QuanotoWallet(context as? Activity).settings(applyOptions(params, true, null, ""), object : QuanotoWallet.Callback() {
                        override fun result(epayEvent: EpayEvent?) {
                            emitEvent(context, epayEvent, t)
                        }
                    })
                }
            }

    /**
     * This is the only entry point that forwards caller-supplied extras. They override the fetched
     * extras when non-empty.
     */
    fun bankCardManage(context: Context, extras: JSONObject?) = fetchSign()
            .flatMap { params ->
                Observable.create<EpayEvent> { t ->
                    QuanotoWallet(context as? Activity).bankCardManage(applyOptions(params, true, extras, ""), object : QuanotoWallet.Callback() {
                        override fun result(epayEvent: EpayEvent?) {
                            emitEvent(context, epayEvent, t)
                        }
                    })
                }
            }

    /**
     * Same sign-then-open flow as settings, with no failure tracking.
     */
    fun balanceList(context: Context) = fetchSign()
            .flatMap { params ->
                Observable.create<EpayEvent> { t ->
                    QuanotoWallet(context as? Activity).balanceList(applyOptions(params, true, null, ""), object : QuanotoWallet.Callback() {
                        override fun result(epayEvent: EpayEvent?) {
                            emitEvent(context, epayEvent, t)
                        }
                    })
                }
            }

    /**
     * Same sign-then-open flow as settings, with no failure tracking.
     */
    fun billList(context: Context) = fetchSign()
            .flatMap { params ->
                Observable.create<EpayEvent> { t ->
                    QuanotoWallet(context as? Activity).billList(applyOptions(params, true, null, ""), object : QuanotoWallet.Callback() {
                        override fun result(epayEvent: EpayEvent?) {
                            emitEvent(context, epayEvent, t)
                        }
                    })
                }
            }

    /**
     * Same sign-then-open flow as settings, with no failure tracking.
     */
    fun selfHelp(context: Context) = fetchSign()
            .flatMap { params ->
                Observable.create<EpayEvent> { t ->
                    QuanotoWallet(context as? Activity).selfHelp(applyOptions(params, true, null, ""), object : QuanotoWallet.Callback() {
                        override fun result(epayEvent: EpayEvent?) {
                            emitEvent(context, epayEvent, t)
                        }
                    })
                }
            }

    /**
     * Failed results are tracked under "upgradeAccount".
     */
    fun upgradeAccount(context: Context) = fetchSign()
            .flatMap { params ->
                Observable.create<EpayEvent> { t ->
                    QuanotoWallet(context as? Activity).upgradeAccount(applyOptions(params, true, null, ""), object : QuanotoWallet.Callback() {
                        override fun result(epayEvent: EpayEvent?) {
                            emitEvent(context, epayEvent, t, "upgradeAccount")
                        }
                    })
                }
            }

    /**
     * Does not call fetchSign. The message and signature come from the caller's JSON in
     * payInfoStr, and realNameInfo is itself a JSON string nested in it.
     */
    fun startPay(context: Context, payInfoStr: String): Observable<EpayEvent> {
        val payInfo = JsonUtils.parseObject(payInfoStr, WalletPayInfo::class.java)
        val realNameInfo = JsonUtils.parseObject(payInfo?.realNameInfo, RealNameInfo::class.java)
        var extra: ExtraInfo? = null

        // The acknowledge extra is added only when wallet pay has not succeeded before, a masked
        // real name exists, and a protocol URL exists. For example, a payer who already paid once
        // gets no extra.
        if (payInfo != null && !payInfo.hasUsedWalletPaySuccess &&
                !TextUtils.isEmpty(realNameInfo?.trueNameMask) && !TextUtils.isEmpty(payInfo.walletServiceProtocolUrl)) {
            extra = ExtraInfo(Acknowledge("你已在网易支付实名认证为 ${realNameInfo?.trueNameMask}", "", R.drawable.wallet_cognize_dialog_img, "", payInfo.walletServiceProtocolUrl ?: ""))
        }
        // Builds params directly rather than through applyOptions, so the needLoading flag is not
        // set here. Failed payments are tracked under "pay".
        return Observable.create<EpayEvent> { t ->
            QuanotoWallet(context as? Activity).pay(
                    createInitParams(payInfo?.msg, payInfo?.sign, extra),
                    object : QuanotoWallet.Callback() {
                        override fun result(epayEvent: EpayEvent?) {
                            emitEvent(context, epayEvent, t, "pay")
                        }
                    }
            )
        }
    }

    // 失败且指定了 type 时上报失败结果
    private fun emitEvent(context: Context, event: EpayEvent?, emitter: ObservableEmitter<EpayEvent>, type: String? = null) {
        // A null event becomes a WalletException with code 0. Nothing is sent once the subscriber
        // has disposed.
        if (event == null) {
            if (!emitter.isDisposed) emitter.onError(WalletException(0, "EpayEvent is null", null))
        } else if (!emitter.isDisposed) {
            emitter.onNext(event)
            // Tracking happens after onNext, and only for unsuccessful events when a type was
            // given.
            if (!event.isSucc && type != null) {
                WalletTracker.trackFailure(context, type, event.code, event.desp)
            }
        }
    }

    private fun createInitParams(msg: String?, sign: String?, ext: ExtraInfo?): InitParams {
        // Credentials come from AccountService. If the service is missing, the ?. calls pass null
        // id, token and key to the builder.
        val credential = ServiceRegistry.getService(AccountService::class.java)
        val userCredentials = UserCredentials.BuildLoginId()
                .loginId(credential?.getUrsId())
                .loginToken(credential?.getLoginToken())
                .loginKey(credential?.getUrsKey())
        var extraParams: JSONObject? = null
        // A JSONException while re-parsing the serialized ExtraInfo leaves the extras null instead
        // of failing the call.
        if (ObjectUtils.isNotEmpty(ext)) {
            val json = JsonUtils.toJSONString(ext)
            extraParams = try {
                JSONObject(json)
            } catch (e: JSONException) {
                null
            }
        }
        return InitParams.Builder()
                .userCredentials(userCredentials.build())
                .platformSign(sign)
                .appParams(msg)
                .extras(extraParams)
                .build()
    }
}
