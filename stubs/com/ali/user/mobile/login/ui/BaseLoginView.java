// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.ui;

import android.content.DialogInterface;

import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.ui.kaola.BaseActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;

/** The view a login presenter reports to. */
public interface BaseLoginView {

    void setLoginAccountInfo(String account);

    void onSuccess(LoginParam loginParam, RpcResponse rpcResponse);

    void onError(RpcResponse rpcResponse);

    void onNeedVerification(String token, int retryTime);

    void onNeedReg(Login2RegParam loginParam);

    boolean isActive();

    String getPageName();

    void showLoading();

    void dismissLoading();

    void dismissAlertDialog();

    void alert(String title, String message, String button1, DialogInterface.OnClickListener onClickListener1,
               String button2, DialogInterface.OnClickListener onClickListener2);

    void alertList(String[] items, DialogInterface.OnClickListener onClickListener, boolean isShowRecent);

    void toast(String msg, int toastType);

    BaseActivity getBaseActivity();

    LoginType getLoginType();

    int getLoginSite();
}
