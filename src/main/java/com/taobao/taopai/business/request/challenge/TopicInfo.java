/*
 * Serializable description of one topic; userCount is a boxed Long, so it can be null.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TopicInfo implements Serializable {
    public String id;
    public String description;
    public String title;
    public Long userCount;

    static {
        ReportUtil.addClassCallTime(765683464);
    }
}
