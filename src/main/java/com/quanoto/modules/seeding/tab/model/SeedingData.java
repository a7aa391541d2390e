/*
 * Carries one page of a feed response: the feed items as BaseItem rows, the paging flag and count,
 * a JSON context object, a module style and the header parts. Callers set the feed list with
 * setFeedData first. They may then add a title row at the top and a bottom line at the end. Both
 * of those edit the stored list in place, so it must be a list that accepts add.
 */
package com.quanoto.modules.seeding.tab.model;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.model.IdeaTitleItem;
import com.quanoto.modules.seeding.tab.model.header.BannerItemMVo;
import com.quanoto.modules.seeding.tab.model.header.ImgButtonMVo;

import app.util2.ListUtils;

import java.io.Serializable;
import java.util.List;

public class SeedingData implements Serializable{
    private static final long serialVersionUID = -4750330143512700147L;
    /**
     * Held as the fastjson JSONObject that was given; nothing in this class reads from it.
     */
    private JSONObject context;
    private int count;
    private List<BaseItem> feeds;
    private boolean hasMore;
    private int moduleStyle;
    /** Header rows of the recommend tab's first page and the refresh hint (community tab). */
    private List<BannerItemMVo> bannerList;
    private List<ImgButtonMVo> imgButtonList;
    /** The recommend tab's one-to-N picture rows. */
    private List<OneToNFeedVo> oneToNList;
    private String remindText;

    /**
     * Appends to the end of feeds only when ListUtils reports feeds as non-empty. Calling it
     * before setFeedData, or on an empty page, adds nothing.
     */
    public void setBottomLine(IdeaTitleItem it) {
        if (!ListUtils.isEmptyCollection(feeds)) {
            feeds.add(it);
        }
    }

    /**
     * Inserts at index 0, ahead of every feed item, under the same non-empty check as
     * setBottomLine. For feeds [a, b] the result is [it, a, b].
     */
    public void setTitleItem(IdeaTitleItem it) {
        if (!ListUtils.isEmptyCollection(feeds)) {
            feeds.add(0, it);
        }
    }

    public JSONObject getContext() {
        return context;
    }

    public int getCount() {
        return count;
    }

    public List<BaseItem> getFeeds() {
        return feeds;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public int getModuleStyle() {
        return moduleStyle;
    }

    public void setContext(JSONObject context) {
        this.context = context;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFeedData(List<BaseItem> feeds) {
        this.feeds = feeds;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setModuleStyle(int moduleStyle) {
        this.moduleStyle = moduleStyle;
    }

    public List<BannerItemMVo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerItemMVo> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ImgButtonMVo> getImgButtonList() {
        return imgButtonList;
    }

    public void setImgButtonList(List<ImgButtonMVo> imgButtonList) {
        this.imgButtonList = imgButtonList;
    }

    public String getRemindText() {
        return remindText;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public List<OneToNFeedVo> getOneToNList() {
        return oneToNList;
    }

    public void setOneToNList(List<OneToNFeedVo> oneToNList) {
        this.oneToNList = oneToNList;
    }
}
