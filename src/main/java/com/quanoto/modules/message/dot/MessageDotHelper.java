/*
 * Builds message-box dots. pageJumpNoticeMessage only stages the jump position and URL and sends
 * nothing itself. responseNoticeMessage stages content and the "出现" action type, then sends a
 * response dot for "messageBoxNoticePage".
 */
package com.quanoto.modules.message.dot;

import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 消息模块打点
 */
public class MessageDotHelper extends BaseDotBuilderExt {

    private static final long serialVersionUID = -2759505913357849366L;

    static {
        ReportUtil.addClassCallTime(-75362699);
    }

    /**
     * 弹窗，跳页
     * @param url 跳转url
     */
    public void pageJumpNoticeMessage(String position, String url) {
        buildJumpContent(position);
        buildJumpNextUrl(url);
    }

    /**
     * 弹窗，出现
     */
    public void responseNoticeMessage(String isNoticePage) {
        buildContent(isNoticePage);
        buildActionType("出现");
        responseDot("messageBoxNoticePage", null);
    }
}
