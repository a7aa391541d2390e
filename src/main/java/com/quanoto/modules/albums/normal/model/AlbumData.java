/*
 * Holds one parsed answer of the album detail request: AlbumManager.Parser builds it with
 * JSON.parseObject and then adds the list rows. The header fields, promotions, coupons and tags
 * are read as they come. goodsList and recAlbumList are what the parser turns into
 * albumListBaseList. Object and list fields stay null when the answer lacks them. Numbers and
 * flags are primitives, so a missing value reads as 0 or false.
 */
package com.quanoto.modules.albums.normal.model;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of /api/album/detail for a normal album (the same answer the rank page reads): the header's
 * data, its tags and coupons, the goods and the recommended albums; {@link #getAlbumListBaseList()} are
 * the list's rows that the parser makes of the last two.
 */
public class AlbumData implements Serializable {

    /**
     * Fixed so that a serialized AlbumData stays readable as long as this value and the field
     * layout match.
     */
    private static final long serialVersionUID = -5046436627716270611L;

    private String albumId;
    private String ownerAvatar;
    private String ownerNick;
    private String name;
    private String intro;
    private String h5ShareUrl;
    /**
     * A primitive, so an answer without it reads as 0 favours, not null.
     */
    private int favorNum;
    /**
     * Defaults to false, so a missing flag shows the album as not followed.
     */
    private boolean isFavored;
    private int productNum;
    private int buyCount;
    private boolean isShowBuyCountInAlbumTitle;
    private boolean isShowBuyButtonInGoodsSample;
    private int albumType;
    private boolean isGoodsEmpty;
    /**
     * Either promotion may be null when the answer has none; readers must check before use.
     */
    private AlbumPromotionItem topAlbumPromotionItem;
    private AlbumPromotionItem rightAlbumPromotionItem;
    /**
     * Coupons and tags are kept as parsed; the parser builds no rows from them.
     */
    private List<AlbumRecyclerCouponItem> couponList;
    private List<AlbumRecyclerLabelItem> tagList;
    /**
     * The parser splits this into rows of GOODS_PER_ROW cells, e.g. five goods give rows of 2, 2
     * and 1. A null or empty list gives no goods rows.
     */
    private List<AlbumRecyclerGoodsItem> goodsList;
    /**
     * When non-empty, the parser adds a line row, a title row and then these albums, each with its
     * type set to TYPE_ALBUM_COVER.
     */
    private List<AlbumListAlbumItem> recAlbumList;
    /**
     * Set by the parser after JSON parsing, replacing anything the answer put here. It is empty
     * (not null) when there are neither goods nor recommended albums.
     */
    private List<AlbumListBaseItem> albumListBaseList;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public String getOwnerNick() {
        return ownerNick;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getH5ShareUrl() {
        return h5ShareUrl;
    }

    public void setH5ShareUrl(String h5ShareUrl) {
        this.h5ShareUrl = h5ShareUrl;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    /**
     * Named getIsFavored, not isFavored, so its property name keeps the "is" the setter also uses.
     */
    public boolean getIsFavored() {
        return isFavored;
    }

    public void setIsFavored(boolean isFavored) {
        this.isFavored = isFavored;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public boolean isShowBuyCountInAlbumTitle() {
        return isShowBuyCountInAlbumTitle;
    }

    public void setIsShowBuyCountInAlbumTitle(boolean isShowBuyCountInAlbumTitle) {
        this.isShowBuyCountInAlbumTitle = isShowBuyCountInAlbumTitle;
    }

    public boolean isShowBuyButtonInGoodsSample() {
        return isShowBuyButtonInGoodsSample;
    }

    public void setIsShowBuyButtonInGoodsSample(boolean isShowBuyButtonInGoodsSample) {
        this.isShowBuyButtonInGoodsSample = isShowBuyButtonInGoodsSample;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public boolean isGoodsEmpty() {
        return isGoodsEmpty;
    }

    /**
     * The setter drops the "Is" that the other flag setters keep, so its property name differs
     * from the field's.
     */
    public void setGoodsEmpty(boolean isGoodsEmpty) {
        this.isGoodsEmpty = isGoodsEmpty;
    }

    public AlbumPromotionItem getTopAlbumPromotionItem() {
        return topAlbumPromotionItem;
    }

    public void setTopAlbumPromotionItem(AlbumPromotionItem topAlbumPromotionItem) {
        this.topAlbumPromotionItem = topAlbumPromotionItem;
    }

    public AlbumPromotionItem getRightAlbumPromotionItem() {
        return rightAlbumPromotionItem;
    }

    public void setRightAlbumPromotionItem(AlbumPromotionItem rightAlbumPromotionItem) {
        this.rightAlbumPromotionItem = rightAlbumPromotionItem;
    }

    public List<AlbumRecyclerCouponItem> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<AlbumRecyclerCouponItem> couponList) {
        this.couponList = couponList;
    }

    public List<AlbumRecyclerLabelItem> getTagList() {
        return tagList;
    }

    public void setTagList(List<AlbumRecyclerLabelItem> tagList) {
        this.tagList = tagList;
    }

    public List<AlbumRecyclerGoodsItem> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<AlbumRecyclerGoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public List<AlbumListAlbumItem> getRecAlbumList() {
        return recAlbumList;
    }

    public void setRecAlbumList(List<AlbumListAlbumItem> recAlbumList) {
        this.recAlbumList = recAlbumList;
    }

    /**
     * Null until the parser has run; after that it always holds a list.
     */
    public List<AlbumListBaseItem> getAlbumListBaseList() {
        return albumListBaseList;
    }

    public void setAlbumListBaseList(List<AlbumListBaseItem> albumListBaseList) {
        this.albumListBaseList = albumListBaseList;
    }
}
