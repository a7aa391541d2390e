/*
 * Holds the header key "Charset", assigned when the class loads, as a shared constant.
 */
package com.alipay.mobile.common.rpc;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HeaderConstant
{

    public HeaderConstant()
    {
    }

    public static final Object HEADER_KEY_CHARSET;

    static 
    {
        ReportUtil.addClassCallTime(812976873);
        HEADER_KEY_CHARSET = "Charset";
    }


}
