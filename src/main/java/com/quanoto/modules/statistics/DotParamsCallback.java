package com.quanoto.modules.statistics;

import java.util.Map;

/**
 * Lets the caller of a dot add its own fields: {@link #fillParams} to the event being sent,
 * {@link #fillJumpParams} to the jump map staged for the next page view. Both do nothing unless
 * overridden.
 */
public abstract class DotParamsCallback {

    public void fillParams(Map<String, String> params) {
    }

    public void fillJumpParams(Map<String, String> params) {
    }
}
