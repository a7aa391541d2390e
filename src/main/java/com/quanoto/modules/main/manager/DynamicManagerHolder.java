package com.quanoto.modules.main.manager;

import android.content.Context;

import app.garrarex.PelriToManager;
import app.util.TimingUtils;

/**
 * 持有首页动态化管理器
 *
 */
public class DynamicManagerHolder {
    public final Context context;

    public PelriToManager dynamicManager;

    public DynamicManagerHolder(Context context) {
        this.context = context;
        initDynamicManager(context);
    }

    /**
     * 初始化动态化管理器，并记录耗时
     */
    public final void initDynamicManager(Context context) {
        // The start and stop keys must match. The measured span covers only creation of the
        // PelriTo manager.
        TimingUtils.startTiming("initDynamicManager");
        dynamicManager = RecFeedManager2.createPelriToManager(context);
        TimingUtils.stopTiming("initDynamicManager");
    }

}
