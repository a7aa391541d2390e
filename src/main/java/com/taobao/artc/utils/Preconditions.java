/*
 * Static argument checks that turn a false condition, or a null or empty-string reference, into an
 * ArtcException carrying the given message, so callers can validate several inputs in one call.
 */
package com.taobao.artc.utils;

import android.text.TextUtils;

import com.taobao.artc.api.ArtcException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Preconditions {

    static {
        ReportUtil.addClassCallTime(-32023647);
    }

    public static void checkArgument(String msg, boolean param) throws ArtcException {
        if (!param) {
            throw new ArtcException(msg);
        }
    }
    /**
     * Throws a ArtcException if any {@code param} is null or an empty string.
     */
    public static void checkNotNull(String msg, Object... param) throws ArtcException {
        // A null or empty message is replaced by a default text before any element is checked.
        msg = TextUtils.isEmpty(msg) ? "references is null" : msg;
        for (Object p : param) {
            if (p == null) {
                throw new ArtcException(msg);
            } else if (p instanceof String && TextUtils.isEmpty((String)p)) {
                throw new ArtcException(msg);
            }
        }
    }

}
