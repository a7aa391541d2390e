/*
 * Carries a prefetch decision: a status that is NOT_SUPPORTED until set, and an external key that
 * is null by default.
 */
package com.taobao.weaver.prefetch;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WMLPrefetchDecision {

    public PrefetchType status = PrefetchType.NOT_SUPPORTED;

    public String externalKey = null;

    static {
        ReportUtil.addClassCallTime(1807781469);
    }

}
