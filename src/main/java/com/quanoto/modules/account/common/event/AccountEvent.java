/*
 * Builds account events that carry an operation type, a success flag and a payload, and posts them
 * on the application event bus. post sends a plain event, while postAutoLoginStickyEvent always
 * uses type 8 and posts the event sticky.
 */
package com.quanoto.modules.account.common.event;

import com.quanoto.app.HTApplication;
import com.quanoto.modules.event.BaseEvent;

public class AccountEvent extends BaseEvent {

    private static final long serialVersionUID = 2574682393265319911L;

    private boolean success;

    /***
     * 投递一个事件
     *
     * @param optType 事件类型
     * @param success 事件结果
     */
    public static void post(int optType, boolean success, Object event) {
        AccountEvent accountEvent = new AccountEvent();
        accountEvent.setSuccess(success);
        accountEvent.setOptType(optType);
        accountEvent.setEvent(event);
        HTApplication.getEventBus().post(accountEvent);
    }

    /***
     * 投递一个自动登录事件
     */
    public static void postAutoLoginStickyEvent(Object event) {
        AccountEvent accountEvent = new AccountEvent();
        accountEvent.setEvent(event);
        accountEvent.setOptType(8);
        // This uses a sticky post rather than the plain post() used above, and success is never
        // set here, so it keeps the field default of false.
        HTApplication.getEventBus().postSticky(accountEvent);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
