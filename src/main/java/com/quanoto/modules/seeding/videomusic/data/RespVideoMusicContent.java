/*
 * Turns one deserialized page of music results into a PageResult whose data list holds one
 * KLVideoMusicItem per entry in the response. getContent copies the paging flag, reads pageNum as
 * the next page and sets the current page to one less. Each entry is then mapped with null strings
 * replaced by empty strings, and the raw entry is kept as the item's target.
 */
package com.quanoto.modules.seeding.videomusic.data;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.seeding.videomusic.basic.PageResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RespVideoMusicContent implements Serializable {

    public boolean hasMore;
    /**
     * Read back by getNextPage as the next page number, not the current one.
     */
    public int pageNum;
    public int pageSize;
    public int totalNum;
    public List<RespVideoMusicItem> list;

    static {
        ReportUtil.addClassCallTime(104847498);
    }

    public PageResult getContent() {
        PageResult pageData = new PageResult();
        pageData.hasMore = hasMore();
        pageData.nextPage = getNextPage();
        // Current page is one before the next: a pageNum of 3 gives nextPage 3 and currentPage 2.
        pageData.currentPage = getNextPage() - 1;
        getTotalPage();
        // With a null list the data list on the PageResult is never set, rather than set to an
        // empty list.
        if (list != null) {
            List resultList = new ArrayList<>();
            // The list is attached before it is filled; the items added in the loop land in this
            // same list.
            pageData.setDataList(resultList);
            for (RespVideoMusicItem item : list) {
                KLVideoMusicItem musicItem = new KLVideoMusicItem();
                // Each string field falls back to "" when null; musicDuration is a primitive and
                // is copied as is.
                musicItem.setMId(item.musicId == null ? "" : item.musicId);
                musicItem.setDuration(item.musicDuration);
                musicItem.setTitle(item.musicName == null ? "" : item.musicName);
                musicItem.setSummary(item.musicAuthor == null ? "" : item.musicAuthor);
                musicItem.setIcon(item.musicCoverImg == null ? "" : item.musicCoverImg);
                musicItem.setUrl(item.musicUrl == null ? "" : item.musicUrl);
                // The layout resource doubles as the view type, so every mapped entry uses the
                // music item row layout.
                musicItem.setViewType(R.layout.seeding_video_music_item);
                // The raw response entry is kept on the item alongside the copied fields.
                musicItem.setTarget(item);
                resultList.add(musicItem);
            }
        }

        return pageData;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int getNextPage() {
        return pageNum;
    }

    public int getTotalPage() {
        return totalNum;
    }



    public static class RespVideoMusicItem implements Serializable {

        public String musicCoverImg;
        public String musicId;
        public String musicName;
        public long musicDuration;
        public String musicAuthor;
        public String musicUrl;

        static {
            ReportUtil.addClassCallTime(-1373792505);
        }
    }

}
