package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.ui.ordercomment.OrderCommentActivity;

class CommentClickListener implements View.OnClickListener {
    final OrderView host;

    CommentClickListener(OrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        //去评价
        Intent intent = new Intent(host.context, OrderCommentActivity.class);
        // The whole order is passed under "order", not just its id.
        intent.putExtra("order", host.order);
        host.context.startActivity(intent);

    }


}
