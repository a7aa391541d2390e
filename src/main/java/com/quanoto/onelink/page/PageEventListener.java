package com.quanoto.onelink.page;

import java.util.Map;

/**
 * 页面事件监听
 */

public interface PageEventListener {
    /**
     * 开屏
     * @param containerId 容器唯一标示
     * @param identity 页面唯一标示，当前可能是url
     * @param extend 扩展数据
     */
    void onFirstScreenPaint(String containerId, String identity, Map<String, String> extend);
}
