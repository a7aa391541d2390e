/*
 * Privacy-notice content. valid() needs a non-empty desc and link and a nonzero version, so an
 * absent version left at 0 makes it invalid.
 */
package com.quanoto.modules.main.model;

import android.text.TextUtils;

import com.quanoto.annotation.NotProguard;

public class PrivacyContentConfig implements NotProguard {
    /**
     * 内容
     */
    public String desc;

    /**
     * 中间内容的链接
     */
    public String link;

    /**
     * 版本号version
     */
    public int version;

    public boolean valid() {
        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(link) || version == 0) {
            return false;
        }
        return true;
    }

}
