/*
 * Builds tracking parameter maps from package and reminder data and sends show or click events for
 * the mail detail page through MilavanStatistics. LsaBuryPoint covers reminder controls with
 * either event type; doAuthCodeExposure sends a show event for the auth-code display.
 */
package com.taobao.cainiao.logistic.util;

import android.text.TextUtils;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.ReminderDTO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;

import java.util.HashMap;
import java.util.Map;

public class BuryPointUtil {
    public enum BuryType{
        BURY_TYPE_SHOW,
        BURY_TYPE_CLICK
    }

    /**
     * 曝光/点击埋点
     */
    public static void LsaBuryPoint(LogisticsPackageDO logisticsPackageDO, ReminderDTO reminder, String pageSpmCode, BuryType buryType) {
        // Any null argument or an empty spm code means no event is sent.
        if (logisticsPackageDO == null || reminder == null || TextUtils.isEmpty(pageSpmCode) || buryType == null) {
            return;
        }
        Map<String, String> exParams = new HashMap<>();
        // order_id is always included; the optional keys below are added only when their values
        // are non-empty, so the receiver sees a missing key rather than an empty value.
        exParams.put("order_id", String.valueOf(logisticsPackageDO.tradeId));
        if (logisticsPackageDO.fetcher != null) {
            exParams.put("seller_id", String.valueOf(logisticsPackageDO.fetcher.userId));
        }
        if (!TextUtils.isEmpty(reminder.strategyId)) {
            exParams.put("strategyId", reminder.strategyId);
        }
        if (logisticsPackageDO.featureMap != null && !TextUtils.isEmpty(logisticsPackageDO.featureMap.bizLine)) {
            exParams.put("bizLine", logisticsPackageDO.featureMap.bizLine);
        }
        if (!TextUtils.isEmpty(logisticsPackageDO.orderCode)) {
            exParams.put("orderCode", logisticsPackageDO.orderCode);
        }
        if (!TextUtils.isEmpty(logisticsPackageDO.mailNo)) {
            exParams.put("mailNo", logisticsPackageDO.mailNo);
        }
        // Each of the two BuryType constants maps to one statistics call.
        if (buryType == BuryType.BURY_TYPE_SHOW) {
            MilavanStatistics.ctrlShow("Page_CNMailDetail", pageSpmCode, exParams);
        } else if (buryType == BuryType.BURY_TYPE_CLICK) {
            MilavanStatistics.ctrlClick("Page_CNMailDetail", pageSpmCode, exParams);
        }


    }

    /**
     * 校验码曝光埋点
     */
    public static void doAuthCodeExposure(LogisticsPackageDO logisticsPackageDO){
        // Unlike LsaBuryPoint, mailNo is put even when empty, while the biz types are added only
        // when BIZ_PARAM is present.
        if (logisticsPackageDO == null || logisticsPackageDO.extPackageAttr == null){
            return ;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", logisticsPackageDO.mailNo);
        if (logisticsPackageDO.extPackageAttr.BIZ_PARAM != null){
            params.put("bizType", logisticsPackageDO.extPackageAttr.BIZ_PARAM.bizType);
            params.put("secondaryBizType", logisticsPackageDO.extPackageAttr.BIZ_PARAM.secondaryBizType);
        }
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_authcode_display",params);
    }
}
