/*
 * JSON response type that adds nothing to URSBaseResponse.
 */
package com.netease.loginapi.library;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * JSON数据响应体.
 */
public class URSJsonResponse extends URSBaseResponse {
    static {
        ReportUtil.addClassCallTime(-1423460929);
    }
}
