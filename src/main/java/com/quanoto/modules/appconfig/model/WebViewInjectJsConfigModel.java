/*
 * Config model that adds a string array of hosts to the inherited switch. The getter hands back
 * the same array reference the setter stored, so changes to that array are seen through this
 * model.
 */
package com.quanoto.modules.appconfig.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class WebViewInjectJsConfigModel extends BaseConfigModel implements Serializable {

    private static final long serialVersionUID = 7280586826030257509L;
    private String[] webViewInjectJsHostArray;

    static {
        ReportUtil.addClassCallTime(1315014333);
    }

    public String[] getWebViewInjectJsHostArray() {
        return webViewInjectJsHostArray;
    }

    public void setWebViewInjectJsHostArray(String[] webViewInjectJsHostArray) {
        this.webViewInjectJsHostArray = webViewInjectJsHostArray;
    }
}
