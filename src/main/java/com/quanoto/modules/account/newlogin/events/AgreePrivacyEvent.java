/*
 * Event type with no fields of its own, so only its class identifies it.
 */
package com.quanoto.modules.account.newlogin.events;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 同意隐私条款事件
 */
public final class AgreePrivacyEvent extends BaseEvent {
    static {
        ReportUtil.addClassCallTime(988918133);
    }
}
