/*
 * Serializable parameter type with no fields, used as the request type of TagListBusiness.
 */
package com.taobao.taopai.business.request.recordtag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TagListParams implements Serializable {
    static {
        ReportUtil.addClassCallTime(-1997687601);
    }
}
