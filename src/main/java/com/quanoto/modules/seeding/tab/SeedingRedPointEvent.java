package com.quanoto.modules.seeding.tab;

import com.quanoto.modules.event.BaseEvent;

/**
 * 种草小红点定时任务
 */

public class SeedingRedPointEvent extends BaseEvent {
    private static final long serialVersionUID = 2085812118465989118L;
    public int mCount;
    /**
     * Default interval in milliseconds: 30 * 1000 = 30 seconds.
     */
    public long mInterval = 30 * 1000;
}
