/*
 * Model for the mother-and-baby home module. It is a SpringModule tagged with springType 32 that
 * holds the baby's profile, one banner ad, a goods list, growth-book items, guidance links and a
 * selected index. The nested Advertise, Guidance and BabyInfo types are serializable holders
 * filled through setters. The static buildExposureTrack turns a module and its position into an
 * exposure track for statistics. It picks either a single growth-area item or a goods/manual pair,
 * depending on whether guidance exists.
 */
package com.quanoto.modules.main.model.spring;

import android.os.SystemClock;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.io.Serializable;
import java.util.List;

public class MomInfant extends SpringModule implements Serializable {
    private static final long serialVersionUID = -9099337541657462260L;

    public static final String BABY_INFO = "baby_info_";
    public static final String BABY_INFO_COLLECT_STATE = "baby_info_collect_state";
    public static final int BABY_INFO_NOT_COMPLETE = 0;
    public static final int BABY_INFO_COMPLETE = 1;

    /**
     * Stays null until setBabyInfo is called, and the same holds for the ad and the three lists
     * below.
     */
    private BabyInfo babyInfo;
    /**
     * Advertise here is the nested MomInfant.Advertise, not
     * com.quanoto.modules.main.controller.Advertise; the nested name takes precedence in this file.
     */
    private Advertise ad;
    private List<ListSingleGoods> goodsList;
    private List<GrowBookItem> growBookList;
    private List<Guidance> guidanceList;
    /**
     * A plain int that starts at 0, and no method in this class reads it.
     */
    private int currentSelected;

    public MomInfant() {
        // Sets the inherited springType so this module kind can be recognised by its code.
        springType = 32;
    }

    public Advertise getAd() {
        return ad;
    }

    public void setAd(Advertise ad) {
        this.ad = ad;
    }

    public BabyInfo getBabyInfo() {
        return babyInfo;
    }

    public void setBabyInfo(BabyInfo babyInfo) {
        this.babyInfo = babyInfo;
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
    }

    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public List<GrowBookItem> getGrowBookList() {
        return growBookList;
    }

    public void setGrowBookList(List<GrowBookItem> growBookList) {
        this.growBookList = growBookList;
    }

    public List<Guidance> getGuidanceList() {
        return guidanceList;
    }

    public void setGuidanceList(List<Guidance> guidanceList) {
        this.guidanceList = guidanceList;
    }

    /**
     * 构建曝光轨迹
     */
    public static ExposureTrack buildExposureTrack(MomInfant momInfant, int index) {
        // Returns null instead of a track for a null module or a negative position; index 0 is
        // accepted.
        if (momInfant == null || index < 0) {
            return null;
        }
        // Only the guidance list decides the branch; goodsList and growBookList are not consulted.
        List<Guidance> guidance = momInfant.getGuidanceList();
        // A null or empty guidance list gives a one-item growth-area track, and any guidance entry
        // gives the goods/manual pair instead.
        if (guidance == null || guidance.size() == 0) {
            ExposureItem growthAreaExposureItem = new ExposureItem();
            // Location holds the module's position as text, so index 3 becomes "3".
            growthAreaExposureItem.Location = String.valueOf(index);
            growthAreaExposureItem.position = "growthArea";
            growthAreaExposureItem.Structure = "babyPlan";
            // elapsedRealtime is milliseconds since boot, not wall-clock time, so it is unaffected
            // by clock changes.
            growthAreaExposureItem.lastModifyTime = SystemClock.elapsedRealtime();
            return ExposureTrack.buildExposureTrack(growthAreaExposureItem);
        } else {
            ExposureItem goodsExposureItem = new ExposureItem();
            goodsExposureItem.Location = String.valueOf(index);
            goodsExposureItem.position = "goods";
            goodsExposureItem.Structure = "babyPlan";
            // Each item reads the clock separately, so the goods and manual timestamps can differ
            // by a few milliseconds.
            goodsExposureItem.lastModifyTime = SystemClock.elapsedRealtime();
            // The two items differ only in position and in this flag: goods starts with exposure
            // true, manual with false.
            goodsExposureItem.exposure = true;

            ExposureItem manualExposureItem = new ExposureItem();
            manualExposureItem.Location = String.valueOf(index);
            manualExposureItem.position = "manual";
            manualExposureItem.Structure = "babyPlan";
            manualExposureItem.lastModifyTime = SystemClock.elapsedRealtime();
            manualExposureItem.exposure = false;

            // Both items go into one track, with goods first.
            return ExposureTrack.buildExposureTrack(goodsExposureItem,
                    manualExposureItem);
        }
    }

    /**
     * Banner ad for this module, shadowing the top-level Advertise inside this file. haveShown
     * starts false and changes only through its setter.
     */
    public static class Advertise implements Serializable {
        private static final long serialVersionUID = -7571637932625868742L;
        private boolean haveShown;
        private String key;
        private String imageUrl;
        private String linkUrl;

        public boolean getHaveShown() {
            return haveShown;
        }

        public void setHaveShown(boolean haveShown) {
            this.haveShown = haveShown;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }

    /**
     * Holds one guidance link. A non-empty list of these switches buildExposureTrack to the
     * goods/manual branch.
     */
    public static class Guidance implements Serializable {
        private static final long serialVersionUID = 3646741162834837239L;
        private String title;
        private String linkContext;
        private String linkUrl;
        private String apiTail;

        public String getApiTail() {
            return apiTail;
        }

        public void setApiTail(String apiTail) {
            this.apiTail = apiTail;
        }

        public String getLinkContext() {
            return linkContext;
        }

        public void setLinkContext(String linkContext) {
            this.linkContext = linkContext;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Baby profile shown by the module. birthMonth starts false and the string fields start null.
     */
    public static class BabyInfo implements Serializable {
        private static final long serialVersionUID = 4244140956692712943L;

        private String image; // 头像地址
        private String nickName; // 昵称
        private String birthContext; // 年龄
        private String linkUrl; // 编辑 ：url
        private String context; // 编辑 : 值
        private boolean birthMonth; // 是否生日月

        public String getBirthContext() {
            return birthContext;
        }

        public boolean getBirthMonth() {
            return birthMonth;
        }

        public String getContext() {
            return context;
        }

        public String getImage() {
            return image;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setBirthContext(String birthContext) {
            this.birthContext = birthContext;
        }

        public void setBirthMonth(boolean birthMonth) {
            this.birthMonth = birthMonth;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

}
