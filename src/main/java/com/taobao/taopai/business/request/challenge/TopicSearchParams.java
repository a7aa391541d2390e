/*
 * Serializable search parameters: the keyword string with its page number and page size.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TopicSearchParams implements Serializable {
    public String keyWords;
    /**
     * These defaults of 20 and 1 are always overwritten, because the only constructor assigns both
     * fields.
     */
    public int pageSize = 20;
    public int pageNo = 1;

    static {
        ReportUtil.addClassCallTime(1163949480);
    }

    public TopicSearchParams(String keyWord, int pageNo, int pageSize) {
        this.keyWords = keyWord;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }
}
