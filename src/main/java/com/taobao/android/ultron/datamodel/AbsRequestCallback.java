/*
 * Base request callback whose isDealDataOuter always returns false. Subclasses may override it to
 * return true for a given request type, response and data.
 */
package com.taobao.android.ultron.datamodel;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class AbsRequestCallback implements IRequestCallback {

    static {
        ReportUtil.addClassCallTime(-1682671590);
        ReportUtil.addClassCallTime(1921286467);
    }

    public boolean isDealDataOuter(int requestType, MtopResponse mtopResponse, Object retData) {
        return false;
    }
}
