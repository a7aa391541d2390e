/*
 * Holds one recommended album shown as a cover row in the album list. The constructor fixes its
 * row type to TYPE_ALBUM_COVER, so an item made here is drawn as a cover without further setup.
 * AlbumListAdapter reads its id, reason and album type to start the album jump when the row is
 * shown. The remaining fields are filled by JSON parsing and default to null, 0 or false when
 * absent.
 */
package com.quanoto.modules.albums.normal.model;

import java.util.List;

/**
 * One album in an album list (cover row): name, goods count, favour and buy counts, the goods
 * images, the list promotion text and whether the row hides its bottom line.
 */
public class AlbumListAlbumItem extends AlbumListBaseItem {

    /**
     * Fixed so serialized items stay compatible while the field layout is unchanged.
     */
    private static final long serialVersionUID = 3268035071339046482L;

    /**
     * The album a tap on this cover opens; AlbumListAdapter passes it as the jump target.
     */
    private String albumId;
    private String name;
    private int productNum;
    private int favorNum;
    /**
     * Passed with each cover's jump; may be null when the answer has none.
     */
    private String recReason;
    /**
     * The cover's image addresses; null when the answer lacks them, so readers must check.
     */
    private List<String> goodsUrlList;
    private boolean isShowBuyCountInAlbumTitle;
    private int buyCount;
    /**
     * Passed into the cover's jump beside the id; a missing value reads as 0.
     */
    private int albumType;
    private String promotion4ListText;
    private String promotion4ListColor;
    private String promotion4ListResId;
    /**
     * Defaults to false, so the bottom line shows unless the answer sets it.
     */
    private boolean hideLine;

    /**
     * AlbumManager.Parser sets the type to TYPE_ALBUM_COVER again after parsing, so any type the
     * answer carries is replaced.
     */
    public AlbumListAlbumItem() {
        setType(TYPE_ALBUM_COVER);
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public List<String> getGoodsUrlList() {
        return goodsUrlList;
    }

    public void setGoodsUrlList(List<String> goodsUrlList) {
        this.goodsUrlList = goodsUrlList;
    }

    public boolean getIsShowBuyCountInAlbumTitle() {
        return isShowBuyCountInAlbumTitle;
    }

    public void setIsShowBuyCountInAlbumTitle(boolean isShowBuyCountInAlbumTitle) {
        this.isShowBuyCountInAlbumTitle = isShowBuyCountInAlbumTitle;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public String getPromotion4ListText() {
        return promotion4ListText;
    }

    public void setPromotion4ListText(String promotion4ListText) {
        this.promotion4ListText = promotion4ListText;
    }

    public String getPromotion4ListColor() {
        return promotion4ListColor;
    }

    public void setPromotion4ListColor(String promotion4ListColor) {
        this.promotion4ListColor = promotion4ListColor;
    }

    public String getPromotion4ListResId() {
        return promotion4ListResId;
    }

    public void setPromotion4ListResId(String promotion4ListResId) {
        this.promotion4ListResId = promotion4ListResId;
    }

    public boolean isHideLine() {
        return hideLine;
    }

    public void setHideLine(boolean hideLine) {
        this.hideLine = hideLine;
    }
}
