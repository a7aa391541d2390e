/*
 * Response wrapper whose getData override returns the WeitaoRemainModel kept in the public data
 * field.
 */
package com.taobao.taopai.business.request.weitao;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class WeitaoRemainResponse extends BaseOutDo {

    public WeitaoRemainModel data;

    static {
        ReportUtil.addClassCallTime(926015539);
    }

    @Override
    public WeitaoRemainModel getData() {
        return data;
    }
}
