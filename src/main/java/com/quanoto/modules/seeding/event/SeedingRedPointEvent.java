/*
 * Plain event payload: a public count and a public refresh interval preset to 30000, both read and
 * written directly without accessors.
 */
package com.quanoto.modules.seeding.event;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingRedPointEvent extends BaseEvent {
    private static final long serialVersionUID = 2085812118465989118L;

    /* 计数 */
    public int mCount;
    /**
     * 刷新间隔
     */
    public long mInterval = 30000;

    static {
        ReportUtil.addClassCallTime(1560955252);
    }

}
