/*
 * Collects the outcome of a config check in three lists: started requests, requests that failed
 * the check, and configs not yet started; each list is empty, not null, at creation.
 */
package com.alibaba.poplayer.trigger;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * 在相应的地方进行主动检查的数据结构
 */
public class ConfigCheckResult {
    public ArrayList<HuDongPopRequest> startedRequests = new ArrayList<>();
    public ArrayList<HuDongPopRequest> checkFailedRequests = new ArrayList<>();
    public ArrayList<BaseConfigItem> unStartedConfigs = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(686621470);
    }
}
