/*
 * Parse target named in MusicListLikeBusiness.sendRequest, whose getData returns the page model or
 * null when the reply carries none.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicListLikeResponse extends BaseOutDo {
    public MusicListLikeModel data;

    static {
        ReportUtil.addClassCallTime(839203555);
    }

    @Override
    public MusicListLikeModel getData() {
        return this.data;
    }
}
