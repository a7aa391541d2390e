/*
 * An event class that declares no fields of its own, so subscribers react to its type plus
 * whatever BaseEvent supplies.
 */
package com.quanoto.modules.main.event;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 更新首页状态栏背景颜色变化event
 */
public class NavbarColorEvent extends BaseEvent {
    private static final long serialVersionUID = -1641675438789164426L;

    static {
        ReportUtil.addClassCallTime(-1974629605);
    }
}
