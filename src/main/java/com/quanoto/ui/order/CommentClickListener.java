/*
 * Opens the comment screen for the row's order, passing its id under the "orderId" key.
 * updateButtons wires this listener to both the first-comment and the follow-up comment buttons.
 */
package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.modules.comment.order.OrderCommentActivity;

class CommentClickListener implements View.OnClickListener {
    final OrderView host;

    CommentClickListener(OrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        //去评价
        Intent intent = new Intent(host.context, OrderCommentActivity.class);
        // The built comment page reads the order's id.
        intent.putExtra("orderId", host.order.getId());
        host.context.startActivity(intent);

    }


}
