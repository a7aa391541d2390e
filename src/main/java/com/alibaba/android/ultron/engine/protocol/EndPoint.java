/*
 * Protocol record with a version string and a Boolean flag that starts as true.
 */
package com.alibaba.android.ultron.engine.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EndPoint extends BaseProtocol {

    static {
        ReportUtil.addClassCallTime(430625401);
    }

    public String protocolVersion;
    public Boolean ultronage = true;
}
