/*
 * Carries an upload failure's reason code and message, kept in fields rather than passed to super.
 */
package com.taobao.drabelor.business.module.upload;

public class TaskThrowable extends Throwable {
    private static final long serialVersionUID =-1440734638240776223L;
    public int reasonType;
    public String msg;

    public TaskThrowable(int reasonType, String msg) {
        super();
        this.reasonType = reasonType;
        this.msg = msg;
    }
}
