/*
 * Holds one shop row for the shop search list as a serializable list item. It carries ids, name,
 * logo, rating, goods count, focus and coupon flags, tag data and a selection flag. Values are
 * stored and returned as given, except that the name getter turns a null name into an empty
 * string. The shop search screen reads the shop id of the last row in each page to build the
 * cursor for its next request.
 */
package com.quanoto.modules.personalcenter.model.shop;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class ShopFocusedModel implements ListItem, Serializable {

    private static final long serialVersionUID = -2843988438819550137L;
    /**
     * Public, so it is read and written directly with no accessor.
     */
    public String utScm;
    private boolean selected = false; //是否被选中
    private int hasCouponTag;//是否有优惠券
    private int isFocus;//是否已经关注
    private long quanotoSupplierId;
    private String logoUrl;//图片链接
    private float score;//好评分
    /**
     * Feeds the shop paging cursor: the search screen appends the last row's id to "", so id 1234
     * becomes "1234".
     */
    private long shopId;
    private String shopName;
    private String shopUrl; //模块跳转地址
    private int totalGoodsCount;//店铺商品总数
    private int tagCount;//tag个数
    /**
     * tagCount is stored separately from this list, and nothing here ties it to the list's size.
     */
    private List<ShopTagModel> shopTagInfoList;
    private List<Integer> tagType;

    public int getHasCouponTag() {
        return hasCouponTag;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public long getQuanotoSupplierId() {
        return quanotoSupplierId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public float getScore() {
        return score;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        // A null name comes back as "", so callers can use the result directly; an unset name and
        // an empty one look the same here.
        return shopName == null ? "" : shopName;
    }

    public List<ShopTagModel> getShopTagInfoList() {
        return shopTagInfoList;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public int getTagCount() {
        return tagCount;
    }

    public List<Integer> getTagType() {
        return tagType;
    }

    public int getTotalGoodsCount() {
        return totalGoodsCount;
    }

    public void setHasCouponTag(int hasCouponTag) {
        this.hasCouponTag = hasCouponTag;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setQuanotoSupplierId(long quanotoSupplierId) {
        this.quanotoSupplierId = quanotoSupplierId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopTagInfoList(List<ShopTagModel> shopTagInfoList) {
        this.shopTagInfoList = shopTagInfoList;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    public void setTagType(List<Integer> tagType) {
        this.tagType = tagType;
    }

    public void setTotalGoodsCount(int totalGoodsCount) {
        this.totalGoodsCount = totalGoodsCount;
    }
}
