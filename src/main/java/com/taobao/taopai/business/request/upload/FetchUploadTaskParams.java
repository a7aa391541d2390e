/*
 * Serializable paging parameters for an upload-task request: the caller passes the page number,
 * and page size defaults to ten.
 */
package com.taobao.taopai.business.request.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FetchUploadTaskParams implements Serializable {

    public int pageSize = 10;
    public int pageNum;

    static {
        ReportUtil.addClassCallTime(474838017);
    }

    public FetchUploadTaskParams(int pageNum) {
        this.pageNum = pageNum;
    }
}
