/*
 * Serializable record of extension plugin information, with two public string fields and no checks
 * on them.
 */
package com.alibaba.android.ultron.trade.extplugin;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 扩展插件信息
 * */
public class ExtPlugInfo implements Serializable {

    static {
        ReportUtil.addClassCallTime(-1764128515);
    }

    /**
     * 扩展插件注册的ID
     * */
    public String extId;

    /**
     * 事件触发的组件
     * */
    public String initiatorCls;
}
