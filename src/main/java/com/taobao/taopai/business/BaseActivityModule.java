/*
 * Exposes the DrabelorParams held in a BaseActivity's mDrabelorParams field, and binds a
 * BaseActivity as a plain Activity.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;

abstract class BaseActivityModule {

    public BaseActivityModule() {}

    public static DrabelorParams getParams(BaseActivity activity) {
        return activity.mDrabelorParams;
    }

    public abstract Activity toActivity(BaseActivity activity);

}
