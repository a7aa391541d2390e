/*
 * Serializable tag-check verdict: a validity flag plus an optional tip, where getTip returns
 * resultTip or a fixed default warning when resultTip is null or empty.
 */
package com.taobao.taopai.business.request.kfc;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class KfcModel implements Serializable {
    public boolean valid;  //标签是否合法，true表示合法

    public String resultTip;//不合法的标签提示

    static {
        ReportUtil.addClassCallTime(2014977553);
    }

    public String getTip() {
        return TextUtils.isEmpty(resultTip) ? "标签中含有不合法的信息!" : resultTip;
    }
}
