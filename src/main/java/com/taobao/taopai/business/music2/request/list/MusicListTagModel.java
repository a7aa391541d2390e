/*
 * A page of music for a tag, with its items in module and a success flag; its paging fields are
 * named currentPage and totalPage, unlike pageNo and maxPage in MusicListLikeModel.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class MusicListTagModel implements Serializable {

    public boolean success;

    public List<MusicInfo> module;

    public int currentPage;

    public int pageSize;

    public int totalCount;

    public int totalPage;

    static {
        ReportUtil.addClassCallTime(403915546);
    }

}
