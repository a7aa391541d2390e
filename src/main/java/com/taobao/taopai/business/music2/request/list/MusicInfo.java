/*
 * Holds one music track's details as a serializable data object whose public fields are set and
 * read directly. It also reports its music ID as the tracking ID for download tracking.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.Serializable;
import java.util.List;

public class MusicInfo implements Serializable, DownloadTrackerImpl.GetTidListener {

    /**
     * 音乐ID
     */
    public String musicId;

    /**
     * 音乐名
     */
    public String name;
    /**
     * 音乐url
     */
    public String url;
    /**
     * 音乐作者
     */
    public String author;
    /**
     * 图标地址
     */
    public String logo;
    /**
     * 音乐类型
     */
    public int type;
    /**
     * 音频默认长度
     */
    public long duration;
    /**
     * 音频属性
     */
    public MusicAttr musicAttr;

    public int state;
    // 内部标记已选择
    public boolean selected;

    // 上榜图标列表
    public List<String> iconList;
    public String filePath;

    public boolean hasLike;

    /**
     * 音乐供应商
     */
    public int vendorType = 10;

    /**
     * Download tracking identifies the track by musicId, so this is null until musicId is set.
     */
    @Override
    public String getTid() {
        return musicId;
    }

    public static class MusicAttr implements Serializable {

        /**
         * 起始点
         */
        public long in;
        /**
         * 缺省卡点
         */
        public long scroll;
        /**
         * 结束点
         */
        public long out;
    }

    /**
     * False both when iconList is null and when it is empty; true with one or more icons.
     */
    public boolean isHadTopIcon() {
        return iconList != null && !iconList.isEmpty();
    }
}
