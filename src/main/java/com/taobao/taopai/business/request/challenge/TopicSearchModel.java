/*
 * Serializable page of topic search results: the paging counters plus the matching topics in
 * model.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicSearchModel implements Serializable {
    public int pageSize;
    public int totalCount;
    public int pageNo;
    public int maxPage;
    /**
     * May be null when the response has no results field.
     */
    public ArrayList<TopicInfo> model;

    static {
        ReportUtil.addClassCallTime(1420653255);
    }
}
