/*
 * Describes one entry of a sort page, whose kind (category, brand, album, goods and others) is
 * picked by its int type. It also has a title, two ids, an image URL, hot words and two prices, in
 * a plain serializable bean. SortItem holds a list of these.
 */
package com.quanoto.spring.model.sort;

import java.io.Serializable;
import java.util.List;

public class SortBaseItem implements Serializable {
    private static final long serialVersionUID = -8248817283840413727L;
    private int type;
    private String title;
    private String strId;
    /**
     * strId and id are separate fields, a String and a long; neither is derived from the other.
     */
    private long id;
    private String imageUrl;
    private List<String> hotWords;
    /**
     * Prices are floats, so decimal amounts are stored approximately; nothing checks currentPrice
     * against originalPrice.
     */
    private float originalPrice;
    private float currentPrice;


    public float getCurrentPrice() {
        return currentPrice;
    }

    public List<String> getHotWords() {
        return hotWords;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public String getStrId() {
        return strId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The type constants run from 0 to 7 without gaps and TYPE_COUNT is 8, one past the last, so a
     * valid type t satisfies 0 <= t < TYPE_COUNT; adding a type means raising TYPE_COUNT.
     */
    public final static int TYPE_CATEGORY = 0;
    public final static int TYPE_BRAND = 1;
    public final static int TYPE_ALl_BRAND = 2;
    public final static int TYPE_GLOBAL = 3;
    public final static int TYPE_ALBUM = 4;
    public final static int TYPE_SECOND_LEVEL_SORT = 5;
    public final static int TYPE_SELECTED_BRANDS = 6;
    public final static int TYPE_HOT_GOODS = 7;

    public final static int TYPE_COUNT = 8;
    
}
