/*
 * Paging request for the liked list, where pageNo starts at 0, pageSize at 20 and clientVersion at
 * 1, all public for the caller to change.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MusicListLikeParams implements Serializable {

    public int channelCode;

    public int clientVersion = 1;

    public int pageNo;

    public int pageSize = 20;

    static {
        ReportUtil.addClassCallTime(-1070178136);
    }

}
