/*
 * Gathers the contents of the live home page: banner models, a favorite count with a list of
 * favorite live strings, and a list of LiveRecPageView pages. All four are plain fields set and
 * read through accessors, and the lists stay null until they are set.
 */
package com.quanoto.modules.netlive.model.feed;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class LiveHomeDetailView implements Serializable {

    private static final long serialVersionUID = 7528686313206325370L;

    private List<BannerViewModel> bannerList;
    /**
     * Stored separately from favorLiveList, so it need not equal that list's size.
     */
    private int favorCount;
    private List<String> favorLiveList;
    private List<LiveRecPageView> liveRecList;

    public List<BannerViewModel> getBannerList() {
        return bannerList;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public List<String> getFavorLiveList() {
        return favorLiveList;
    }

    public List<LiveRecPageView> getLiveRecList() {
        return liveRecList;
    }

    public void setBannerList(List<BannerViewModel> bannerList) {
        this.bannerList = bannerList;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public void setFavorLiveList(List<String> favorLiveList) {
        this.favorLiveList = favorLiveList;
    }

    public void setLiveRecList(List<LiveRecPageView> liveRecList) {
        this.liveRecList = liveRecList;
    }

}
