/*
 * Response body of the remote doAction request; it holds the parsed DoActionResponseData that
 * StreamListener reads back through getData after a successful call.
 */
package com.tmall.android.dai.stream;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 *<li> Desc : 远程返回响应体
 */
public class DoActionResponse extends BaseOutDo {
    private DoActionResponseData data;

    static {
        ReportUtil.addClassCallTime(-1900330343);
    }

    public void setData(DoActionResponseData data) {
        this.data = data;
    }

    @Override
    public DoActionResponseData getData() {
        return data;
    }


}
