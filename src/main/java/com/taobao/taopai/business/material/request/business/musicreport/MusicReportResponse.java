/*
 * Response type for the music report call. It has no payload, so getData returns null and
 * MusicReportBusiness checks only whether the body has this type.
 */
package com.taobao.taopai.business.material.request.business.musicreport;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicReportResponse extends BaseOutDo {
    static {
        ReportUtil.addClassCallTime(-266373836);
    }

    @Override
    public Object getData() {
        return null;
    }
}
