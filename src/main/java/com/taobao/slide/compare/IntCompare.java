/*
 * Compares two strings as decimal ints, parsing both on every call, so "10" is greater than "9"
 * here even though it sorts before it as text.
 */
package com.taobao.slide.compare;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IntCompare extends DefCompare {

    static {
        ReportUtil.addClassCallTime(-907208751);
    }

    @Override
    public boolean equals(String value, String exp) {
        // Integer.parseInt throws NumberFormatException for null, non-numeric or out-of-range text
        // such as "1.5" or "3000000000", and nothing here catches it.
        return Integer.parseInt(value) == Integer.parseInt(exp);
    }

    @Override
    public boolean equalsNot(String value, String exp) {
        return Integer.parseInt(value) != Integer.parseInt(exp);
    }

    @Override
    public boolean greater(String value, String exp) {
        return Integer.parseInt(value) > Integer.parseInt(exp);
    }

    @Override
    public boolean greaterEquals(String value, String exp) {
        return Integer.parseInt(value) >= Integer.parseInt(exp);
    }

    @Override
    public boolean less(String value, String exp) {
        return Integer.parseInt(value) < Integer.parseInt(exp);
    }

    @Override
    public boolean lessEquals(String value, String exp) {
        return Integer.parseInt(value) <= Integer.parseInt(exp);
    }
}
