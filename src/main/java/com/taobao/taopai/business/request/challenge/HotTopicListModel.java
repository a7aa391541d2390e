/*
 * Serializable payload of the hot topic response: the list of topics in result.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class HotTopicListModel implements Serializable {
    public List<TopicInfo> result;

    static {
        ReportUtil.addClassCallTime(-1771679756);
    }
}
