/*
 * Holds union pickup details and turns them into a RefundDetail for display: parseToRefundDetail
 * wraps expectTime and token in a new RefundPickData, builds an ordered message list and attaches
 * the caller's RefundInfo unchanged.
 */
package com.quanoto.aftersale.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundPickUpUnion implements Serializable {
    private static final long serialVersionUID = 2911189958948827629L;
    public String address;
    public String contact;
    public String contactPhone;
    public String expectTime;
    public List<RefundGoods> goodsList;
    public String logisticsAlert;
    public String logisticsAmount;
    public String logisticsCompanyName;
    public int taskId;
    public String token;

    public RefundDetail parseToRefundDetail(RefundInfo info) {
        RefundDetail detail = new RefundDetail();
        RefundPickData data = new RefundPickData();
        data.expectTime = expectTime;
        data.token = token;
        detail.setPickup(data);
        // Messages go in a fixed order: a fixed first notice, the address line, the logistics
        // company line carrying an HTML anchor, and logisticsAlert last only when it has text;
        // null fields are joined in as the text null.
        List msgList = new ArrayList<>();
        msgList.add("快递员上门前会联系你，上门时请提供取件码");
        msgList.add("取件地址：" + address + "，" + contact + "，" + contactPhone);
        msgList.add(logisticsCompanyName + "提供服务。如需其他帮助，<a href=\"self\">请联系示例商城</a>");
        if (!TextUtils.isEmpty(logisticsAlert)) {
            msgList.add(logisticsAlert);
        }
        detail.setInfoList(msgList);
        detail.setRefundInfo(info);
        return detail;
    }
}
