/*
 * Message extra data holding one private logisticsName string, read and written only through its
 * getter and setter.
 */
package com.quanoto.modules.message.model.extra;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogisticsMessageExtraData extends MessageExtraDataBase{
    /**
     * Fixed value, so Java serialization keeps treating saved objects as compatible after other
     * changes to this class.
     */
    private static final long serialVersionUID = -5530508512014075561L;
    private String logisticsName;

    static {
        ReportUtil.addClassCallTime(1902306594);
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }
}
