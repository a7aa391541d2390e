/*
 * Serializable type with no fields; its only code calls ReportUtil.addClassCallTime once when the
 * class initializes.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AddVideoResultModel implements Serializable {

    static {
        ReportUtil.addClassCallTime(-632087249);
    }
}
