/*
 * Serializable, field-free parameter object for the hot topic request.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HotTopicListParams implements Serializable {

    static {
        ReportUtil.addClassCallTime(985873947);
    }

    public HotTopicListParams() {
    }
}
