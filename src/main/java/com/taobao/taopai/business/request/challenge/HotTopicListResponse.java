package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data field mtopsdk fills with the parsed hot topic list.
 */
public class HotTopicListResponse extends BaseOutDo {
    public HotTopicListModel data;

    static {
        ReportUtil.addClassCallTime(1020299158);
    }

    @Override
    public HotTopicListModel getData() {
        // May return null when the response had no data field.
        return data;
    }

}
