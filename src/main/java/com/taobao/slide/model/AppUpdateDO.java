/*
 * Holds the ver, dig and url strings of an app update in serializable form and reports whether all
 * three are present.
 */
package com.taobao.slide.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AppUpdateDO implements ValidDO, Serializable {
    private static final long serialVersionUID = -7287663922696585432L;

    public String ver;
    public String dig;
    public String url;

    static {
        ReportUtil.addClassCallTime(-620468770);
        ReportUtil.addClassCallTime(-1228031088);
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a single missing or empty field makes the
        // record invalid.
        return !TextUtils.isEmpty(ver) && !TextUtils.isEmpty(dig) && !TextUtils.isEmpty(url);
    }

    @Override
    public String toString() {
        // dig is printed under the label digest.
        return String.format("{ver:%s, digest:%s, url:%s}", ver, dig, url);
    }
}
