package com.quanoto.modules.account.newlogin.countdown;

import com.quanoto.modules.brick.base.mvp.BasePresenter;

/**
 * The countdown of a code request, as the sign-in and binding pages drive it.
 */
public interface CountDownContract extends BasePresenter<ICountDownView> {

    void startCountDown();

    void stopCountDown();

    void cancelCountDown();
}
