/*
 * Holds a model configuration's version and timestamp as plain strings, kept from code shrinking
 * by @Keep.
 */
package com.taobao.android.artry.engine.bean;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Basic Description of a Model
 */
@Keep
public class BaseModelConfig {
    public String timestamp;
    public String version;

    static {
        ReportUtil.addClassCallTime(-1365951408);
    }
}
