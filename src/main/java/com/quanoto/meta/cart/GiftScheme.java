package com.quanoto.meta.cart;

import java.util.List;

/**
 * One rule of an exchange activity: the amount that unlocks it, whether the cart meets it (1),
 * whether all of its gifts may be taken, and its gifts.
 */
public class GiftScheme {
    private int threshold;
    private int satisfied;
    private boolean takeAll;
    private List<CartTagInfo> giftList;

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getSatisfied() {
        return satisfied;
    }

    public void setSatisfied(int satisfied) {
        this.satisfied = satisfied;
    }

    public boolean isTakeAll() {
        return takeAll;
    }

    public void setTakeAll(boolean takeAll) {
        this.takeAll = takeAll;
    }

    public List<CartTagInfo> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<CartTagInfo> giftList) {
        this.giftList = giftList;
    }
}
