/*
 * Response type for a QR code login check; after the base class decodes it, a result code of 201
 * only adds a trace line noting that the result needs decryption.
 */
package com.netease.loginapi.library.vo.export;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.util.Trace;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RQRCodeCheckLogin extends URSBaseResponse {

    static {
        ReportUtil.addClassCallTime(2114375388);
    }

    @Override
    public void onResponseDecoded() throws URSException {
        super.onResponseDecoded();
        if (getCode() == 201) {
            Trace.p(getClass(), "RQRCodeCheckLogin Result Need Decrypt");
        }
    }
}
