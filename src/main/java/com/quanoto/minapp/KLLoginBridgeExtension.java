/*
 * Adds two mini-app bridge actions around the Taobao session kept by AliMemberSDK.
 * quanotoUccTBIsLogin reports whether that session is valid and its nick. quanotoUccTBLogin chains
 * an app login through Taobao, a server request for a UCC token (binding a phone first when the
 * server asks), installation of a UccTokenProvider and a UCC trust login, and every branch ends by
 * calling one shared listener that writes the JSON reply. The session getters read the session
 * fresh on each call.
 */
package com.quanoto.minapp;

import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.service.SessionService;
import com.ali.user.open.session.Session;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import app.util.AppContextHolder;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.service.account.LoginStateListener;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.LogUtils;
import app.account.bind.AccountBindApi;
import com.quanoto.modules.account.alilogin.util.BindPhoneUtil;
import com.quanoto.modules.account.personal.model.BindUccToken;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.login.onLoginListener;

public final class KLLoginBridgeExtension implements BridgeExtension {

    static {
        ReportUtil.addClassCallTime(-1585724481);
        ReportUtil.addClassCallTime(1806634212);
    }

    /**
     * ThreadType makes the container run this action on the UI thread.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public final void quanotoUccTBIsLogin(@BindingNode(App.class) App app,
                                        @BindingCallback BridgeCallback callback) {
        LogUtils.d("KLLoginBridgeExtension.quanotoUccTBIsLogin");
        boolean isLogin = isLogin();
        // The nick comes from any stored session, so an expired session still reports its nick
        // while isLogin is false; with no session it is an empty string.
        String nick = getNick();
        JSONObject response = new JSONObject();
        response.put("isLogin", isLogin);
        response.put("nick", nick);
        callback.sendJSONResponse(response);
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public final void quanotoUccTBLogin(@BindingNode(App.class) App app,
                                      @BindingCallback BridgeCallback callback) {
        LogUtils.d("KLLoginBridgeExtension.quanotoUccTBLogin");

        // One response object is shared by all three listener callbacks; each sets loginSuccess to
        // 1 or 0 and sends it, and only success adds userId and nick, read from the session after
        // the UCC login.
        JSONObject response = new JSONObject();
        final onLoginListener loginListener = new onLoginListener() {
            @Override
            public void onLoginFail() {
                response.put("loginSuccess", 0);
                callback.sendJSONResponse(response);
            }

            @Override
            public void onLoginSuccess() {
                response.put("loginSuccess", 1);
                response.put("userId", getUserId());
                response.put("nick", getNick());
                callback.sendJSONResponse(response);
            }

            @Override
            public void onLoginCancel() {
                response.put("loginSuccess", 0);
                callback.sendJSONResponse(response);
            }
        };

        // Log in to Quanoto via Taobao first, then fetch the UCC token and trust-login the Taobao session with it
        ServiceRegistry.getService(AccountService.class).login(AppContextHolder.sApplication,
                "taobaoLogin", 1001, (requestCode, resultCode, data) -> {
                    // 1001 matches the request code passed to login and -1 is Android's RESULT_OK;
                    // any other combination is answered as a cancel, not a failure.
                    if (requestCode == 1001 && resultCode == -1) {
                        AccountBindApi.applyUccToken(new QuanotoRequestEngine.NetCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                BindUccToken bindUccToken = (BindUccToken) result;
                                String value = bindUccToken.getUccUserToken();
                                // The token provider is installed before trustLogin so the token
                                // is in place when the trust login runs; each login replaces any
                                // earlier provider.
                                AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccTokenProvider(value));
                                // trustLogin starts from the current top activity, and
                                // UccLoginCallback turns its result into onLoginSuccess or
                                // onLoginFail.
                                AliMemberSDK.getService(UccService.class).trustLogin(ActivityUtils.getTopActivity(), "taobao", new UccLoginCallback(loginListener));
                            }

                            @Override
                            public void onFail(int code, String message, Object errorData) {
                                // -30011: a phone number has to be bound before the token can be issued
                                if (code == -30011) {
                                    // After a successful bind the token request is retried once; a
                                    // second failure of any code goes straight to onLoginFail
                                    // without another bind.
                                    BindPhoneUtil.bindPhone(new LoginStateListener() {
                                        @Override
                                        public void onStateChanged(boolean b) {
                                            if (b) {
                                                AccountBindApi.applyUccToken(new QuanotoRequestEngine.NetCallback() {
                                                    @Override
                                                    public void onSuccess(Object result) {
                                                        BindUccToken bindUccToken = (BindUccToken) result;
                                                        String value = bindUccToken.getUccUserToken();
                                                        AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccTokenProvider(value));
                                                        AliMemberSDK.getService(UccService.class).trustLogin(ActivityUtils.getTopActivity(), "taobao", new UccLoginCallback(loginListener));
                                                    }

                                                    @Override
                                                    public void onFail(int i, String s, Object errorData) {
                                                        loginListener.onLoginFail();
                                                    }
                                                });
                                            } else {
                                                // A bind that did not succeed ends the flow as a
                                                // login failure.
                                                loginListener.onLoginFail();
                                            }
                                        }
                                    });
                                } else {
                                    loginListener.onLoginFail();
                                }
                            }
                        });
                    } else {
                        loginListener.onLoginCancel();
                    }
                });
    }

    /**
     * No Permission object is declared for these actions.
     */
    @Override
    public final Permission permit() {
        return null;
    }

    /**
     * Nothing to set up or release when the extension is initialized or finalized.
     */
    @Override
    public final void onInitialized() {

    }

    @Override
    public final void onFinalized() {

    }

    /**
     * Valid means a session exists with a non-empty sid, non-zero loginTime and expireIn, and the
     * current time in seconds is below expireIn, so expireIn is read as an absolute time in
     * seconds. Example: now 1000 with expireIn 1200 gives true; at 1200 or later it gives false.
     */
    public final boolean isLogin() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        if (session == null || TextUtils.isEmpty(session.sid)) {
            return false;
        } else if (session.loginTime == 0 || session.expireIn == 0) {
            return false;
        } else {
            long nowTime = System.currentTimeMillis()/1000;
            if (nowTime < session.expireIn) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Reports the session's hid as the user id, or an empty string with no session; the sid, nick
     * and avatar getters below follow the same pattern.
     */
    public final String getUserId() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        return session != null ? session.hid : "";
    }

    public final String getSid() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        return session != null ? session.sid : "";
    }

    public final String getNick() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        return session != null ? session.nick : "";
    }

    public final String getUserAvatar() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        return session != null ? session.avatarUrl : "";
    }
}
