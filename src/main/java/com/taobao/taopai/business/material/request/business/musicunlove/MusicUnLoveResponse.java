/*
 * Response type for the MusicUnLove call; getData always returns null, so a success yields no
 * parsed payload.
 */
package com.taobao.taopai.business.material.request.business.musicunlove;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicUnLoveResponse extends BaseOutDo {
    static {
        ReportUtil.addClassCallTime(483723650);
    }

    @Override
    public Object getData() {
        return null;
    }
}
