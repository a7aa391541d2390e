/*
 * Records analytics dots for the online customer-service screens: page views, clicks, layer show
 * and hide flows, and one response dot, each against a fixed page or layer name. Several methods
 * first pass extra values through the inherited methods gf, gj, ge, gh or gd, and only then call
 * clickDot, pageViewDot or responseDot. The merchant id is the only state kept between calls, and
 * setMerchantId must run before the two merchant dots if they are to carry it.
 */
package com.quanoto.modules.qiyu.dot;

import com.quanoto.modules.statistics.BaseDotBuilderExt;

/**
 * 七鱼打点统计
 */
public class QiyuDotHelper extends BaseDotBuilderExt {

    private static final long serialVersionUID = -6209523379321414241L;

    /**
     * Decimal text of the long given to setMerchantId, and null until that method has been called.
     */
    private String merchantId;

    /**
     * 七鱼页
     */
    public void qiyuPageView() {
        // The field is passed as is, so it is null if setMerchantId was never called.
        gf(merchantId);
        pageViewDot("popOnlineServicePage", null);
    }

    /**
     * 客服按钮
     */
    public void qiyuActionClick(String action) {
        // String.valueOf turns a null field into the text "null" here, unlike the page view above.
        gf(String.valueOf(merchantId));
        gj(action);
        clickDot("popOnlineServicePage", null);
    }

    /**
     * 拍照界面
     */
    public void takePhotoPageView() {
        pageViewDot("photoTakePage", null);
    }

    /**
     * 退出排队弹窗
     */
    public void quitQueueClick(String action) {
        gj(action);
        clickDot("quitQueueLayer", null);
    }

    /**
     * 退出排队弹窗
     */
    public void quitQueuePageView(boolean show) {
        // The show flag is forwarded unchanged, so a single method covers both the appearance and
        // the dismissal of the layer.
        flowDotByLayer("quitQueueLayer", show, null);
    }

    /**
     * 结束会话弹窗
     */
    public void endServiceClick(String action) {
        gj(action);
        clickDot("endServiceLayer", null);
    }

    /**
     * 结束会话弹窗
     */
    public void endServicePageView(boolean show) {
        flowDotByLayer("endServiceLayer", show, null);
    }

    /**
     * 我浏览过的商品列表
     */
    public void recentGoodsPageView(boolean show) {
        flowDotByLayer("recentBrowseLayer", show, null);
    }

    /**
     * 我浏览过的商品弹窗点击发送
     */
    public void recentGoodSendClick(String id) {
        // The key, the product id and a fixed action text are all passed before the click dot on
        // the same layer.
        ge("product");
        gh(id);
        gj("发送商品");
        clickDot("recentBrowseLayer", null);
    }

    /**
     * 我浏览过的商品上拉加载更多
     */
    public void recentGoodsLoadMoreClick() {
        gj("上拉加载");
        clickDot("recentBrowseLayer", null);
    }

    /**
     * 方便填写发送订单页
     */
    public void sendOrderPageView(boolean show) {
        flowDotByLayer("serviceSendOrderLayer", show, null);
    }

    /**
     * 方便填写发送订单页商品发送
     */
    public void sendOrderGoodsClick(String id) {
        sendOrderDot("product", id, "发送商品");
    }

    /**
     * 方便填写发送订单页搜索发送
     */
    public void sendOrderSearchClick(String userEnterContent) {
        sendOrderDot("search", userEnterContent, "搜索");
    }

    /**
     * 方便填写发送订单页上拉加载更多
     */
    public void sendOrderLoadMoreClick() {
        sendOrderDot(null, null, "上拉加载");
    }

    /**
     * Shared by the three send-order clicks, which differ only in key, content and action text.
     * The load-more click passes null for both the key and the content.
     */
    private void sendOrderDot(String key, String userEnterContent, String actionName) {
        ge(key);
        gh(userEnterContent);
        gj(actionName);
        clickDot("serviceSendOrderLayer", null);
    }

    /**
     * 会话列表删除
     * APP侧自己打点，响应打点
     */
    public void deleteSessionResponseDot() {
        gj("删除");
        gd("出现");
        // A response dot rather than a click dot, sent against the session list page.
        responseDot("serviceListPage", null);
    }

    public void setMerchantId(final long merchantId) {
        // Kept as a string so that both merchant dots can hand it to gf.
        this.merchantId = String.valueOf(merchantId);
    }
}
