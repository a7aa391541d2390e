/*
 * JSON reply to a mobile registration that relies wholly on URSJsonResponse decoding, adding only
 * a static report call.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSJsonResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RMobileRegister extends URSJsonResponse {
    static {
        ReportUtil.addClassCallTime(-667712767);
    }
}
