/*
 * A bot action set up with a fixed label and action code 10002, so the no-argument constructor is
 * its whole configuration.
 */
package com.quanoto.modules.qiyu.action;

import com.qiyukf.unicorn.protocol.attach.model.BotAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FootprintAction extends BotAction {
    private static final long serialVersionUID = -1565627598014105583L;

    static {
        ReportUtil.addClassCallTime(-1603233984);
    }

    public FootprintAction() {
        setLabel("最近浏览");
        setAction(10002);
    }
}
