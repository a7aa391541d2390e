/*
 * Serializable pair of a status string and a boolean module flag, held in public fields with no
 * logic.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ShopTagModel implements Serializable {
    public String status;
    public boolean module;

    static {
        ReportUtil.addClassCallTime(1522763400);
    }
}
