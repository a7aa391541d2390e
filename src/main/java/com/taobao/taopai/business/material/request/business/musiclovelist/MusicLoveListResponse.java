/*
 * Response type for a call that returns a music list. The body's data field is held as a
 * MusicListBean, and getData returns it with that narrower type instead of Object.
 */
package com.taobao.taopai.business.material.request.business.musiclovelist;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.material.bean.MusicListBean;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicLoveListResponse extends BaseOutDo {
    private MusicListBean data;

    static {
        ReportUtil.addClassCallTime(-2071353588);
    }

    @Override
    public MusicListBean getData() {
        return data;
    }

    public void setData(MusicListBean data) {
        this.data = data;
    }
}
