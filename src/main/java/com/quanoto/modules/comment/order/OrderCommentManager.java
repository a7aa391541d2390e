package com.quanoto.modules.comment.order;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.comment.order.model.OrderComment;

/**
 * The confirm-receipt page's access to the order's goods to comment on ({@link CommentManager}).
 */
public class OrderCommentManager {

    public void getOrderComment(String orderId, RequestCallbacks.RequestCallback2<OrderComment> callback) {
        CommentManager.requestOrderComment(orderId, callback);
    }
}
