/*
 * Enumerates the sources a tool can be launched from, each pairing a channel key string with a
 * readable description; the UNKNOWN entry's description reserves it for when parsing a channel
 * fails.
 */
package com.alibaba.ariver.tools.core.permission;

/**
 * 工具类的启动来源, 相当于channel
 */
public enum RVToolsChannel {
    ASSISTANT_SCAN("assistantScan", "小助手渠道"),
    ALIPAY_HOME_SCAN("alipayHomeScan", "支付宝首页扫码进入，对应三方小程序渠道"),
    START_BY_OTHER_TOOLS("startByOtherTools", "由其它工具拉起，作为基础能力提供服务"),
    UNKNOWN("unknown", "未知渠道，当解析失败时返回这个");

    private String mChannel;

    private String mDescription;

    RVToolsChannel(String channel, String description) {
        mChannel = channel;
        mDescription = description;
    }

    public final String getChannel(){
        return mChannel;
    }

    public final String getDescription(){
        return mDescription;
    }
}
