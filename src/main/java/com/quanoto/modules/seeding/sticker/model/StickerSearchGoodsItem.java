/*
 * Serializable record for one goods result in the sticker search: goods and brand ids and names,
 * an image URL and an action type. Every setter stores its argument exactly as given, with none of
 * the empty-to-null handling PictureStickerItem applies.
 */
package com.quanoto.modules.seeding.sticker.model;

import java.io.Serializable;

public class StickerSearchGoodsItem implements Serializable {
    private static final long serialVersionUID = -3752043029853262126L;
    private int actionType;
    private String brandId;
    private String brandName;
    private String goodsId;
    private String goodsName;
    private String imgUrl;

    /**
     * Returns the same constant the serialization runtime reads for this class.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getActionType() {
        return actionType;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
