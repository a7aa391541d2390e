/*
 * Serializable holder for a single int, responseFrom, that other data classes can extend; the
 * no-argument constructor sets it to 0, and the final accessors cannot be overridden.
 */
package com.quanoto.dx.extension.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RSBaseData implements Serializable {

    private int responseFrom;

    static {
        ReportUtil.addClassCallTime(1361476990);
    }

    public RSBaseData(int responseFrom) {
        this.responseFrom = responseFrom;
    }

    public RSBaseData() {
        this(0);
    }

    public final int getResponseFrom() {
        return this.responseFrom;
    }

    public final void setResponseFrom(int responseFrom) {
        this.responseFrom = responseFrom;
    }

}
