/*
 * Serializable data holder for one gift offered under a redemption rule. It carries the goods id,
 * title, image, two price figures, a status string and a selected flag. ActivityRule keeps a list
 * of these gifts. The redemption screen and its per-rule fragment count a gift as chosen only when
 * its selected value is exactly 1.
 */
package com.quanoto.modules.cart.redemption;

import java.io.Serializable;

public class ActivityGift implements Serializable {
    private static final long serialVersionUID = 6581893041735512407L;
    /**
     * 赠品商品id
     */
    private long giftGoodsId;
    /**
     * 赠品标题
     */
    private String title;
    /**
     * 赠品图片
     */
    private String imageUrl;
    /**
     * 金额
     */
    private float money;
    /**
     * 实际价格
     */
    private float actualCurrentPrice;

    /**
     * 赠品状态
     */
    private String giftStatus;

    /**
     * 是否已被选择 1 已被选择 0 未被选择
     */
    private int selected;

    public float getActualCurrentPrice() {
        return actualCurrentPrice;
    }

    public void setActualCurrentPrice(float actualCurrentPrice) {
        this.actualCurrentPrice = actualCurrentPrice;
    }

    public long getGiftGoodsId() {
        return giftGoodsId;
    }

    public void setGiftGoodsId(long giftGoodsId) {
        this.giftGoodsId = giftGoodsId;
    }

    public String getGiftStatus() {
        return giftStatus;
    }

    public void setGiftStatus(String giftStatus) {
        this.giftStatus = giftStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Only the value 1 is counted as selected by the loops in RedemptionGoodsActivity and
     * RedemptionGoodsFragment; 0 or any other value counts as not selected.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
