/*
 * Holds player settings: log and data-upload callbacks, a dynamic-loading config and a
 * timeout-protection switch; all start null or false.
 */
package com.netease.neliveplayer.sdk;

import com.netease.neliveplayer.NELivePlayer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SDKConfig {
    /* 日志回调 */
    public NELivePlayer.OnLogListener logListener;
    /* 数据上报回调 */
    public NELivePlayer.OnDataUploadListener dataUploadListener;
    /* 动态加载配置 */
    public DynamicLoadingConfig dynamicLoadingConfig;
    /* 关闭超时保护机制 */
    public boolean isCloseTimeOutProtect;

    static {
        ReportUtil.addClassCallTime(2057361966);
    }
}
