/*
 * Serves the JS bridge call openLoginForm by answering with the current login state, first
 * starting the login screen when nobody is logged in. onEvent stores the context, message id and
 * callback because the answer may arrive later through onActivityResult, matched by request code
 * 800. Both paths end in loginCallback, which builds the JSON reply and then notifies the package
 * app manager.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import account.AccountService;
import account.ServiceRegistry;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsResultObserver;
import com.quanoto.modules.webview.QuanotoWebview;
import com.quanoto.modules.webview.WebUrlUtils;

public class OpenLoginFormObserver implements JsResultObserver {
    /**
     * Set on each onEvent and read by loginCallback; a later call overwrites the state of an
     * earlier one.
     */
    private ContextJsonCallback mJsCallback;
    private int mMessageId;
    private Context mContext;

    @Override
    public String getJsMethod() {
        return "openLoginForm";
    }

    @Override
    public void onEvent(Context context, int messageId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        mContext = context;
        mMessageId = messageId;
        mJsCallback = callback;
        if (callback instanceof QuanotoWebview) {
            QuanotoWebview webview = (QuanotoWebview) callback;
            webview.getWebJsManager();
            // For a QuanotoWebview caller whose business URL is not allowed, the call returns with
            // no reply at all.
            if (!WebUrlUtils.isAllowedUrl(webview.getBizUrl())) {
                return;
            }
        }
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            // The 800 here matches getRequestCode, so the login result is routed back to
            // onActivityResult.
            ServiceRegistry.getService(AccountService.class).startLoginForResult(context, null, 800, null);
        } else {
            loginCallback();
        }
    }

    @Override
    public int getRequestCode() {
        return 800;
    }

    @Override
    public void onActivityResult(int requestCode, int respondCode, Intent data) {
        // A result other than RESULT_OK still gets a reply, which then reports the logged-out
        // state.
        resultOk(respondCode, data);
        loginCallback();
    }

    private boolean resultOk(int respondCode, Intent data) {
        boolean result = false;
        if (respondCode == Activity.RESULT_OK) {
            ServiceRegistry.getService(AccountService.class).onLoginResult(data);
            result = true;
        }
        return result;
    }

    private void loginCallback() {
        JSONObject jsObject = new JSONObject();
        // When logged out each credential key is an empty string, so the page always receives all
        // four keys plus loginStatus.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            jsObject.put("token", ServiceRegistry.getService(AccountService.class).getLoginToken());
            jsObject.put("ursId", ServiceRegistry.getService(AccountService.class).getUrsId());
            jsObject.put("ursAuth", ServiceRegistry.getService(AccountService.class).getAuthToken());
            jsObject.put("accountId", ServiceRegistry.getService(AccountService.class).getAccountId());

        } else {
            jsObject.put("token", "");
            jsObject.put("ursId", "");
            jsObject.put("ursAuth", "");
            jsObject.put("accountId", "");
        }
        jsObject.put("loginStatus", ServiceRegistry.getService(AccountService.class).isLogin());

        // With no stored callback the reply is dropped, but the package app manager is still told
        // about the login state.
        if(mJsCallback != null) {
            mJsCallback.onCallback(mContext, mMessageId, jsObject);
        }
        com.quanoto.modules.webview.packageapp.PackageAppManager.getInstance().onLoginStatusChanged();
    }
}
