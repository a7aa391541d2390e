/*
 * Base reply to a user existence query, adding a package-private exist flag.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSBaseResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RUserExistenceQuery extends URSBaseResponse {

    boolean exist;

    static {
        ReportUtil.addClassCallTime(-1674492947);
    }
}
