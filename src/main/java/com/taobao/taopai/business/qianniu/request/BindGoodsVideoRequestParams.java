/*
 * Wraps an already serialized video JSON string with a bizType that defaults to "qn_seller", and
 * logs the full JSON at info level each time one is constructed.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.logging.Log;

import java.io.Serializable;

public class BindGoodsVideoRequestParams implements Serializable {

    public String videoJson;
    public String bizType = "qn_seller";

    static {
        ReportUtil.addClassCallTime(-848440048);
    }

    public BindGoodsVideoRequestParams(final String videoJson) {
        this.videoJson = videoJson;
        Log.i("fxj", "BindGoodsVideoRequestParams: " + videoJson);

    }
}
