/*
 * Abstract base class; each subclass takes a Response through processResponse.
 */
package com.qiyukf.nimlib.biz.handler;

import com.qiyukf.nimlib.biz.response.Response;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseResponseHandler {

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(52509421);
    }

    public abstract void processResponse(Response response);

}
