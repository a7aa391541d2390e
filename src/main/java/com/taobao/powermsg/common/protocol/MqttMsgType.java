/*
 * Its only code is a static block calling ReportUtil.addClassCallTime at class initialization.
 */
package com.taobao.powermsg.common.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class MqttMsgType{
    static {
        ReportUtil.addClassCallTime(1216659620);
    }
}
