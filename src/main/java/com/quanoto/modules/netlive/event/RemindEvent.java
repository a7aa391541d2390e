/*
 * Carries one reminder status as a BaseEvent. The value is set in the constructor and can be
 * replaced later through the setter, because the class is mutable.
 */
package com.quanoto.modules.netlive.event;

import com.quanoto.modules.event.BaseEvent;

import java.io.Serializable;

public class RemindEvent extends BaseEvent implements Serializable {

    private static final long serialVersionUID = 7319933861819282823L;

    private int mReminderStatus;

    public RemindEvent(int reminderStatus) {
        mReminderStatus = reminderStatus;
    }

    public int getReminderStatus() {
        return mReminderStatus;
    }

    public void setReminderStatus(int reminderStatus) {
        mReminderStatus = reminderStatus;
    }
}
