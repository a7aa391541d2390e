/*
 * Enum of three constants, THREAD_UI, THREAD_BG and THREAD_BG_ORDERLY, with no fields or behavior.
 */
package com.quanoto.modules.notification.utils;

public enum NotificationThread {
    THREAD_UI,
    THREAD_BG, THREAD_BG_ORDERLY
}
