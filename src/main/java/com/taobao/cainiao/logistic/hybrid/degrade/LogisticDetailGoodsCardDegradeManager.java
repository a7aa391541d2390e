/*
 * Builds a fallback goods card from a logistics package object. getGoodsCardData is the only
 * public entry and fills six UI slots, each from its own private helper that reads the package and
 * puts in fixed text or a default image where fields are missing. The helpers share no state and
 * can run in any order. All of them read lpdo without a null check, so they rely on the entry
 * point rejecting a null package first.
 */
package com.taobao.cainiao.logistic.hybrid.degrade;

import android.text.TextUtils;

import com.taobao.cainiao.logistic.js.entity.LogisticsDetailGoodsCardData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsImageData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsLabelData;
import com.taobao.cainiao.util.CommonUtil;

/**
 * 商品卡片降级处理
 */
public class LogisticDetailGoodsCardDegradeManager {

    /**
     * Chooses the description text: statusSubtitle when the package carries one, otherwise a
     * fallback picked by status code. With no status object at all, text stays unset.
     */
    private static LogisticsLabelData getDesLabelData(com.taobao.milavan.logistic.response.model.LogisticsPackageDO lpdo) {
        LogisticsLabelData data = new LogisticsLabelData();
        if (lpdo.status != null) {
            String statusSubtitle = lpdo.status.statusSubtitle;
            if(statusSubtitle == null){
                // Checked in this order: SIGN, then AGENT_SIGN, then the first non-empty
                // timeliness service description, then a generic message; the first match wins.
                if("SIGN".equals(lpdo.status.statusCode)) {
                    // For SIGN the sign date from extPackageAttr is placed in front of the fixed
                    // signed suffix.
                    statusSubtitle = (lpdo.extPackageAttr != null ? lpdo.extPackageAttr.signDate : null) + "签收";
                }
                else if("AGENT_SIGN".equals(lpdo.status.statusCode)){
                    statusSubtitle = "请尽快领取";
                }
                else if (lpdo.extPackageAttr != null && lpdo.extPackageAttr.TEMPORALITY_SERVICE != null
                    && lpdo.extPackageAttr.TEMPORALITY_SERVICE.size() > 0
                    && !TextUtils.isEmpty(lpdo.extPackageAttr.TEMPORALITY_SERVICE.get(0).desc)) {
                    statusSubtitle = lpdo.extPackageAttr.TEMPORALITY_SERVICE.get(0).desc;
                }
                else{
                    statusSubtitle = "包裹离目的地越来越近了";
                }
            }
            data.text = statusSubtitle;
        }
        return data;
    }
    public static LogisticsDetailGoodsCardData getGoodsCardData(
        com.taobao.milavan.logistic.response.model.LogisticsPackageDO lpdo) {

        LogisticsDetailGoodsCardData data = new LogisticsDetailGoodsCardData();
        // Returns an empty card here because every helper below dereferences lpdo directly.
        if (lpdo == null) {
            return data;
        }
        data.iconImage = getIconImageData(lpdo);
        data.iconLabel = getIconLableData(lpdo);
        data.titleLabel = getTitleLabelData(lpdo);
        data.tagImage = getTitleTagImageData(lpdo);
        data.subTitleLabel = getSubTitleLableData(lpdo);
        data.desLabel = getDesLabelData(lpdo);
        return data;
    }

    private static LogisticsImageData getIconImageData(
            com.taobao.milavan.logistic.response.model.LogisticsPackageDO lpdo) {
        LogisticsImageData data = new LogisticsImageData();
        String imageUrl;
        // Uses the first goods item's picture; an empty list or a blank URL falls back to a fixed
        // default icon.
        if (CommonUtil.isArrayEmpty(lpdo.goodsList) ||
                TextUtils.isEmpty(lpdo.goodsList.get(0).allPicUrl)) {
            imageUrl = "https://img.example/default-goods-icon-210-210.png";
        } else {
            imageUrl = lpdo.goodsList.get(0).allPicUrl;
        }
        data.imageUrl = imageUrl;
        // The event mark is the fixed string "1000" whichever image was chosen.
        data.eventMark = String.valueOf(1000);
        return data;
    }

    private static LogisticsLabelData getIconLableData(com.taobao.milavan.logistic.response.model.LogisticsPackageDO lpdo) {
        LogisticsLabelData data = new LogisticsLabelData();
        try {
            // Only a parsed count above one gets a label, so "3" gives 共3件, while "1" or an empty
            // value leaves text unset. A non-numeric value throws NumberFormatException, which the
            // empty catch swallows, also leaving text unset.
            if (!TextUtils.isEmpty(lpdo.goodsNumber) && Integer.parseInt(lpdo.goodsNumber) > 1) {
                data.text = "共" + lpdo.goodsNumber + "件";
            }
        } catch (Exception e) {

        }
        return data;
    }

    private static LogisticsLabelData getSubTitleLableData(
            com.taobao.milavan.logistic.response.model.LogisticsPackageDO lpdo) {
        LogisticsLabelData data = new LogisticsLabelData();
        // Falls back to the fixed text when the list is empty, its first item is null, or that
        // item has no name; later items are never read.
        if (CommonUtil.isArrayEmpty(lpdo.goodsList) || lpdo.goodsList.get(0) == null
                || TextUtils.isEmpty(lpdo.goodsList.get(0).goodsName)) {
            data.text = "暂无物流";
        } else {
            data.text = lpdo.goodsList.get(0).goodsName;
        }
        return data;
    }

    private static LogisticsLabelData getTitleLabelData(
            com.taobao.milavan.logistic.response.model.LogisticsPackageDO lpdo) {
        LogisticsLabelData data = new LogisticsLabelData();
        // A missing status or a blank statusDesc both give the same fixed title.
        if (lpdo.status == null || TextUtils.isEmpty(lpdo.status.statusDesc)) {
            data.text = "暂无物流";
        } else {
            data.text = lpdo.status.statusDesc;

        }
        return data;
    }

    private static LogisticsImageData getTitleTagImageData(
            com.taobao.milavan.logistic.response.model.LogisticsPackageDO lpdo) {
        LogisticsImageData data = new LogisticsImageData();
        // Only the first brand icon is used, and only when it has an icon URL; its serviceUrl
        // becomes the event mark. Otherwise an empty image object is returned rather than null.
        if (lpdo.extPackageAttr != null && lpdo.extPackageAttr.SERVICE_BRAND != null && lpdo.extPackageAttr.SERVICE_BRAND.brandIconList != null
                && lpdo.extPackageAttr.SERVICE_BRAND.brandIconList.size() > 0 && !TextUtils.isEmpty(lpdo.extPackageAttr.SERVICE_BRAND.brandIconList.get(0).iconUrl)) {
            data.imageUrl = lpdo.extPackageAttr.SERVICE_BRAND.brandIconList.get(0).iconUrl;
            data.eventMark = lpdo.extPackageAttr.SERVICE_BRAND.brandIconList.get(0).serviceUrl;
        }
        return data;
    }
}
