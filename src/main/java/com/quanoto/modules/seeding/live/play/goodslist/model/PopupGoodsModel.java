/*
 * Serializable data bean for one goods entry in a popup, made of plain getters and setters with no
 * logic.
 */
package com.quanoto.modules.seeding.live.play.goodslist.model;

import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;

import java.io.Serializable;

public class PopupGoodsModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -952576229646813239L;
    private long duration;
    /**
     * Serializing this bean needs the nested GoodsCouponItemView and GoodsPriceInfoBean types to
     * be serializable as well; otherwise writing throws NotSerializableException when these fields
     * are non-null.
     */
    private LivePurchaseInfoModel.GoodsItem.GoodsCouponItemView goodsCouponItemView;
    /**
     * As a primitive long, the id defaults to 0 until setGoodsId is called.
     */
    private long goodsId;
    private String goodsPoolId;
    private LivePurchaseInfoModel.GoodsItem.GoodsPriceInfoBean goodsPriceInfo;
    private boolean hasLiveTag;
    private String imgUrl;
    private String title;
    private String utScm;
    /**
     * Its accessors are isvTask and setvTask, which follow the field name as it stands.
     */
    private boolean vTask;

    public long getDuration() {
        return duration;
    }

    public LivePurchaseInfoModel.GoodsItem.GoodsCouponItemView getGoodsCouponItemView() {
        return goodsCouponItemView;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsPoolId() {
        return goodsPoolId;
    }

    public LivePurchaseInfoModel.GoodsItem.GoodsPriceInfoBean getGoodsPriceInfo() {
        return goodsPriceInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUtScm() {
        return utScm;
    }

    /**
     * The getter name repeats "is" because the field is already called hasLiveTag.
     */
    public boolean isHasLiveTag() {
        return hasLiveTag;
    }

    public boolean isvTask() {
        return vTask;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGoodsCouponItemView(LivePurchaseInfoModel.GoodsItem.GoodsCouponItemView goodsCouponItemView) {
        this.goodsCouponItemView = goodsCouponItemView;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsPoolId(String goodsPoolId) {
        this.goodsPoolId = goodsPoolId;
    }

    public void setGoodsPriceInfo(LivePurchaseInfoModel.GoodsItem.GoodsPriceInfoBean goodsPriceInfo) {
        this.goodsPriceInfo = goodsPriceInfo;
    }

    public void setHasLiveTag(boolean hasLiveTag) {
        this.hasLiveTag = hasLiveTag;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public void setvTask(boolean vTask) {
        this.vTask = vTask;
    }
}
