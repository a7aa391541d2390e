/*
 * Abstract ViewModel base whose onCleared only calls the parent; loading the class records a call
 * report.
 */
package com.quanoto.modules.brick.base.vm;

import androidx.lifecycle.ViewModel;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseViewModel extends ViewModel {
    static {
        ReportUtil.addClassCallTime(-1805542316);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
