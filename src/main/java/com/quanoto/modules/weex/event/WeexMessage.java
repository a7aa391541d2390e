/*
 * Serializable message holder pairing an integer code with any payload, whose toString prints both
 * and writes null for a missing payload.
 */
package com.quanoto.modules.weex.event;

import java.io.Serializable;

public class WeexMessage implements Serializable {
    private static final long serialVersionUID = 6812309008876334813L;

    public int mWhat;

    public Object mObj;

    @Override
    public String toString() {
        return "what = " + mWhat + ", obj = " + (mObj == null ? "null" : mObj.toString());
    }
}
