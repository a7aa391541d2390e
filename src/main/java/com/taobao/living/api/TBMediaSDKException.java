package com.taobao.living.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * TBMediaSDK异常信息
 */
public class TBMediaSDKException extends RuntimeException {
    static {
        // Unchecked exception type for the SDK, with only the implicit no-argument constructor.
        ReportUtil.addClassCallTime(-1170942845);
    }
}
