/*
 * Response envelope for the tag list API; getData overrides the BaseOutDo accessor to return the
 * parsed TagListModel held in data.
 */
package com.taobao.taopai.business.request.recordtag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class TagListResponse extends BaseOutDo {
    public TagListModel data;

    static {
        ReportUtil.addClassCallTime(-1439162038);
    }

    @Override
    public TagListModel getData() {
        return data;
    }

}
