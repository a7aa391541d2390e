/*
 * View contract with one callback that takes a long time value and a finish flag.
 */
package com.quanoto.modules.account.newlogin.countdown;

import com.quanoto.modules.brick.base.mvp.BaseRxView;

public interface ICountDownView extends BaseRxView {

    void onTimeCountDown(long time, boolean isCountDownFinish);

}
