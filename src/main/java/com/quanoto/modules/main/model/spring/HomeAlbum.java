/*
 * SpringModule subclass describing an album card: id, title, recommendation reason, type, follow,
 * goods and buyer counts, a display-type int, promotion text fields and a list of ImageModule2
 * goods. Accessors only store and return values, except getTitle, which maps null to an empty
 * string. getQuanotoType returns the fixed code 34. Each SpringModule subclass in these files
 * returns its own distinct number from that override.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class HomeAlbum extends SpringModule implements Serializable {


    private static final long serialVersionUID = -5229345511130802339L;

    public static final int SHOW_COLLECTER_COUNT = 1;
    public static final int SHOW_BUYER_COUNT = 2;


    private String albumId;
    private String title;
    private String recReason;

    private int albumType;
    /**
     * The setter keeps the caller's list and the getter returns that same instance, with no copy.
     * Changes made through either reference are therefore shared with this album.
     */
    private List<ImageModule2> albumGoodsList;
    private int followNum;
    private int goodsNum;
    private int buyerNum;
    /**
     * Plain int with no range check in its setter; it reads 0 until set.
     */
    private int albumInfoShowType;

    private String promotion4ListResId;
    private String promotion4ListColor;
    private String promotion4ListText;


    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        // Only the title gets the null-to-empty mapping; recReason and the promotion strings are
        // returned exactly as stored, null included.
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public int getBuyerNum() {
        return buyerNum;
    }

    public void setBuyerNum(int buyerNum) {
        this.buyerNum = buyerNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getAlbumInfoShowType() {
        return albumInfoShowType;
    }

    public void setAlbumInfoShowType(int albumInfoShowType) {
        this.albumInfoShowType = albumInfoShowType;
    }

    public String getPromotion4ListResId() {
        return promotion4ListResId;
    }

    public void setPromotion4ListResId(String promotion4ListResId) {
        this.promotion4ListResId = promotion4ListResId;
    }

    public String getPromotion4ListColor() {
        return promotion4ListColor;
    }

    public void setPromotion4ListColor(String promotion4ListColor) {
        this.promotion4ListColor = promotion4ListColor;
    }

    public String getPromotion4ListText() {
        return promotion4ListText;
    }

    public void setPromotion4ListText(String promotion4ListText) {
        this.promotion4ListText = promotion4ListText;
    }

    public List<ImageModule2> getAlbumGoodsList() {
        return albumGoodsList;
    }

    public void setAlbumGoodsList(List<ImageModule2> albumGoodsList) {
        this.albumGoodsList = albumGoodsList;
    }

    @Override
    public int getQuanotoType() {
        // Constant type code for this model, fixed regardless of field values.
        return 34;
    }
}
