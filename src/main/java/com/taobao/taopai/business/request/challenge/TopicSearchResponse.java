/*
 * Response envelope that mtopsdk fills with the parsed topic search page in data.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class TopicSearchResponse extends BaseOutDo {
    public TopicSearchModel data;

    static {
        ReportUtil.addClassCallTime(352194531);
    }

    @Override
    public TopicSearchModel getData() {
        // Returns null if the response carried no data.
        return data;
    }

}
