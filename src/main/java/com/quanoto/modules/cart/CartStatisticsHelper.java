/*
 * Holds the cart page's tracking calls, each filling builder fields inherited from
 * BaseDotBuilderExt and then firing one clickDot, responseDot or blockviewPopupDot with a page
 * name such as "cartPage", "popup" or "serviceLayer". cartSingleRecommendImgViewclick differs: it
 * is static, touches no builder state and reports straight through StatisticsTracker.trackEvent.
 */
package com.quanoto.modules.cart;

import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车页面专用的统计埋点辅助类
 */
public class CartStatisticsHelper extends BaseDotBuilderExt {

    private static final long serialVersionUID = -4104807411453881396L;

    static {
        ReportUtil.addClassCallTime(237781449);
    }


    /**
     * 购物车推荐会场单图点击
     */

    public static void cartSingleRecommendImgViewclick(String destinationUrl, boolean withChildMarket) {
        // The destination URL travels only as an extra property under one escaped key.
        HashMap<String, String> extProperty = new HashMap<>();
        extProperty.put("\u76ee\u6807url", destinationUrl);

        StatisticsTracker.trackEvent("\u8d2d\u7269\u8f66\u8d2d\u4e70", "\u4f1a\u573a\u63a8\u8350", "\u70b9\u51fb\u6570", extProperty);

    }

    /**
     * 删除宝贝相关埋点
     */
    public void clickDeleteGoodsDot() {
        // Like clickCollectGoodsDot, clickInvalidGoodsDot and clickInsuranceDot, this builds no
        // action type, only the zone.
        buildZone("\u5220\u9664");
        clickDot("popup", null);
    }



    /**
     * 移至收藏夹相关埋点
     */
    public void clickMoveToCollect() {
        buildActionType("\u79fb\u5165\u6536\u85cf");
        buildZone("\u5546\u54c1\u533a\u57df");
        clickDot("cartPage", null);
    }

    /**
     * 移至收藏夹相关埋点
     */
    public void clickCollectGoodsDot() {
        buildZone("\u79fb\u81f3\u6536\u85cf\u5939");
        clickDot("popup", null);
    }




    /**
     * 移除失效宝贝弹窗埋点
     */
    public void invalidGoodsDialogPopupDot() {
        blockviewPopupDot("\u8d2d\u7269\u8f66\u6e05\u7406\u5f39\u7a97", null);
    }

    /**
     * 清理失效相关埋点
     */
    public void clickInvalidGoodsDot() {
        buildZone("\u5feb\u901f\u6e05\u7406");
        clickDot("cartPage", null);
    }
    /**
     * 加车成功
     */
    public void responseAddCart(String sourcePage, String gId, List<String> sGids) {
        buildActionType("\u52a0\u5165\u8d2d\u7269\u8f66");
        buildId(gId);
        // sGids are joined by prefixing each with a comma and dropping the first character, so
        // ["7","9"] gives ",7,9" and then "7,9". With no entries no next id is built, but the
        // response dot still goes out with gId.
        if (!CollectionUtils.isEmpty(sGids)){
            StringBuilder sb = new StringBuilder();
            for (String s:sGids){
                sb.append(",");
                sb.append(s);
            }
            buildNextId(sb.substring(1));
        }
        responseDot(sourcePage, null);
    }



    /**
     * 购物车-是否收藏点击
     */
    public void collectClick(boolean isRemoved) {
        buildActionType("\u70b9\u51fb");
        buildZone("\u662f\u5426\u6536\u85cf");
        buildPosition(isRemoved?"\u786e\u8ba4":"\u53d6\u6d88");
        clickDot("cartPage", null);
    }

    /**
     * 服务浮层点击
     */
    public void clickInsuranceDot(long id, String zone) {
        // The long id is stored as its decimal string, so 1024 becomes "1024".
        buildId(String.valueOf(id));
        buildZone(zone);
        clickDot("serviceLayer", null);
    }

    public void memberResponse(int vipStatus) {
        buildActionType("\u51fa\u73b0");
        buildZone("\u9ed1\u5361\u5f00\u5361");
        // vipStatus bypasses the build helpers and goes straight into the inherited attributeMap
        // under "vipStatus" as its decimal string.
        attributeMap.put("vipStatus", String.valueOf(vipStatus));
        responseDot("cartPage", null);
    }
    public void clickTariffDot() {
        buildZone("\u7a0e\u8d39");
        buildActionType("\u70b9\u51fb");
        clickDot("cartPage", null);
    }

    public void clickAddress() {
        buildActionType("\u70b9\u51fb");
        buildZone("\u5730\u5740\u6309\u94ae");
        clickDot("cartPage", null);
    }
}
