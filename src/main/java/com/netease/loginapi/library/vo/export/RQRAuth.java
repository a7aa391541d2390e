/*
 * Response type for a QR authentication call; after the base class decodes it, a result code of
 * 201 only adds a trace line marking a result that needs decryption.
 */
package com.netease.loginapi.library.vo.export;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.util.Trace;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RQRAuth extends URSBaseResponse {

    static {
        ReportUtil.addClassCallTime(566178038);
    }

    @Override
    public void onResponseDecoded() throws URSException {
        super.onResponseDecoded();
        if (getCode() == 201) {
            Trace.p(getClass(), "QR Auth Result Need Decrypt");
        }
    }
}
