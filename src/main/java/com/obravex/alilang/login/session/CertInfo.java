/*
 * Holds a certificate's content and its password; isValid accepts one only when it is non-null and
 * both strings are non-empty, and clone builds a new holder with the same two values.
 */
package com.obravex.alilang.login.session;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CertInfo implements Cloneable {
    public String content;
    public String password;

    static {
        ReportUtil.addClassCallTime(488232930);
    }

    public static boolean isValid(CertInfo certInfo) {
        return certInfo != null && !TextUtils.isEmpty(certInfo.content) && !TextUtils.isEmpty(certInfo.password);
    }

    @Override
    public CertInfo clone() {
        CertInfo ret = new CertInfo();
        ret.password = password;
        ret.content = content;
        return ret;
    }
}
