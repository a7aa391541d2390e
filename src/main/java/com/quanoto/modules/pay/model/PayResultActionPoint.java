/*
 * Describes one tappable point on the payment result page: button and callback text, banner image,
 * link, a close-layer flag and three share payloads. PayResult holds four of these. It is a
 * serializable bean without logic, so nothing here chooses between the link and the share views,
 * and any mix of them may be set at once.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.modules.brick.ShareView;
import com.quanoto.spring.model.pay.H5LinkView;
import com.quanoto.modules.order.model.ShareOrderInfo;

import java.io.Serializable;

/**
 * 支付结果页按钮点
 */
@SuppressWarnings("all")
public class PayResultActionPoint implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -3353389580637819603L;

    /**
     * 按钮文字
     */
    private String buttonText;

    /**
     * 回调文字
     */
    private String callbackText;

    /**
     * 横幅图片
     */
    private String bannerImage;

    /**
     * 跳转协议
     */
    private H5LinkView h5LinkView;

    /**
     * 点击是否关闭当前层
     */
    private int closeLayer = 0;

    /**
     * 自定义分享组件
     */
    private ShareOrderInfo customizedShareView;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getCallbackText() {
        return callbackText;
    }

    /**
     * Reads 0 until set; this class defines no meaning for values other than 0.
     */
    public int getCloseLayer() {
        return closeLayer;
    }

    /**
     * Typed ShareOrderInfo, unlike commonShareView and quickShareView, which are ShareView, so
     * values cannot move between these fields without conversion.
     */
    public ShareOrderInfo getCustomizedShareView() {
        return customizedShareView;
    }

    public H5LinkView getH5LinkView() {
        return h5LinkView;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCallbackText(String callbackText) {
        this.callbackText = callbackText;
    }

    public void setCloseLayer(int closeLayer) {
        this.closeLayer = closeLayer;
    }

    public void setCustomizedShareView(ShareOrderInfo customizedShareView) {
        this.customizedShareView = customizedShareView;
    }

    public void setH5LinkView(H5LinkView h5LinkView) {
        this.h5LinkView = h5LinkView;
    }

    /**
     * 通用分享: opens the share sheet with this content.
     */
    private ShareView commonShareView;

    /**
     * 快捷分享: shares this content straight to one channel.
     */
    private ShareView quickShareView;

    public ShareView getCommonShareView() {
        return commonShareView;
    }

    public void setCommonShareView(ShareView commonShareView) {
        this.commonShareView = commonShareView;
    }

    /**
     * quickShareView and commonShareView are separate fields and may both be non-null; nothing
     * here makes them exclusive.
     */
    public ShareView getQuickShareView() {
        return quickShareView;
    }

    public void setQuickShareView(ShareView quickShareView) {
        this.quickShareView = quickShareView;
    }
}
