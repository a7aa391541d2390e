/*
 * Serializable home pop-window subclass that carries a FloatAdvertise and an InitializationAppInfo
 * through plain getters and setters; its constructor presets the inherited quanotoType and subType
 * fields to 65 and 18, so each instance carries those codes from creation onward.
 */
package com.quanoto.modules.main.model.popwindow;

import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;

import java.io.Serializable;

public class NewUserGiftPopWindow extends HomePopWindow implements Serializable {
    private static final long serialVersionUID = 5048908466141601946L;

    private FloatAdvertise floatAdvertise;
    private InitializationAppInfo appInfo;

    /**
     * Codes are set here rather than by callers, so a freshly constructed instance already
     * identifies its kind before either payload setter runs.
     */
    public NewUserGiftPopWindow() {
        quanotoType = 65;
        subType = 18;
    }

    public FloatAdvertise getFloatAdvertise() {
        return floatAdvertise;
    }

    public void setFloatAdvertise(FloatAdvertise floatAdvertise) {
        this.floatAdvertise = floatAdvertise;
    }

    public InitializationAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(InitializationAppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
