/*
 * Protocol type that adds no fields or behaviour to BaseProtocol.
 */
package com.alibaba.android.ultron.engine.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Linkage extends BaseProtocol{

    static {
        ReportUtil.addClassCallTime(-1665353407);
    }
}
