/*
 * Text reply to a logout request that adds nothing to URSTextResponse decoding beyond a static
 * report call.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSTextResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RLogout extends URSTextResponse {
    static {
        ReportUtil.addClassCallTime(-1390046426);
    }
}
