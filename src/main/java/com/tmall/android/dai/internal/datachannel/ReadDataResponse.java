/*
 * Wraps the response to a remote data-read request as an MTOP output object. The decoded payload
 * is kept in the data field and returned by getData.
 */
package com.tmall.android.dai.internal.datachannel;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class ReadDataResponse extends BaseOutDo implements Serializable {

    private ReadDataResponseData data;

    static {
        ReportUtil.addClassCallTime(-1944415759);
    }

    public void setData(ReadDataResponseData data) {
        this.data = data;
    }

    @Override
    public ReadDataResponseData getData() {
        return data;
    }

}
