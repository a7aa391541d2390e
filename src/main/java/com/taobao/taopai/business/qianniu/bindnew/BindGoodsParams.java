/*
 * Serializable holder pairing a goods item ID with a content ID in public fields.
 */
package com.taobao.taopai.business.qianniu.bindnew;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BindGoodsParams implements Serializable {
    public String itemId;
    public String contentId;

    static {
        ReportUtil.addClassCallTime(-1200170736);
    }
}
