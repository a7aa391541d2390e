/*
 * Subclass of the web page screen with no behaviour of its own; @Keep stops code shrinkers from
 * removing or renaming the class and its getCurrentUrl.
 */
package com.quanoto.modules.webview;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class MainWebviewActivity extends WebviewActivity {
    static {
        ReportUtil.addClassCallTime(2132799970);
    }

    @Keep
    @Override
    public String getCurrentUrl() {
        return super.getCurrentUrl();
    }

}
