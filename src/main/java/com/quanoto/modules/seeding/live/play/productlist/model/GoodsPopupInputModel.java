/*
 * Serializable parameter holder for the bottom category popup, carrying the live status, a type
 * flag, an id, a chat room id and a default purchase item; the setters for type, id, chat room id
 * and default item return this, so they can be chained.
 */
package com.quanoto.modules.seeding.live.play.productlist.model;

import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;

import java.io.Serializable;

/**
 * 描述： 底部类目弹框输入参数model
 */
public class GoodsPopupInputModel implements Serializable {

    private int status;// 直播状态
    private int type;// 类型
    private String id;// 视频类：视频ID  直播类：直播ID
    private String chatRoomId;
    /**
     * type takes TYPE_LIVE or TYPE_VIDEO, and an int field starts at 0, so a model whose type was
     * never set reads as TYPE_LIVE.
     */
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_VIDEO = 1;

    // 默认的商品要强行在这个位置显示
    private LivePurchaseInfoModel defaultPurchaseInfoModel;

    public int getStatus() {
        return status;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a chain of them.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public GoodsPopupInputModel setType(int type) {
        this.type = type;
        return this;
    }

    public String getId() {
        return id;
    }

    public GoodsPopupInputModel setId(String id) {
        this.id = id;
        return this;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public GoodsPopupInputModel setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
        return this;
    }

    public LivePurchaseInfoModel getDefaultPurchaseInfoModel() {
        return defaultPurchaseInfoModel;
    }

    public GoodsPopupInputModel setDefaultPurchaseInfoModel(LivePurchaseInfoModel defaultPurchaseInfoModel) {
        this.defaultPurchaseInfoModel = defaultPurchaseInfoModel;
        return this;
    }
}
