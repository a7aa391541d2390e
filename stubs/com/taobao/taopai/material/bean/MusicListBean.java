// Stand-in for the Taopai material SDK's page of music: page counters and the tracks of the page.
package com.taobao.taopai.material.bean;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicListBean implements Serializable {
    public PageInfo mPageInfo = new PageInfo();
    public List<MusicInfo> mMusicInfoList;

    /** Never null: a page without tracks gives an empty list. */
    public List<MusicInfo> getMusicInfoList() {
        return mMusicInfoList == null ? new ArrayList<MusicInfo>() : mMusicInfoList;
    }

    public static class PageInfo implements Serializable {
        public int currentPage;
        public int totalPage;
    }
}
