/*
 * Serializable order-change event with ids, status fields and several public extras, posted on the
 * default EventBus. changeOrderState posts one carrying an order id, a group order id and an
 * operation type. refreshOrderStatus posts one for a group order with mergedStatus set to 1 and
 * sends nothing for ids that StringHelper rejects.
 */
package com.quanoto.modules.event;

import com.quanoto.modules.order.model.StatusStatic;

import app.util.StringHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class OrderEvent implements Serializable{
    private static final long serialVersionUID = -2731337251264864608L;

    private String orderId;

    private String gOrderId;

    private String goodId;

    /**
     * Stays 0 unless it is set; refreshOrderStatus sets it to 1 and changeOrderState leaves it at
     * 0.
     */
    private int mergedStatus;

    private StatusStatic statusStatic;

    /**
     * Declared here directly because OrderEvent does not extend BaseEvent.
     */
    protected int optType;

    private int postInAdapter;

    public String extra_comment_id;

    public String extra_order_id;

    public String tip_pic_url;

    public int avatar_upload_tip;

    public int requestCode;

    /**
     * Posts without validation, so null ids are delivered as given. The post is not sticky, so
     * only currently registered subscribers receive it.
     */
    public static void changeOrderState(String orderId, String gOrderId, int optType) {
        OrderEvent orderEvent = new OrderEvent();
        orderEvent.setOrderId(orderId);
        orderEvent.setgOrderId(gOrderId);
        orderEvent.setOptType(optType);
        EventBus.getDefault().post(orderEvent);
    }

    /**
     * Posts only when StringHelper.isValidString accepts the id; otherwise nothing is sent.
     */
    public static void refreshOrderStatus(String groupOrderId, int optType) {
        if (StringHelper.isValidString(groupOrderId)) {
            OrderEvent orderEvent = new OrderEvent();
            orderEvent.setgOrderId(groupOrderId);
            orderEvent.setMergedStatus(1);
            orderEvent.setOptType(optType);
            EventBus.getDefault().post(orderEvent);
        }
    }

    public int getMergedStatus() {
        return mergedStatus;
    }

    public int getOptType() {
        return optType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPostInAdapter() {
        return postInAdapter;
    }

    public StatusStatic getStatusStatic() {
        return statusStatic;
    }

    public String getgOrderId() {
        return gOrderId;
    }

    public void setMergedStatus(int mergedStatus) {
        this.mergedStatus = mergedStatus;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPostInAdapter(int postInAdapter) {
        this.postInAdapter = postInAdapter;
    }

    public void setStatusStatic(StatusStatic statusStatic) {
        this.statusStatic = statusStatic;
    }

    public void setgOrderId(String gOrderId) {
        this.gOrderId = gOrderId;
    }


}
