/*
 * Serializable request parameters for AR content: the id to fetch plus materialVersion.
 */
package com.taobao.taopai.business.request.areffects;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ArContentRequestParams implements Serializable {

    /**
     * Not set by the constructor, so every instance sends 1 unless the field is changed
     * afterwards.
     */
    public int materialVersion = 1;
    public String id;

    static {
        ReportUtil.addClassCallTime(964927764);
    }

    public ArContentRequestParams(String id) {
        this.id = id;
    }
}
