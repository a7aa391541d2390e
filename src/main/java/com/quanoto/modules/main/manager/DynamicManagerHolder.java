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

    private com.tmall.wireless.vaf.a.b vafContext;

    public DynamicManagerHolder(Context context) {
        this.context = context;
        initDynamicManager(context);
    }

    /** The VirtualView context of the home's dynamic views, made on first use. */
    public com.tmall.wireless.vaf.a.b getVafContext() {
        if (vafContext == null) {
            vafContext = new com.tmall.wireless.vaf.a.b(context);
        }
        return vafContext;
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
