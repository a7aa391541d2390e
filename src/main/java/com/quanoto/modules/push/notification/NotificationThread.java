/*
 * Three modes naming which thread work runs on and whether runs are ordered.
 */
package com.quanoto.modules.push.notification;

public enum NotificationThread {
    /**
     * 在ui线程运行
     */
    THREAD_UI,
    /**
     * 在后台线程运行
     */
    THREAD_BG,
    /**
     * 在后台线程运行，每条消息顺序执行，前一条有延时，后一条会被阻塞
     */
    THREAD_BG_ORDERLY
}
