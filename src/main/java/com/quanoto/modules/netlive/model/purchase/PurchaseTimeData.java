package com.quanoto.modules.netlive.model.purchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One node of the live room's goods timeline as the server sends it: its time (seconds into the
 * live) and what was shown then, pictures, coupons and goods. {@link #toRows(boolean)} lays it out
 * as the rows of the goods page.
 */
public class PurchaseTimeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int time;
    private List<PurchaseImageBannerItem> imageList;
    private List<PurchaseCouponItem> couponList;
    private List<PurchaseGoods> goodsList;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<PurchaseImageBannerItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<PurchaseImageBannerItem> imageList) {
        this.imageList = imageList;
    }

    public List<PurchaseCouponItem> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<PurchaseCouponItem> couponList) {
        this.couponList = couponList;
    }

    public List<PurchaseGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<PurchaseGoods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * The node's rows in order (pictures, coupons, goods), each at the node's time; only the first
     * shows the node's icon and, with time info, its time.
     */
    public List<PurchaseBaseItem> toRows(boolean hasTimeInfo) {
        List<PurchaseBaseItem> rows = new ArrayList<>();
        if (imageList != null) {
            rows.addAll(imageList);
        }
        if (couponList != null) {
            rows.addAll(couponList);
        }
        if (goodsList != null) {
            for (PurchaseGoods goods : goodsList) {
                rows.add(new PurchaseGoodsItem(goods));
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            PurchaseBaseItem row = rows.get(i);
            row.setTime(time);
            row.setShowIcon(i == 0);
            row.setShowTimeNode(i == 0 && hasTimeInfo);
        }
        return rows;
    }
}
