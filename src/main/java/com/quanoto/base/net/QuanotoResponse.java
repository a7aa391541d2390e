/*
 * Generic serializable response holder with a status code, message, typed result and extra object;
 * isSuccessful derives success from the flag and the code.
 */
package com.quanoto.base.net;

import java.io.Serializable;

public class QuanotoResponse<T> implements Serializable {
    private static final long serialVersionUID = -4533924676837456565L;

    public boolean useHttpCode;
    public int mCode;
    public String mMsg;
    public T mResult;
    public Object mExtra;

    public boolean isSuccessful() {
        // Success needs useHttpCode false and a code of zero or more: code -1 fails, while 0 or
        // 200 succeeds.
        if (useHttpCode || mCode < 0) {
            return false;
        } else {
            return true;
        }
    }
}
