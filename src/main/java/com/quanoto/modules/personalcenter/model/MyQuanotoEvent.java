/*
 * Serializable event type that adds no members to BaseEvent; its static block registers a class
 * call time with ReportUtil when the class loads.
 */
package com.quanoto.modules.personalcenter.model;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MyQuanotoEvent extends BaseEvent implements Serializable {
    private static final long serialVersionUID = -250736056769216899L;

    static {
        ReportUtil.addClassCallTime(-1137732831);
    }

}
