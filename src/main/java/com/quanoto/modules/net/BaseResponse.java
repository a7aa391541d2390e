/*
 * Empty final serializable class whose static initializer passes a fixed number to
 * ReportUtil.addClassCallTime when loaded.
 */
package com.quanoto.modules.net;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public final class BaseResponse implements Serializable {
    static {
        ReportUtil.addClassCallTime(1542423355);
    }
}
