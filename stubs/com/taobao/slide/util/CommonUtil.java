// Stand-in for part of the Slide remote-configuration SDK of Taobao (com.taobao.slide), which is not
// served: the hash that puts a device into a bucket (never negative).
package com.taobao.slide.util;

public class CommonUtil {

    public static long hash(String value) {
        return value == null ? 0 : Math.abs((long) value.hashCode());
    }
}
