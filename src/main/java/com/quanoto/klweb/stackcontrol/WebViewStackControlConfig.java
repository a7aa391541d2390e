/*
 * Serializable holder for WebView stack control settings: an enable flag and two separate rule
 * lists, one of WebViewStackControlParams and one of WebViewRegStackControlParams. It only stores
 * values and applies no rules itself.
 */
package com.quanoto.klweb.stackcontrol;

import java.io.Serializable;
import java.util.List;

public class WebViewStackControlConfig implements Serializable {

    private boolean enable;

    /**
     * Null unless set, so callers need a null check.
     */
    private List<WebViewStackControlParams> controlParamsList;

    private List<WebViewRegStackControlParams> regControlParamsList;

    public List<WebViewStackControlParams> getControlParamsList() {
        return controlParamsList;
    }

    public List<WebViewRegStackControlParams> getRegControlParamsList() {
        return regControlParamsList;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setControlParamsList(List<WebViewStackControlParams> controlParamsList) {
        this.controlParamsList = controlParamsList;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setRegControlParamsList(List<WebViewRegStackControlParams> regControlParamsList) {
        this.regControlParamsList = regControlParamsList;
    }
}
