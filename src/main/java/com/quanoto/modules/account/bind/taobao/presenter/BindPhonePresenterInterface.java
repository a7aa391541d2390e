package com.quanoto.modules.account.bind.taobao.presenter;

import android.content.Context;
import android.widget.TextView;

import com.quanoto.modules.account.bind.model.PhonePreCheckResult;
import com.quanoto.modules.account.bind.taobao.view.IBindView;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.brick.base.mvp.BasePresenter;

/**
 * Signs in with a phone and its SMS code, then binds that phone to the running Taobao sign-in.
 */
public interface BindPhonePresenterInterface extends BasePresenter<IBindView> {

    void loginAndBind(String phoneNumber, String verifyCode, Context context, TextView textView, AccountActionView actionView);

    void setPhonePreCheckResult(PhonePreCheckResult preCheckResult);
}
