/*
 * Class whose only code is a static initializer passing one number to ReportUtil.
 */
package com.qiyukf.nimlib.biz.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ServiceID {

    static {
        ReportUtil.addClassCallTime(182949867);
    }

}
