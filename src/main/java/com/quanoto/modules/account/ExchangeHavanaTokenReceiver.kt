/*
 * Listens for the result broadcast of a token exchange. On success it may first copy the ext
 * JSON's quanotoExt fields into LoginSession and sync cookies. It then reports to mCallback,
 * unregisters itself from the application context and records a tracking event. On failure it
 * reports, unregisters and tracks without touching the session, and any other action leaves it
 * registered.
 */
package com.quanoto.modules.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.quanoto.modules.account.alilogin.model.QuanotoExt
import com.quanoto.modules.account.alilogin.util.HavanaActionNames
import com.quanoto.modules.account.login.LoginSession
import app.json.TimedJson
import app.status.AccountTracker
import com.taobao.login4android.Login
import com.taobao.login4android.broadcast.LoginAction
import com.taobao.login4android.broadcast.LoginBroadcastHelper
import cookie.CookieHelper
import org.json.JSONObject
import app.util.AppContextHolder

class ExchangeHavanaTokenReceiver : BroadcastReceiver() {
    @JvmField
    var mCallback: Utils.LoginCallback? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            val action = intent.action
            if (!TextUtils.isEmpty(action)) {
                when (LoginAction.valueOf(action!!)) {
                    LoginAction.NOTIFY_LOGIN_SUCCESS -> {
                        // Session fields and cookies are refreshed here only when the global
                        // Havana receiver switch is off.
                        if (!Utils.isRegisterGlobalHavanaReceiverEnabled()) {
                            val extJson = Login.getExtJson() ?: "{}"
                            val quanotoExt = TimedJson.parseBean(JSONObject(extJson).optString("quanotoExt"), QuanotoExt::class.java)
                            if (quanotoExt != null) {
                                LoginSession.setUrsToken(quanotoExt.getUrs_token())
                                LoginSession.setUserId(quanotoExt.getMain_user_id())
                            }
                            CookieHelper.syncCookies()
                        }
                        mCallback?.onLoginResult(true, true, "换取集团登录态成功")
                        // Unregistering after both success and failure makes the receiver
                        // one-shot, so a later login broadcast cannot reach mCallback again.
                        LoginBroadcastHelper.unregisterLoginReceiver(AppContextHolder.application, this)
                        AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("ExchangeToken"), 0, true, "Havana自动登录成功")
                    }
                    LoginAction.NOTIFY_LOGIN_FAILED -> {
                        mCallback?.onLoginResult(true, false, "换取集团登录态失败")
                        LoginBroadcastHelper.unregisterLoginReceiver(AppContextHolder.application, this)
                        AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("ExchangeToken"), -1, false, "Havana自动登录失败")
                    }
                    else -> Unit
                }
            }
        }
    }
}
