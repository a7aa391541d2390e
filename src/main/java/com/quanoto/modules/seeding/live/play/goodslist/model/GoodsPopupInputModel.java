/*
 * Serializable holder for the inputs a goods popup opens with, filled through setters and read
 * back through getters. Four setters return this for chaining and the rest return void, so a chain
 * has to stop at any void setter.
 */
package com.quanoto.modules.seeding.live.play.goodslist.model;

import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroData;

import java.io.Serializable;

public class GoodsPopupInputModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 2264146866546294171L;
    private String chatRoomId;
    private String couponSecurityId;
    /**
     * Serializing needs LivePurchaseInfoModel and IntroData to be serializable as well; otherwise
     * writing throws NotSerializableException when these fields are non-null.
     */
    private LivePurchaseInfoModel defaultPurchaseInfoModel;
    private String id;
    private IntroData introData;
    /**
     * Starts at 0 until setExplainingGoodsId is called; positioningGoodsId, as a plain long field,
     * also defaults to 0.
     */
    private long explainingGoodsId = 0l;
    private long positioningGoodsId;
    private int status;
    private int type;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getCouponSecurityId() {
        return couponSecurityId;
    }

    public LivePurchaseInfoModel getDefaultPurchaseInfoModel() {
        return defaultPurchaseInfoModel;
    }

    public long getExplainingGoodsId() {
        return explainingGoodsId;
    }

    public String getId() {
        return id;
    }

    public IntroData getIntroData() {
        return introData;
    }

    public long getPositioningGoodsId() {
        return positioningGoodsId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public GoodsPopupInputModel setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
        return this;
    }

    /**
     * Returns void, unlike setId or setType, so it ends any chain of calls.
     */
    public void setCouponSecurityId(String couponSecurityId) {
        this.couponSecurityId = couponSecurityId;
    }

    public GoodsPopupInputModel setDefaultPurchaseInfoModel(LivePurchaseInfoModel defaultPurchaseInfoModel) {
        this.defaultPurchaseInfoModel = defaultPurchaseInfoModel;
        return this;
    }

    public void setExplainingGoodsId(long explainingGoodsId) {
        this.explainingGoodsId = explainingGoodsId;
    }

    public GoodsPopupInputModel setId(String id) {
        this.id = id;
        return this;
    }

    public void setIntroData(IntroData introData) {
        this.introData = introData;
    }

    public void setPositioningGoodsId(long positioningGoodsId) {
        this.positioningGoodsId = positioningGoodsId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GoodsPopupInputModel setType(int type) {
        this.type = type;
        return this;
    }

}
