/*
 * Holds process-wide static state for the logistics detail page: the current package and response
 * data, the degrade flags, the shared JS manager and the feedback type.
 * updateNewVersionForOrangeHit reads a numeric cutoff from Orange config and sets
 * isStopNewVersionJSI from the logged-in user's id. isDegrade then reports that flag for any
 * non-empty module id. fixPackageDataUnderDegrade marks JS-context degradation and rebuilds the
 * package's template data from the degrade managers before storing it. resetDataWhenDestroy clears
 * both degrade flags but leaves the stored package and response in place.
 */
package com.taobao.cainiao.logistic.ui.view.presenter;

import android.text.TextUtils;

import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.hybrid.degrade.LogisticDetailGoodsCardDegradeManager;
import com.taobao.cainiao.logistic.hybrid.degrade.LogisticDetailServiceCardDegradeManager;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageModelInfo;
import com.taobao.cainiao.logistic.response.model.LogisticsdetailPackageresultTradeIdGetResponseData;
import com.taobao.cainiao.service.support.OrangeConfigSupport;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

public class LogisticDetailDataManager {

    /**
     * 标记是否走JSContext降级逻辑
     */
    public static Boolean isJSContextDegrade = false;

    public static boolean isNewLogisticVersion = false;

    /**
     * 标记是否关闭所有新模板的JSI接入能力【取消jsi的使用】
     */
    public static Boolean isStopNewVersionJSI = false;
    public static LogisticsPackageDO tempLogisticsPackageDO;
    private static LogisticsPackageDO logisticsPackageDO;
    /** 全局jsmanager*/
    public static LogisticDetailJsManager jsManager;

    private static LogisticsdetailPackageresultTradeIdGetResponseData responseData;

    public static String feedBackType;


    /**关闭新版本的orange配置*/
    public static String hitIdOrange = "-1";

    /**
     * Either the argument or the stored package must be non-null, because the fallback result is
     * dereferenced right away.
     */
    public static void fixPackageDataUnderDegrade (LogisticsPackageDO packageDO){
        isJSContextDegrade = true;
        feedBackType = "";
        if (packageDO == null) {
            packageDO = getPackageData();
        }
        // Any existing template info is replaced by a new model that holds only the goods and
        // service card data built by the degrade managers.
        packageDO.templateInfoData = new LogisticsPackageModelInfo();
        packageDO.templateInfoData.goodsCardModel = LogisticDetailGoodsCardDegradeManager.getGoodsCardData(packageDO);
        packageDO.templateInfoData.serviceCardModel = LogisticDetailServiceCardDegradeManager.getServiceCardData(packageDO);
        updateData(packageDO);
    }

    /**
     * 判断是降级
     * @param moduleId
     */
    public static boolean isDegrade(String moduleId){

        // An empty module id is never degraded; for any other id the answer depends only on the
        // global flag, not on which module asks.
        if(TextUtils.isEmpty(moduleId)){
            return false;
        }

        return isStopNewVersionJSI;

    }

    public static void resetDataWhenDestroy(){
        isJSContextDegrade = false;
        isStopNewVersionJSI = false;
    }

    /**
     * 判断是否关闭新版本，根据orange配置
     * @return boolean TRUE 不走新版本 FALSE 走新版本
     */
    private static Boolean stopNewVersionForOrangeHit(){
        String userId = "";
        LoginContext loginContext = RemoteLogin.getLoginContext();
        if (loginContext != null) {
            userId = loginContext.userId;
        }

        String hitId = hitIdOrange;

        // Without a login, with a user id shorter than two characters or with an empty hit id, the
        // new version is kept.
        if(TextUtils.isEmpty(userId) || userId.length() < 2 || TextUtils.isEmpty(hitId)){
            return false;
        }

        // Example: user id ending in "34" with hit id "50" gives 34 < 50, so the new version is
        // stopped. With the default "-1", no two digits from 00 to 99 fall below it, so nothing is
        // stopped.
        String lastTwoNum = userId.substring(userId.length()-2);

        try {
            // 如果在orange范围内，直接走老版本；否则走新版本
            if(Integer.parseInt(lastTwoNum) < Integer.parseInt(hitId)){
                return true;
            }
            return false;
        }catch (Exception e){
            // 异常case也走新版本
            return false;
        }
    }

    /**
     * Call this before isDegrade; until then the flag keeps its previous value, which is false
     * after resetDataWhenDestroy.
     */
    public static void updateNewVersionForOrangeHit(){
        //获取屏蔽用户的orange配置
        hitIdOrange = OrangeConfigSupport.getInstance().getConfig("logistic_detail",
                "logistic_detail_new_version_hit_stop", "-1");
        isStopNewVersionJSI = stopNewVersionForOrangeHit();
    }


    public static LogisticsPackageDO getPackageData() {
        return logisticsPackageDO;
    }

    public static LogisticsdetailPackageresultTradeIdGetResponseData getResponseData(){
        return responseData;
    }

    /**
     * Stores the reference as given, so later changes to that object are seen by getPackageData.
     */
    public static void updateData(LogisticsPackageDO logisticsPackageDO) {
        LogisticDetailDataManager.logisticsPackageDO = logisticsPackageDO;
    }

    public static void updateResponseData(LogisticsdetailPackageresultTradeIdGetResponseData responseData){
        LogisticDetailDataManager.responseData = responseData;
    }
}
