/*
 * Remembers the first password entry only as an MD5 digest salted with a per-instance random UUID,
 * and compares a later entry against it; a null or empty digest means no first entry is stored.
 */
package com.netease.epay.sdk.klvc.setpwd;

import android.text.TextUtils;

import com.netease.epay.sdk.base.util.DigestUtil;

import java.util.UUID;

public class SetShortPwdCheckUtil {

    // salted digest of the first entry, so the plain password is not kept
    private String summary;
    private String uuid;

    public SetShortPwdCheckUtil() {
        uuid = UUID.randomUUID().toString();
    }

    public void setFirst(String psw) {
        summary = DigestUtil.getMD5(uuid + psw);
    }

    public boolean checkSecondSame(String psw) {
        String temp = DigestUtil.getMD5(uuid + psw);
        // Before setFirst, or after clearFirst, this is false for any input.
        return !TextUtils.isEmpty(summary) && summary.equals(temp);
    }

    public void clearFirst() {
        summary = null;
    }

    public boolean isFirst() {
        return TextUtils.isEmpty(summary);
    }
}
