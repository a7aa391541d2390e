/*
 * A checked exception type with no fields or constructors of its own.
 */
package com.quanoto.modules.push.notification;

/**
 * 负责处理获取系统推送的异常情况
 */
public class NotificationException extends Exception {
    private static final long serialVersionUID = -99677579920590295L;
}
