/*
 * Holds one TBS.Ext, fixed at construction in a final field; loading the class reports to
 * ReportUtil.
 */
package com.taobao.android;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.TBS;

public class ExtAdapter {
    private final TBS.Ext mExt;

    static {
        ReportUtil.addClassCallTime(257061153);
    }

    public ExtAdapter(TBS.Ext ext) {
        mExt = ext;
    }
}
