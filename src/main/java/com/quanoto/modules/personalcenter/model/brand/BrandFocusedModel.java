/*
 * Holds one brand row for the brand lists as a serializable list item. It carries identity, logo,
 * introduction, focus count, the focus and coupon flags, tag data, a selection flag and public
 * first and last markers that this class never sets. Values come in through setters or direct
 * field access, and the getters return them unchanged. The nested tag type pairs a tag type with a
 * count. toString prints a subset of the fields for logging.
 */
package com.quanoto.modules.personalcenter.model.brand;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandFocusedModel implements ListItem, Serializable {
    /**
     * A fixed UID keeps serialized instances readable across builds; changing it makes Java reject
     * earlier serialized data with InvalidClassException.
     */
    private static final long serialVersionUID = -6791635235561949475L;
    /**
     * Public, so it is read and written directly rather than through an accessor, and toString
     * leaves it out.
     */
    public String utScm;
    private boolean selected; //是否被选中
    private long id;
    private long focusCount;
    private String introduce;
    private String logoUrl;
    /**
     * Stored as an int, not a boolean; the model keeps whatever value it is given.
     */
    private int isFocus; //是否已经关注
    private String name;
    private String brandUrl;  //模块跳转地址
    private int hasCouponTag;//是否有优惠券
    /**
     * Kept apart from tagItems and tagType, and nothing here keeps the count in step with either
     * list's size.
     */
    private int tagCount;//tag个数
    private List<TagItem> tagItems;
    private List<Integer> tagType;
    /**
     * Both markers are public, default to false and have no setters, so callers assign them
     * directly.
     */
    public boolean isFirst = false;
    public boolean isLast = false;

    public String getBrandUrl() {
        return brandUrl;
    }

    public long getFocusCount() {
        return focusCount;
    }

    public int getHasCouponTag() {
        return hasCouponTag;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public int getTagCount() {
        return tagCount;
    }

    /**
     * Returns the stored reference, which is null if never set; changing the returned list changes
     * this model.
     */
    public List<TagItem> getTagItems() {
        return tagItems;
    }

    public List<Integer> getTagType() {
        return tagType;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public void setFocusCount(long focusCount) {
        this.focusCount = focusCount;
    }

    public void setHasCouponTag(int hasCouponTag) {
        this.hasCouponTag = hasCouponTag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    public void setTagItems(List<TagItem> tagItems) {
        this.tagItems = tagItems;
    }

    public void setTagType(List<Integer> tagType) {
        this.tagType = tagType;
    }

    @Override
    public String toString() {
        // Leaves out utScm, brandUrl, tagItems, isFirst and isLast, so these never show in logs.
        return "BrandFocusedModel{" +
                "selected=" + selected +
                ", id=" + id +
                ", focusCount=" + focusCount +
                ", introduce='" + introduce + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", isFocus=" + isFocus +
                ", name='" + name + '\'' +
                ", hasCouponTag=" + hasCouponTag +
                ", tagCount=" + tagCount +
                ", tagType=" + tagType +
                '}';
    }

    /**
     * A single tag entry with its own UID; both ints are 0 until set.
     */
    public static class TagItem implements ListItem, Serializable {
        private static final long serialVersionUID = -5789663663356543691L;

        private int count;
        private int tagType;

        public int getCount() {
            return count;
        }

        public int getTagType() {
            return tagType;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setTagType(int tagType) {
            this.tagType = tagType;
        }
    }
}
