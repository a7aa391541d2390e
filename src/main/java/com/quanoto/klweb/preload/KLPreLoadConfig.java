/*
 * Serializable holder for preload settings: a URL whitelist, the preload master switch and the
 * WebView pool switch. It only stores values, and nothing here reads them or matches URLs against
 * the list.
 */
package com.quanoto.klweb.preload;

import java.io.Serializable;
import java.util.List;

public class KLPreLoadConfig implements Serializable {

    // 预加载 url 白名单
    private List<String> whiteList;

    // 预加载总开关
    private boolean enable;

    // WebViewPool 总开关
    private boolean webViewPoolSwitch;

    /**
     * Null unless a list was set.
     */
    public List<String> getWhiteList() {
        return whiteList;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isWebViewPoolSwitch() {
        return webViewPoolSwitch;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setWebViewPoolSwitch(boolean webViewPoolSwitch) {
        this.webViewPoolSwitch = webViewPoolSwitch;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }
}
