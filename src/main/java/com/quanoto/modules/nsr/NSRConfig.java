/*
 * Serializable holder for an on/off flag and a list of strings for the nsr module, read and
 * written through plain accessors with no checks.
 */
package com.quanoto.modules.nsr;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class NSRConfig implements Serializable {
    private boolean nsrEnabled;
    private List<String> nsrPageList;

    static {
        ReportUtil.addClassCallTime(2049388086);
    }

    public boolean isNsrEnabled() {
        return nsrEnabled;
    }

    public void setNsrEnabled(final boolean nsrEnabled) {
        this.nsrEnabled = nsrEnabled;
    }

    /**
     * Returns the stored list reference itself, not a copy, and null until a list is set.
     */
    public List<String> getNSRPageList() {
        return this.nsrPageList;
    }

    public void setNSRPageList(final List<String> nsrPageList) {
        this.nsrPageList = nsrPageList;
    }
}
