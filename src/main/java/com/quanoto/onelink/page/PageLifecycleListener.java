package com.quanoto.onelink.page;

import java.util.Map;

/**
 * A throw from one listener skips the listeners after it for that event; the tracker only prints
 * the exception.
 */
public interface PageLifecycleListener {
    /**
     * 页面开始加载
     * @param containerId 容器唯一标示
     * @param identity 页面唯一标示，当前可能是url
     * @param extend 扩展数据
     */
    void onPageStarted(String containerId, String identity, Map<String, String> extend);

    /**
     * 页面加载完成
     * @param containerId 容器唯一标示
     * @param identity 页面唯一标示，当前可能是url
     * @param extend 扩展数据
     */
    void onPageFinished(String containerId, String identity, Map<String, String> extend);

    /**
     * 页面跳转回调
     * @param containerId 容器唯一标示
     * @param identity 页面唯一标示，当前可能是url
     * @param target 跳转目标页面，当前可能是url
     * @param extend 扩展数据
     */
    void onPageRedirected(String containerId, String identity, String target, Map<String, String> extend);
}
