/*
 * Carries the numeric material id from a material save call; it stays 0 when not set.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MaterialSaveResult implements Serializable {
    public long result;//素材id

    static {
        ReportUtil.addClassCallTime(-1562891302);
    }
}
