/*
 * SpringModule with type code 62 for a new-brand block: title, icon, description, direction image,
 * brand home link, tracking location and a BrandModel list. setBrandNewGoodsItems does more than
 * store: it reverses the given list in place and numbers each BrandModel. The first entry after
 * reversal gets the list size and the last gets 1. BrandModel returns an empty string instead of
 * null for brand name and benefit point.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.util.collections.CollectionUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class HomeTodayBrandNewModel extends SpringModule implements Serializable {

    private static final long serialVersionUID = 5413264886240927445L;

    private SpringTrackLocationInfo locationInfo;

    private String directionImg;

    private String title;

    private String brandHomeUrl;

    private String iconImg;

    private String desc;

    private List<BrandModel> brandNewGoodsItems;

    @Override
    public int getQuanotoType() {
        return 62;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getBrandHomeUrl() {
        return brandHomeUrl;
    }

    public void setBrandHomeUrl(String brandHomeUrl) {
        this.brandHomeUrl = brandHomeUrl;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public List<BrandModel> getBrandNewGoodsItems() {
        return brandNewGoodsItems;
    }

    /**
     * The caller's list is kept by reference before it is reversed, so the caller and this model
     * both see the reversed order. A null or empty list is stored as is with no numbering.
     */
    public void setBrandNewGoodsItems(List<BrandModel> brandNewGoodsItems) {
        this.brandNewGoodsItems = brandNewGoodsItems;
        if(CollectionUtils.isEmpty(brandNewGoodsItems)) {
            return;
        }
        // Reversal happens in place. Example: [A, B, C] becomes [C, B, A] with C=3, B=2, A=1, so
        // each brand's index equals its 1-based position in the original input. Passing the same
        // list again reverses it back and renumbers it.
        Collections.reverse(brandNewGoodsItems);
        int currentIndex = brandNewGoodsItems.size();
        for(BrandModel model : brandNewGoodsItems) {
            if(model != null) {
                model.setIndex(currentIndex);
            }
            // The counter also drops for null entries, so a null slot still uses up its number and
            // the remaining indexes keep matching original positions.
            currentIndex--;
        }
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDirectionImg() {
        return directionImg;
    }

    public void setDirectionImg(String directionImg) {
        this.directionImg = directionImg;
    }

    public static class BrandModel implements Serializable {

        private static final long serialVersionUID = 3642693082825489370L;

        // 品牌ID
        private long id;

        // 品牌名称
        private String brandName;

        // 品牌图片
        private String img;

        private String newBrandLink;

        private String benefitPoint;

        // 新品数量
        private int newGoodsCount;

        /**
         * Assigned by the outer setBrandNewGoodsItems; reads 0 until then.
         */
        private int index;

        public String getBenefitPoint() {
            return benefitPoint == null ? "" : benefitPoint;
        }

        public void setBenefitPoint(String benefitPoint) {
            this.benefitPoint = benefitPoint;
        }

        public String getBrandName() {
            return brandName == null? "" : brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getNewBrandLink() {
            return newBrandLink;
        }

        public void setNewBrandLink(String newBrandLink) {
            this.newBrandLink = newBrandLink;
        }

        public int getNewGoodsCount() {
            return newGoodsCount;
        }

        public void setNewGoodsCount(int newGoodsCount) {
            this.newGoodsCount = newGoodsCount;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
