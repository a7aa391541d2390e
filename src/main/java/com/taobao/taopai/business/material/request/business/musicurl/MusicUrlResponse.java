/*
 * Typed MTOP response that holds the music URL payload. MusicUrlBusiness reads getData and reports
 * a null value as a failure instead of caching it.
 */
package com.taobao.taopai.business.material.request.business.musicurl;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.material.bean.MusicUrlBean;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicUrlResponse extends BaseOutDo {
    private MusicUrlBean data;

    static {
        ReportUtil.addClassCallTime(610561920);
    }

    @Override
    public MusicUrlBean getData() {
        return data;
    }

    public void setData(MusicUrlBean data) {
        this.data = data;
    }
}
