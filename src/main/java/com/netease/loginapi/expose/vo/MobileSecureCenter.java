/*
 * Holds a single security-centre URL that is set at construction and read back; there is no
 * setter.
 */
package com.netease.loginapi.expose.vo;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MobileSecureCenter {

    private String url;

    static {
        ReportUtil.addClassCallTime(1946217157);
    }

    public MobileSecureCenter(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
