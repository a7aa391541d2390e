/*
 * Logs push-command events as tech-log dots through one static instance created when the class
 * loads, so both static methods fill and send through the same object.
 */
package com.quanoto.modules.notification.cmd;

import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 推送指令打点
 */
public class PushCmdDotHelper extends BaseDotBuilderExt {

    private static final PushCmdDotHelper sPushCmdDotHelper;

    static {
        ReportUtil.addClassCallTime(1403744409);
        sPushCmdDotHelper = new PushCmdDotHelper();
    }

    /**
     * 接收到推送时打点
     */
    public static void pushCmdReceivedDot(int pushId, int msgType, String content) {
        sPushCmdDotHelper.buildId(String.valueOf(pushId));
        sPushCmdDotHelper.buildContent(content);
        // The message type goes into the position field as its decimal string, e.g. msgType 3
        // becomes "3"; getDbValueDot sets no position.
        sPushCmdDotHelper.buildPosition(String.valueOf(msgType));
        sPushCmdDotHelper.techLogDot("pushCmd", "received", null);
    }

    /**
     * 从db取到值
     */
    public static void getDbValueDot(String pushId, String contentModelStr) {
        sPushCmdDotHelper.buildId(pushId);
        sPushCmdDotHelper.buildContent(contentModelStr);
        sPushCmdDotHelper.techLogDot("pushCmd", "getDb", null);
    }

}
