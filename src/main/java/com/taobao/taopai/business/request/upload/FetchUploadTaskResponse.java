/*
 * Response for an upload-task request; getData is overridden to return the typed UploadTaskModel
 * held in the public data field.
 */
package com.taobao.taopai.business.request.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class FetchUploadTaskResponse extends BaseOutDo {

    public UploadTaskModel data;

    static {
        ReportUtil.addClassCallTime(-458957828);
    }

    @Override
    public UploadTaskModel getData() {
        return data;
    }
}
