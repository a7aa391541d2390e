/*
 * Models one action point on the payment result, used by PayResult for its major and accessory
 * buttons and banners. A point carries display text, a banner image, callback text, a closeLayer
 * flag and up to four optional targets: a customized ShareOrderInfo, quick and common ShareView
 * objects, and an H5LinkView. Nothing here picks among the targets or checks that any is set, so
 * that choice is left to whoever reads the point.
 */
package com.quanoto.spring.model.pay;

import com.quanoto.spring.model.order.ShareOrderInfo;
import com.quanoto.spring.model.response.ShareView;

import java.io.Serializable;

/**
 * 支付结果 - 行为点 (主要行为点、次要行为点)
 *
 */
public class PayResultActionPoint implements Serializable {

    private static final long serialVersionUID = -3353389580637819603L;

    /**
     * Initialised to 0 in the constructor, the same as the Java default.
     */
    private int closeLayer;
    private String buttonText;
    private String bannerImage;
    private String callbackText;

    /**
     * All four targets start null; quickShareView and commonShareView share a type but are
     * separate slots.
     */
    private ShareOrderInfo customizedShareView;
    private ShareView quickShareView;
    private H5LinkView h5LinkView;
    private ShareView commonShareView;

    public PayResultActionPoint()
    {
        closeLayer = 0;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getCallbackText() {
        return callbackText;
    }

    public int getCloseLayer() {
        return closeLayer;
    }

    public ShareView getCommonShareView() {
        return commonShareView;
    }

    public ShareOrderInfo getCustomizedShareView() {
        return customizedShareView;
    }

    public H5LinkView getH5LinkView() {
        return h5LinkView;
    }

    public ShareView getQuickShareView() {
        return quickShareView;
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

    public void setCommonShareView(ShareView commonShareView) {
        this.commonShareView = commonShareView;
    }

    public void setCustomizedShareView(ShareOrderInfo customizedShareView) {
        this.customizedShareView = customizedShareView;
    }

    public void setH5LinkView(H5LinkView h5LinkView) {
        this.h5LinkView = h5LinkView;
    }

    public void setQuickShareView(ShareView quickShareView) {
        this.quickShareView = quickShareView;
    }

}
