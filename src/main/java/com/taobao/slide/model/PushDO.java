/*
 * Holds a type code and a text payload. The object counts as valid whenever payload is non-null
 * and non-empty, whatever type is.
 */
package com.taobao.slide.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PushDO implements ValidDO, Serializable {
    private static final long serialVersionUID = -246732497229716223L;

    public int type;
    public String payload;

    static {
        ReportUtil.addClassCallTime(-608353796);
        ReportUtil.addClassCallTime(-1228031088);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(payload);
    }

}
