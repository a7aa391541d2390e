/*
 * Serializable list entry for one album: identifiers, title, cover and goods image URLs, counts of
 * products, buyers and favorites, display flags and promotion label fields. Its constructor tags
 * it with type 4 in the inherited type field. That code lets anything reading a mixed
 * ClassifyListBaseItem list tell this entry apart from others. All other members are plain field
 * access with no validation, so counts may be any int, including negative, and strings may be
 * null.
 */
package com.quanoto.modules.classify.model.list;

import java.util.List;

/**
 * 分类专辑item
 *
 */
public class ClassifyListAlbumItem extends ClassifyListBaseItem{

    private static final long serialVersionUID = -2217661805373386752L;

    private String albumId;

    /**
     * 专辑标题
     */
    private String title;

    /**
     * 专辑图片
     */
    private String pictureUrl;

    /**
     * 专辑商品图片
     */
    private List<String> goodsUrlList;

    /**
     * 商品数量
     */
    private int productNum;

    /**
     * 购买用户数量
     */
    private int buyCount;

    /**
     * 收藏数量
     */
    private int favorNum;

    /**
     * Because of the is-prefix, its accessors are isHideLine and setHideLine, not names built from
     * the full field name.
     */
    private boolean isHideLine;

    /**
     * 专辑在什么场景下显示：1:列表页，2：分类页，3：唯品会列表 4：分类标题
     */
    private int albumType;

    /**
     * 专辑是否显示用户购买的文字，1：标题后面跟着 2：信息下面
     */
    private boolean isShowBuyCountInAlbumTitle;

    /**
     * 关键词推荐理由
     */
    private String recReason;

    /**
     * 活动标识图标
     */
    private String promotion4ListResId;

    /**
     * 文本的颜色，16进制
     */
    private String promotion4ListColor;

    /**
     * 活动标签文本
     */
    private String promotion4ListText;

    public ClassifyListAlbumItem() {
        // Sets the inherited public type to 4; no setter here changes it, though the public field
        // can still be reassigned from outside.
        type = 4;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getProductNum() {
        return productNum;
    }

    public List<String> getGoodsUrlList() {
        return goodsUrlList;
    }

    /**
     * Returns the scene code as stored; the field comment maps 1 to 4 to scenes, but no range
     * check is applied.
     */
    public int getAlbumType() {
        return albumType;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public boolean isHideLine() {
        return isHideLine;
    }

    /**
     * The getter drops the field's get/is doubling, so the name matches the field exactly while
     * the setter is setIsShowBuyCountInAlbumTitle.
     */
    public boolean isShowBuyCountInAlbumTitle() {
        return isShowBuyCountInAlbumTitle;
    }

    public String getRecReason() {
        return recReason;
    }

    public String getPromotion4ListColor() {
        return promotion4ListColor;
    }

    public String getPromotion4ListResId() {
        return promotion4ListResId;
    }

    public String getPromotion4ListText() {
        return promotion4ListText;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public void setGoodsUrlList(List<String> goodsUrlList) {
        this.goodsUrlList = goodsUrlList;
    }

    public void setHideLine(boolean hideLine) {
        // Needs no this-qualifier because the parameter name hideLine differs from the field name
        // isHideLine.
        isHideLine = hideLine;
    }

    public void setIsShowBuyCountInAlbumTitle(boolean isShowBuyCountInAlbumTitle) {
        this.isShowBuyCountInAlbumTitle = isShowBuyCountInAlbumTitle;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    /**
     * Stores the color text exactly as given; no hexadecimal parsing or format check happens here.
     */
    public void setPromotion4ListColor(String promotion4ListColor) {
        this.promotion4ListColor = promotion4ListColor;
    }

    public void setPromotion4ListResId(String promotion4ListResId) {
        this.promotion4ListResId = promotion4ListResId;
    }

    public void setPromotion4ListText(String promotion4ListText) {
        this.promotion4ListText = promotion4ListText;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
