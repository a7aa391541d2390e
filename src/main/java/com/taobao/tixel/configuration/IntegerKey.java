/*
 * A named Integer configuration key with a primitive default value; the constructor is private, so
 * instances come only from the static factory of.
 */
package com.taobao.tixel.configuration;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IntegerKey extends Key<Integer> {

    public final int defaultValue;

    static {
        ReportUtil.addClassCallTime(-924987406);
    }

    private IntegerKey(String name, int defaultValue) {
        super(name);

        this.defaultValue = defaultValue;
    }

    static public IntegerKey of(String name, int defaultValue) {
        return new IntegerKey(name, defaultValue);
    }
}
