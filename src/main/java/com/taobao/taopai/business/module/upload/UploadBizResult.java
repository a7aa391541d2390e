/*
 * Serializable holder with a single public field, the media cloud file id.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class UploadBizResult implements Serializable {
    public String mediaCloudFileId;

    static {
        ReportUtil.addClassCallTime(1856971259);
    }
}
