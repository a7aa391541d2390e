/*
 * Compares strings by exact equality and by prefix, treating null as a value of its own.
 */
package com.taobao.slide.compare;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 字符串比较
 */
public class StringCompare extends DefCompare {

    static {
        ReportUtil.addClassCallTime(-1110702119);
    }

    @Override
    public boolean equals(String value, String exp) {
        // Two nulls are equal; a null value against a non-null exp is not.
        return value == null ? (exp == null) : value.equals(exp);
    }

    @Override
    public boolean equalsNot(String value, String exp) {
        return value == null ? (exp != null) : (!value.equals(exp));
    }

    @Override
    public boolean fuzzy(String value, String exp) {
        // Prefix test: "abcd" against "ab" is true. A null on either side makes this test fail and
        // fuzzyNot pass.
        return value == null || exp == null ? false : value.startsWith(exp);
    }

    @Override
    public boolean fuzzyNot(String value, String exp) {
        return value == null || exp == null ? true : !value.startsWith(exp);
    }

}
