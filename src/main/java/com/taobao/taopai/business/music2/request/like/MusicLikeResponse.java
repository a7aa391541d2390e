/*
 * Parse target for like and unlike replies, whose getData returns the data field, or null when the
 * reply left it unset.
 */
package com.taobao.taopai.business.music2.request.like;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicLikeResponse extends BaseOutDo {
    public MusicLikeModel data;

    static {
        ReportUtil.addClassCallTime(-1778850722);
    }

    @Override
    public MusicLikeModel getData() {
        return this.data;
    }
}
