/*
 * Trial-activity kinds with numeric codes: -1 is unknown, 0 is the one-yuan trial and 1 is the
 * value-added trial.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.constant;

public enum TryActivityTypeEnum {

    UNKNOWN_TRY_ACTIVITY(-1),

    ONE_YUAN_TRY_ACTIVITY(0),

    VALUE_ADDED_TRY_ACTIVITY(1);

    private int type;

    TryActivityTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

}
