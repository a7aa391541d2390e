/*
 * A serializable pop-window model that sets its type in the constructor and carries an
 * InitializationAppInfo through a plain getter and setter.
 */
package com.quanoto.modules.main.model.popwindow;

import com.quanoto.spring.model.app.InitializationAppInfo;

import java.io.Serializable;

public class AndroidCouponPopWindow extends HomePopWindow implements Serializable {

    /**
     * A fixed serial version keeps serialized forms compatible across class changes.
     */
    private static final long serialVersionUID = -5338866218478312822L;
    private InitializationAppInfo appInfo;

    public AndroidCouponPopWindow() {
        // Every instance is marked with pop-window type 5.
        quanotoType = 5;
    }

    public InitializationAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(InitializationAppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
