/*
 * A named Boolean configuration key with a primitive default value; the constructor is private, so
 * instances come only from the static factory of.
 */
package com.taobao.tixel.configuration;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BooleanKey extends Key<Boolean> {

    public final boolean defaultValue;

    static {
        ReportUtil.addClassCallTime(375522504);
    }

    private BooleanKey(String name, boolean defaultValue) {
        super(name);

        this.defaultValue = defaultValue;
    }

    static public BooleanKey of(String name, boolean defaultValue) {
        return new BooleanKey(name, defaultValue);
    }
}
