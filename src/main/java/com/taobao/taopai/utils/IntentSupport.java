/*
 * Fetches a Serializable extra from an Intent only when it is an instance of the requested class.
 */
package com.taobao.taopai.utils;

import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class IntentSupport {

    static {
        ReportUtil.addClassCallTime(-328239313);
    }

    public static <T extends Serializable> T getSerializableExtra(Intent intent, String name, Class<T> clazz) {
        Serializable value = intent.getSerializableExtra(name);
        // isInstance is false for null, so a missing extra and an extra of another type both give
        // null instead of a ClassCastException.
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        else {
            return null;
        }
    }
}
