/*
 * Serializable base for the goods-view models; isValidity returns true here, and the promotion
 * subclasses override it to reject unusable content.
 */
package com.quanoto.modules.main.csection.widget.goodsview.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BaseModel implements Serializable {
    static {
        ReportUtil.addClassCallTime(398105121);
    }

    public boolean isValidity() {
        return true;
    }
}
