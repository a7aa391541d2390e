/*
 * Serializable pickup details for the merchant-integrated flow, turned into a RefundDetail by
 * parseToRefundDetail. That method copies only expectTime and token into a new RefundPickData,
 * builds info lines from the contact, address and carrier fields, and attaches the caller's
 * RefundInfo.
 */
package com.quanoto.modules.aftersale.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 售后上门取货（商家一体流程）
 */

public class RefundPickUpUnion implements Serializable {
    private static final long serialVersionUID = 2911189958948827629L;
    public String expectTime;
    public String address;
    public String contact;
    public String contactPhone;
    public String token;
    public int taskId;
    public String logisticsAmount;
    public String logisticsAlert;
    public String logisticsCompanyName;
    public List<RefundGoods> goodsList;

    public RefundDetail parseToRefundDetail(RefundInfo refundInfo) {
        RefundDetail detail = new RefundDetail();
        RefundPickData pickData = new RefundPickData();
        pickData.expectTime = expectTime;
        pickData.token = token;
        detail.setPickup(pickData);
        //文案描述
        List<String> infoList = new ArrayList<>();
        infoList.add("快递员上门前会联系你，上门时请提供取件码");
        // String concatenation turns a null address, contact or phone into the text null.
        infoList.add("取件地址：" + address + "，" + contact + "，" + contactPhone);
        infoList.add(logisticsCompanyName + "提供服务。如需其他帮助，<a href=\"self\">请联系示例商城</a>");
        //物流提示
        if (!TextUtils.isEmpty(logisticsAlert)) {
            infoList.add(logisticsAlert);
        }
        detail.setInfoList(infoList);
        detail.setRefundInfo(refundInfo);
        return detail;
    }
}
