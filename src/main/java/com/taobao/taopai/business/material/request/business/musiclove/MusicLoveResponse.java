/*
 * Response type for the music like call. It has no payload, so getData returns null and
 * MusicLoveBusiness checks only whether the body has this type.
 */
package com.taobao.taopai.business.material.request.business.musiclove;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicLoveResponse extends BaseOutDo {
    static {
        ReportUtil.addClassCallTime(1960899888);
    }

    @Override
    public Object getData() {
        return null;
    }
}
