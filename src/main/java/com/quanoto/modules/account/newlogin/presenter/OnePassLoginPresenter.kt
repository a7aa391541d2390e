/*
 * A wrapper around the shared OnePassSdk instance that reports each step of a three-stage one-tap
 * login to its view. tryGetPhoneNumber ends in PhoneNumberCallback. getOnePassLoginTicket ends in
 * GetTicketCallback, which chains doTicketLogin into GetTicketLoginCallback. Each callback logs
 * and tracks its outcome, then calls the view through a safe call. The view reference is cleared
 * on the owner's ON_DESTROY and when the timeout fires, so callbacks arriving later do nothing on
 * screen. The callbacks are inner classes because they share view, TAG and onePassSdk with the
 * presenter.
 */
package com.quanoto.modules.account.newlogin.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import android.os.Handler
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.account.AccountConfig
import com.quanoto.modules.account.common.dot.AccountDotLogger
import com.quanoto.modules.account.common.model.AccountModelBuilder
import com.quanoto.modules.account.login.helper.LoginAccountHelper
import com.quanoto.modules.account.newlogin.INewLoginContact
import com.quanoto.modules.brick.base.mvp.BaseRxView
import com.quanoto.modules.brick.base.mvp.BaseView
import com.quanoto.modules.track.TrackHelper
import com.netease.loginapi.NEConfig
import com.netease.loginapi.expose.OnePassLoginTicket
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.vo.LoginOptions
import com.netease.loginapi.expose.vo.URSAccount
import com.netease.urs.android.sfl.OnePassSdk
import com.netease.urs.android.sfl.OnePassSdkFactory
import com.netease.urs.android.sfl.callback.Callback

class OnePassLoginPresenter : LifecycleObserver, INewLoginContact.IOnePassPresenter {

    private var view: INewLoginContact.IOnePassView? = null

    val TAG = "OnePassLogin"
    /**
     * This value is read once, when the presenter is created, and is used both to schedule and to
     * report the timeout.
     */
    val timeoutMillis = AccountConfig.getPhoneOneClickLoginTimeOutMillis()
    val onePassSdk: OnePassSdk = OnePassSdkFactory.getInstance()

    /**
     * A view that is not an IOnePassView is not stored. It is still registered as a lifecycle
     * owner, so onEvent runs for it either way.
     */
    fun setView(view: BaseRxView) {
        if (view is INewLoginContact.IOnePassView) {
            this.view = view
        }
        view.lifecycle.addObserver(this)
    }

    override fun attachView(view: BaseView) {
        setView(view as BaseRxView)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onEvent() {
        view = null
    }

    /**
     * 发起ticket登录回调
     */
    inner class GetTicketLoginCallback(private val ticket: OnePassLoginTicket) : Callback {

        override fun onSuccess(p0: Any) {
            // The SDK's success payload is expected to be a URSAccount; any other type throws
            // ClassCastException here.
            val account = p0 as URSAccount
            TrackHelper.trackMonitor(null, TAG, "doTicketLogin", "onSuccess", null, null, true)
            AccountDotLogger.logStep(null, "doTicketLogin", true)
            // The user object carries only the mobile number from the ticket that started this
            // login. That is why the ticket is passed into this callback's constructor.
            view?.onTicketLoginSuccess(URSAPI.SMS_FREE_LOGIN_TICKET, account,
                    AccountModelBuilder.create().setMobile(ticket.mobile).build())
        }

        override fun onError(p0: Int, p1: String?) {
            TrackHelper.trackMonitor(null, TAG, "doTicketLogin", "onError", p0.toString(),
                    "code=$p0,msg=$p1 ,appId= ${NEConfig.getId()}", false)
            AccountDotLogger.logStep(null, "doTicketLogin", false, "SDK", 0, p0, p1)
            view?.onOnePassLoginFailed()
            LogUtils.e("doTicketLogin.onError code=$p0,msg=$p1")
        }
    }

    /**
     * 获取ticket回调
     */
    inner class GetTicketCallback : Callback {

        override fun onSuccess(p0: Any) {
            val ticket = p0 as OnePassLoginTicket
            TrackHelper.trackMonitor(null, TAG, "getOnePassLoginTicket", "onSuccess", null, null, true)
            AccountDotLogger.logStep(null, "getOnePassLoginTicket", true)

            LogUtils.d(ticket.mobile)
            // This is the second SDK call. Login completes only when GetTicketLoginCallback
            // succeeds.
            onePassSdk.doTicketLogin(ticket.ticket, LoginOptions(), GetTicketLoginCallback(ticket))
        }

        override fun onError(p0: Int, p1: String?) {
            TrackHelper.trackMonitor(null, TAG, "getOnePassLoginTicket", "onError", p0.toString(),
                    "code=$p0,msg=$p1", false)
            AccountDotLogger.logStep(null, "getOnePassLoginTicket", false, "SDK", 0, p0, p1)
            view?.onOnePassLoginFailed()
            LogUtils.e("getOnePassLoginTicket.onError code=$p0,msg=$p1")
        }
    }

    /**
     * 获取手机号回调
     * [startTime]获取手机号开始时间
     * [timeoutTask]超时任务
     */
    inner class PhoneNumberCallback(private val startTime: Long,
                                    private val handler: Handler,
                                    private val timeoutTask: Runnable) : Callback {
        override fun onSuccess(p0: Any?) {
            val number = p0 as String?
            val time = System.currentTimeMillis() - startTime
            TrackHelper.trackMonitor(null, TAG, "tryGetPhoneNumberWhenLoad", "onSuccess", null, "" + time, true)
            AccountDotLogger.logStep(null, "tryGetPhoneNumberWhenLoad", true)
            // Cancelling the timeout here stops TimeoutTask from also reporting failure after a
            // success. If the timeout already fired, view is null and the calls below have no
            // effect.
            handler.removeCallbacks(timeoutTask)
            // When an account is already stored, the SDK number must match it. For example, number
            // "138****5678" against account "13812345678" passes, while "13812345679" fails at the
            // last digit and triggers fallback.
            if (LoginAccountHelper.hasLoginAccount() && !matchesMaskedAccount(number, LoginAccountHelper.getLoginAccount())) {
                view?.onOnePassLoginFailed()
                LogUtils.e("tryGetPhoneNumber.onError code=-2,msg=account not match ,time:" + time + " ms")
                return
            }
            view?.showPhoneNumber(number)
            LogUtils.d("tryGetPhoneNumber.onSuccess ,time:" + time + " ms")
        }

        override fun onError(p0: Int, p1: String?) {
            val millis = System.currentTimeMillis() - startTime
            TrackHelper.trackMonitor(null, TAG, "tryGetPhoneNumberWhenLoad", "onError", p0.toString(),
                    "code=$p0,msg=$p1 , time: $millis ,appId: ${NEConfig.getId()}", false)
            handler.removeCallbacks(timeoutTask)
            view?.onOnePassLoginFailed()
            AccountDotLogger.logStep(null, "tryGetPhoneNumberWhenLoad", false, "SDK", 0, p0, p1)
            LogUtils.e("tryGetPhoneNumber.onError code=$p0,msg=$p1 ,time:$millis ms")
        }
    }

    /**
     * sdk超时任务，超过[timeoutMillis]未回调，拉起普通登录
     */
    inner class TimeoutTask : Runnable {
        override fun run() {
            LogUtils.e("tryGetPhoneNumber time out for time limit $timeoutMillis ms")
            TrackHelper.trackMonitor(null, TAG, "tryGetPhoneNumberWhenLoad", "onTimeOut", null,
                    "time limit $timeoutMillis ms ,appId: ${NEConfig.getId()}", false)
            view?.onOnePassLoginFailed()
            // Clearing the view detaches the presenter from the fragment for the rest of its life,
            // so late phone-number or ticket callbacks cannot reach it.
            view = null
        }
    }

    companion object {
        /**
         * 比较手机号与带*掩码的账号是否一致，*位置视为任意字符
         */
        fun matchesMaskedAccount(number: String?, account: String?): Boolean {
            // A null account or a length difference returns false at once. When account is
            // non-null, number must be non-null, because of the !! operator. A '*' in number
            // matches any character of account at the same index. Every other character must be
            // equal.
            if (account == null || number!!.length != account.length) {
                return false
            } else {
                number.forEachIndexed { index, c ->
                    if (c != '*' && c != account[index]) {
                        return false
                    }
                }
            }
            return true
        }
    }
}
