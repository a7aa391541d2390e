/*
 * Final serializable holder of one int, abTestBucket, read and written through final accessors; it
 * stays zero until setAbTestBucket is called.
 */
package com.quanoto.modules.boot;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public final class MsgCenterInnerConfig implements Serializable {
    private int abTestBucket;

    public final int getAbTestBucket() {
        return this.abTestBucket;
    }

    public final void setAbTestBucket(int i) {
        this.abTestBucket = i;
    }

    static {
        ReportUtil.addClassCallTime(874530664);
    }


}
