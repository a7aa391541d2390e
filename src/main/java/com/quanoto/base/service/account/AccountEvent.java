/*
 * Event object broadcast on the default EventBus. post builds an event from an operation type, a
 * success flag and a payload. postAutoLoginStickyEvent posts a sticky event of type
 * EVENT_OPT_AUTO_LOGIN, so subscribers that register later still receive the latest one.
 */
package com.quanoto.base.service.account;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class AccountEvent implements Serializable {

    private static final long serialVersionUID = 2574682393265319911L;

    public static final int EVENT_OPT_AUTO_LOGIN = 8;// 自动登录

    private boolean success;
    /**
     * Neither posting helper sets this field, so it stays 0 unless setErroCode is called.
     */
    private int erroCode;
    protected Object event;
    protected int optType;

    public static void post(int optType, boolean success, Object obj) {
        AccountEvent event = new AccountEvent();
        event.setSuccess(success);
        event.setOptType(optType);
        event.setEvent(obj);
        // A plain post reaches only the subscribers registered at this moment.
        EventBus.getDefault().post(event);
    }

    /**
     * 自动登录成功
     */
    public static void postAutoLoginStickyEvent(Object object) {
        AccountEvent event = new AccountEvent();
        event.setEvent(object);
        event.setOptType(EVENT_OPT_AUTO_LOGIN);
        // Only the payload and type are set, so this event always has success false and erroCode
        // 0.
        EventBus.getDefault().postSticky(event);
    }

    public int getErroCode() {
        return erroCode;
    }

    public Object getEvent() {
        return event;
    }

    public int getOptType() {
        return optType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErroCode(int erroCode) {
        this.erroCode = erroCode;
    }

    public void setEvent(Object event) {
        this.event = event;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
