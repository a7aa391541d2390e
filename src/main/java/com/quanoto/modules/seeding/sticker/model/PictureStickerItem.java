/*
 * Describes one sticker placed on a picture: the goods and brand it points to, its label, text,
 * style, picture URL and the tag's x and y position. Equality and hashing use only goods id and
 * name, brand id and name, and the two coordinates. Two stickers for the same goods at the same
 * spot therefore match even if label, text, style, picture or isPersist differ. The goods id,
 * goods name and brand id setters store null for any value StringHelper.isNotEmpty rejects, so for
 * those fields an empty value and an absent one compare equal.
 */
package com.quanoto.modules.seeding.sticker.model;

import app.util.StringHelper;

import java.io.Serializable;

public class PictureStickerItem implements Serializable, Cloneable {
    private static final long serialVersionUID = -4604760080588380065L;

    private String brandId;
    private String brandName;
    private String goodsId;
    private String goodsName;
    private String labelId;
    private String picUrl;
    private int style;
    private String tagText;
    private float tagX;
    private float tagY;
    /**
     * Public and mutable without a setter; it is left out of equals and hashCode, so changing it
     * never affects matching or hash-set placement.
     */
    public boolean isPersist = false;

    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof PictureStickerItem) {
            PictureStickerItem sticker = (PictureStickerItem) object;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
            // agrees with the floatToIntBits values hashCode uses.
            if (compareEqual(getGoodsId(), sticker.getGoodsId())
                    && compareEqual(getGoodsName(), sticker.getGoodsName())
                    && compareEqual(getBrandId(), sticker.getBrandId())
                    && compareEqual(getBrandName(), sticker.getBrandName())
                    && Float.compare(getTagX(), sticker.getTagX()) == 0
                    && Float.compare(getTagY(), sticker.getTagY()) == 0) {
                return true;
            }
        }
        // Reached when any compared field differs or the argument is not a sticker; the result is
        // then Object identity.
        return super.equals(object);
    }

    /**
     * Combines exactly the six fields equals compares, with a null string counting as 0, so equal
     * stickers always get the same hash.
     */
    @Override
    public int hashCode() {
        int result = getGoodsId() != null ? getGoodsId().hashCode() : 0;
        result = 31 * result + (getGoodsName() != null ? getGoodsName().hashCode() : 0);
        result = 31 * result + (getBrandId() != null ? getBrandId().hashCode() : 0);
        result = 31 * result + (getBrandName() != null ? getBrandName().hashCode() : 0);
        result = 31 * result + Float.floatToIntBits(getTagX());
        result = 31 * result + Float.floatToIntBits(getTagY());
        return result;
    }

    public void setBrandId(String brandId) {
        if (StringHelper.isNotEmpty(brandId)) {
            this.brandId = brandId;
        } else {
            this.brandId = null;
        }
    }

    public void setGoodsId(String goodsId) {
        if (StringHelper.isNotEmpty(goodsId)) {
            this.goodsId = goodsId;
        } else {
            this.goodsId = null;
        }
    }

    public void setGoodsName(String goodsName) {
        if (StringHelper.isNotEmpty(goodsName)) {
            this.goodsName = goodsName;
        } else {
            this.goodsName = null;
        }
    }

    /**
     * Null-tolerant comparison: two nulls match, and a null never matches a non-null. If
     * source.equals throws, the exception is swallowed and the result falls back to reference
     * equality.
     */
    private static <T> boolean compareEqual(T source, T target) {
        if (source == null && target != null) {
            return false;
        }
        if (source != null) {
            try {
                return source.equals(target);
            } catch (Throwable throwable) {
            }
        }
        return source == target;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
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

    public String getLabelId() {
        return labelId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getStyle() {
        return style;
    }

    public String getTagText() {
        return tagText;
    }

    public float getTagX() {
        return tagX;
    }

    public float getTagY() {
        return tagY;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setTagX(float tagX) {
        this.tagX = tagX;
    }

    public void setTagY(float tagY) {
        this.tagY = tagY;
    }
}
