/*
 * Handles the H5 switchAccount call. onEvent stores the context, message id and callback in
 * fields, registers this object on the default EventBus, then sends the logout request. A code of
 * zero or above, or a network error, leads to switchAccount, which signs the user out on the
 * device. A negative code shows the server message as a toast, reports false to H5 and
 * unregisters. On the switchAccount path the H5 reply goes out only when a Flag event reaches
 * onEvent(Flag), which answers with flag.enabled and unregisters; if this instance gets a second
 * call before that, the stored callback is replaced.
 */
package com.quanoto.modules.jsbridge.event;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.account.login.LoginReceiver;
import com.quanoto.modules.account.login.UserInfoStore;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.ResponseException;
import com.quanoto.modules.track.TrackHelper;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import app.account.AccountLogoutHelper;
import cookie.CookieHelper;
import app.flag.Flag;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

/**
 * 切换账号的方法
 */
public class JsObserverSwitchAccount implements JsObserver {
    /**
     * Kept from onEvent so that callBack can answer the right H5 request later, whether it is
     * reached from the Rx result or from the EventBus event.
     */
    private Context mContext;
    private int mMsgId;
    private ContextJsonCallback mCallback;

    @Override
    @SuppressLint("CheckResult")
    public void onEvent(Context context, int msgId,
                        JSONObject jsonObject,
                        ContextJsonCallback callback) throws JSONException, NumberFormatException {
        mContext = context;
        mMsgId = msgId;
        mCallback = callback;
        //当前Class 加入 EventBus 注册列表
        try {
            // Registration comes before the request starts, so a Flag posted during logout can
            // reach this object. A failure here, such as registering an object that is already
            // registered, is only printed.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AccountLogoutHelper.requestLogout()
                .subscribe(result -> {
                    // Any non-negative code counts as success, e.g. 0 goes on to switchAccount and
                    // -1 takes the failure branch.
                    if (result.getCode() >= 0) {
                        //退出登录网络请求返回成功后，再退出登录
                        switchAccount();
                    } else {
                        ToastUtils.showTextToast(result.getMsg());
                        callBack(false);
                        // This branch ends the call without a local logout, so the EventBus
                        // subscription is dropped here.
                        EventBus.getDefault().unregister(this);
                    }
                }, throwable -> {
                    // When the error is not a ResponseException, the defaults 0 and "" are what
                    // the monitor event reports.
                    int errorCode = 0;
                    String errorMsg = "";
                    if (throwable instanceof ResponseException) {
                        errorCode = ((ResponseException) throwable).getCode();
                        errorMsg = ((ResponseException) throwable).getMsg();
                    }
                    TrackHelper.sendMonitor(null,
                            "Logout",
                            "LogoutNetError",
                            null,
                            errorCode + "",
                            errorMsg, false);
                    // The local logout still runs after a failed server request, so the device is
                    // signed out either way.
                    switchAccount();
                });
    }

    /**
     * 收到 Flag 事件后把登录结果回调给 H5
     */
    public void onEvent(Flag flag) {
        // de.greenrobot EventBus calls onEvent methods by name and parameter type, so every posted
        // Flag lands here; its enabled value becomes the result sent to H5.
        callBack(flag.enabled);

        //收到Flag后，当前Class 从 EventBus 注销
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callBack(boolean result) {
        // The reply is {"result": true|false}, and a monitor event records the same boolean.
        JSONObject response = new JSONObject();
        response.put("result", result);
        mCallback.onCallback(mContext, mMsgId, response);

        TrackHelper.sendMonitor(mContext,
                "JsObserverSwitchAccount",
                "JsObserverSwitchAccountResult",
                null,
                "",
                "",
                result);
    }

    private void switchAccount() {
        // A new receiver is created for each call, and it removes itself on the first broadcast it
        // gets, whatever the action.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 收到广播后立即注销
                LoginBroadcastHelper.unregisterLoginReceiver(mContext, this);
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                // An action name that is not a LoginAction constant makes valueOf throw. Only
                // NOTIFY_LOGOUT does any work.
                LoginAction loginAction = LoginAction.valueOf(action);
                switch (loginAction) {
                    // On logout the login status is broadcast again with the fixed code 2 and the
                    // email held by UserInfoStore.
                    case NOTIFY_LOGOUT:
                        // 登出后发送登录状态广播
                        LoginReceiver.broadcastLoginStatus(2, null, UserInfoStore.getEmail());
                        break;
                }
            }
        };
        // The receiver is registered before the logout calls below, so a logout broadcast they
        // cause can reach it.
        LoginBroadcastHelper.registerLoginReceiver(mContext, receiver);
        AliMemberSDK.getService(UccService.class).logout(mContext, "taobao");
        // Stored user info is cleared before the library logout, so it is gone even if the calls
        // in the try block throw.
        UserInfoStore.clearUserInfo();
        try {
            // Exceptions are only printed. If Login.logout throws, CookieHelper.onLogout is
            // skipped.
            Login.logout(mContext);
            CookieHelper.onLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "switchAccount";
    }
}
