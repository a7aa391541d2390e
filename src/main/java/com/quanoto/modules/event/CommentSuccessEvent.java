package com.quanoto.modules.event;

/**
 * Posted on the EventBus when an order's comment was submitted (GiveCommentFragment); pages
 * waiting on that comment (OrderConfirmFloatActivity) close on it.
 */
public class CommentSuccessEvent {

    public final String orderId;

    public CommentSuccessEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
