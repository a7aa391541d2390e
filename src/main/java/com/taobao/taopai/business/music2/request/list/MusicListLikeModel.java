/*
 * One page of liked music, where model holds the MusicInfo items and the int fields describe
 * paging, each 0 unless set from the reply.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class MusicListLikeModel implements Serializable {

    public List<MusicInfo> model;

    public int pageNo;

    public int maxPage;

    public int pageSize;

    public int totalCount;

    static {
        ReportUtil.addClassCallTime(-2115098681);
    }

}
