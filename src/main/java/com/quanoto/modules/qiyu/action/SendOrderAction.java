/*
 * A bot action set up with a fixed label and action code 10001; only these two values set it apart
 * from the footprint action.
 */
package com.quanoto.modules.qiyu.action;

import com.qiyukf.unicorn.protocol.attach.model.BotAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SendOrderAction extends BotAction {

    private static final long serialVersionUID = -1565627598014105583L;

    static {
        ReportUtil.addClassCallTime(-859471961);
    }

    public SendOrderAction() {
        setLabel("发送订单");
        setAction(10001);
    }
}
