/*
 * Mutable carrier for one log entry; FeedbackLogger sets its public flags and tag after
 * construction and reads them when formatting and posting.
 */
package com.quanoto.common.utils;

import com.quanoto.base.util.StringUtils;

public class LogRecord {
    private String message = "";
    public boolean important = false;
    public boolean saveToFile;
    public String tag;
    public Class sourceClass;
    public Throwable throwable;

    public LogRecord(Class clazz, String message, Throwable throwable) {
        this.sourceClass = clazz;
        this.message = message;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Joins with " | ", so "a" plus "b" gives "a | b". A blank current message is replaced, and a
     * blank msg changes nothing.
     */
    public void appendMessage(String msg) {
        if (!StringUtils.isBlank(msg)) {
            message = StringUtils.isBlank(message) ? "" : message + " | ";
            message += msg;
        }
    }
}
