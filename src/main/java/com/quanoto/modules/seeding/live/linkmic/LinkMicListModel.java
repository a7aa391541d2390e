/*
 * Serializable holder for one public count, onMicTotal, which stays zero until set.
 */
package com.quanoto.modules.seeding.live.linkmic;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LinkMicListModel implements Serializable {

    private static final long serialVersionUID = 6189216678016220755L;

    public int onMicTotal = 0;

    static {
        // Runs once, at class initialization, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(828328526);
    }
}
