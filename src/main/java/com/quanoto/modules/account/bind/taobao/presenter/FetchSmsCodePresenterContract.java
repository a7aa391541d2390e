package com.quanoto.modules.account.bind.taobao.presenter;

import android.content.Context;
import android.widget.TextView;

import com.quanoto.modules.account.bind.taobao.view.IFetchCodeView;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.brick.base.mvp.BasePresenter;

/**
 * The code request of the Taobao phone binding: {@link #fetchSmsCode} checks the phone and its
 * binding first, {@link #sendSmsCode} sends the code at once.
 */
public interface FetchSmsCodePresenterContract extends BasePresenter<IFetchCodeView> {

    void fetchSmsCode(String phoneNo, Context context, TextView retryTv, AccountActionView retryView);

    void sendSmsCode(String phoneNo, Context context, TextView retryTv, AccountActionView retryView);
}
