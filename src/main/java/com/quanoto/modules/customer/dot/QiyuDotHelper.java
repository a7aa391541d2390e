/*
 * Builds analytics events for the online customer-service screens. Each public method sets fields
 * through the inherited build methods and then fires one page-view, click, response or layer-flow
 * dot under a fixed page or layer name. merchantId is its only state of its own; it is set by
 * setMerchantId and attached as the id only by the two popOnlineServicePage methods.
 */
package com.quanoto.modules.customer.dot;

import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QiyuDotHelper extends BaseDotBuilderExt {
    private static final long serialVersionUID = -6209523379321414241L;
    private String merchantId;

    static {
        ReportUtil.addClassCallTime(526565411);
    }

    /**
     * Attaches the merchant id first, so setMerchantId must have been called for an id to be
     * present.
     */
    public void qiyuPageView() {
        buildId(merchantId);
        pageViewDot("popOnlineServicePage", null);
    }

    public void setMerchantId(long merchantId) {
        this.merchantId = String.valueOf(merchantId);
    }

    public void deleteSessionResponseDot(){
        buildZone("删除");
        buildActionType("出现");
        responseDot("serviceListPage", null);
    }

    public void takePhotoPageView() {
        pageViewDot("photoTakePage", null);
    }

    /**
     * needShield is passed straight to flowDotByLayer; the four layer page views differ only in
     * the layer name.
     */
    public void sendOrderPageView(boolean needShield) {
        flowDotByLayer("serviceSendOrderLayer", needShield, null);
    }

    public void recentGoodsPageView(boolean needShield) {
        flowDotByLayer("recentBrowseLayer", needShield, null);
    }

    public void quitQueuePageView(boolean needShield) {
        flowDotByLayer("quitQueueLayer", needShield, null);
    }

    public void endServicePageView(boolean needShield) {
        flowDotByLayer("endServiceLayer", needShield, null);
    }

    /**
     * Uses the same merchant id as qiyuPageView, with the caller's zone label, on the same page.
     */
    public void qiyuActionClick(String zone) {
        buildId(String.valueOf(merchantId));
        buildZone(zone);
        clickDot("popOnlineServicePage", null);
    }

    public void sendOrderGoodsClick(String goodsId) {
        sendOrderClickInternal("product", goodsId, "发送商品");
    }

    public void sendOrderSearchClick(String goodsId) {
        sendOrderClickInternal("search", goodsId, "搜索");
    }

    public void sendOrderLoadMoreClick() {
        sendOrderClickInternal(null, null, "上拉加载");
    }

    public void recentGoodSendClick(String goodsId) {
        buildNextType("product");
        buildNextId(goodsId);
        buildZone("发送商品");
        clickDot("recentBrowseLayer", null);
    }

    public void recentGoodsLoadMoreClick() {
        buildZone("上拉加载");
        clickDot("recentBrowseLayer", null);
    }

    public void quitQueueClick(String zone) {
        buildZone(zone);
        clickDot("quitQueueLayer", null);
    }

    public void endServiceClick(String zone) {
        buildZone(zone);
        clickDot("endServiceLayer", null);
    }

    /**
     * Shared by the three send-order clicks; the load-more click passes null type and id, so only
     * its zone label is set.
     */
    private void sendOrderClickInternal(String type, String id, String zone) {
        buildNextType(type);
        buildNextId(id);
        buildZone(zone);
        clickDot("serviceSendOrderLayer", null);
    }
}
