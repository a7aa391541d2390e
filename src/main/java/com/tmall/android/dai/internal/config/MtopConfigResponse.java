/*
 * Wraps the response to a remote configuration request as an MTOP output object. The decoded
 * payload is kept in the data field and returned by getData.
 */
package com.tmall.android.dai.internal.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopConfigResponse extends BaseOutDo implements Serializable {

    private MtopConfigResponseData data;

    static {
        ReportUtil.addClassCallTime(-1153610242);
    }

    public void setData(MtopConfigResponseData data) {
        this.data = data;
    }

    @Override
    public MtopConfigResponseData getData() {
        return data;
    }

}
