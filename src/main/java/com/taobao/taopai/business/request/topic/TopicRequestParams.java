/*
 * Carries the id of an activity detail page, set once in the constructor, for a topic request.
 */
package com.taobao.taopai.business.request.topic;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TopicRequestParams implements Serializable {
    public String tid;//活动详情页id

    static {
        ReportUtil.addClassCallTime(-262691825);
    }

    public TopicRequestParams(String tid) {
        this.tid = tid;
    }
}
