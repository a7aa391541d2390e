/*
 * Paging request for the music of one type, with defaults of pageNo 0, pageSize 20 and
 * clientVersion 1, while type and channelCode stay 0 until set.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MusicListTagParams implements Serializable {

    public int type;

    public int channelCode;

    public int clientVersion = 1;

    public int pageNo;

    public int pageSize = 20;

    static {
        ReportUtil.addClassCallTime(-290148427);
    }

}
