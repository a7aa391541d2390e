/*
 * Holds one after-sale record and uses it as a value object. toString builds a multi-line summary
 * that skips empty ids and always ends with the formatted apply time. equals and hashCode both use
 * exactly afterSaleId, orderId and applyTime, so two records with different goods or images still
 * compare equal. The class is Serializable, so it can ride in an Intent extra.
 */
package com.qiyukf.external.model;

import android.text.TextUtils;

import com.netease.kchatsdk.util.ConvertUtil;

import java.io.Serializable;

/**
 * 用于存储 API 查询售后单的返回信息
 */

public class PopAfterSaleItemModel implements Serializable {

    private static final long serialVersionUID = 7240649135455440751L;

    public long goodsId; // 商品 ID
    public String imgUrl; // 商品图片
    public String afterSaleId;//售后ID
    public String orderId; // 订单 ID
    public long applyTime; // 申请售后时间的毫秒数


    public String getAfterSaleId() {
        return afterSaleId;
    }

    public void setAfterSaleId(String afterSaleId) {
        this.afterSaleId = afterSaleId;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Gives the caller a model that is already constructed, so its fields can be filled one by one
     * without a null check.
     */
    public static final class AfterSaleItemHolder {
        public PopAfterSaleItemModel item = new PopAfterSaleItemModel();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing id drops its whole line
        // instead of printing an empty label.
        if (!TextUtils.isEmpty(afterSaleId)) {
            stringBuilder.append("售后编号：").append(afterSaleId).append("\n");
        }

        if (!TextUtils.isEmpty(orderId)) {
            stringBuilder.append("订单编号：").append(orderId).append("\n");
        }

        // The time line has no trailing newline, so the summary does not end with a blank line.
        stringBuilder.append("申请时间：").append(ConvertUtil.convertOrderTime(applyTime));
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PopAfterSaleItemModel that = (PopAfterSaleItemModel) o;

        // The two ids are dereferenced directly, so both must be non-null on this object before it
        // is compared.
        return applyTime == that.applyTime
                && afterSaleId.equals(that.afterSaleId)
                && orderId.equals(that.orderId);
    }

    @Override
    public int hashCode() {
        int result = afterSaleId.hashCode();
        result = 31 * result + orderId.hashCode();
        // Folds the 64-bit time into an int by XOR-ing the high half into the low half. For
        // example, 0x100000002 XOR 1 gives 0x100000003, and the int cast keeps 3.
        result = 31 * result + (int) (applyTime ^ (applyTime >>> 32));
        return result;
    }
}
