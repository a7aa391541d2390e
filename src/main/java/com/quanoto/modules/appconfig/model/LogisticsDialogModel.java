/*
 * Serializable dialog config holding two public int limits and a public URL string beside the
 * inherited switch. Callers read and write the fields directly, and they default to zero and null.
 */
package com.quanoto.modules.appconfig.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 物流弹窗
 */
public class LogisticsDialogModel extends BaseConfigModel implements Serializable {
    private static final long serialVersionUID = 1442113370177979254L;
    /**
     * 关闭次数上限
     */
    public int logisticsDialogCloseLimit;
    /**
     * 不再提醒次数上限
     */
    public int logisticsDialogNotShowLimit;
    /**
     * 跳转系统的链接
     */
    public String goSystemUrl;

    static {
        ReportUtil.addClassCallTime(789570327);
    }
}
