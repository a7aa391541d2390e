/*
 * Handles the result of a like request for a large goods card. On success it only confirms: when
 * the goods is now liked it posts an event-bus message and shows a toast. On failure it shows the
 * message and inverts the current like flag, icon and count.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.ToastUtils;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.service.BaseApi.ResultCallback;

class GoodsLikeCallback implements ResultCallback<Object> {

    final GoodsLargeView goodsView;

    GoodsLikeCallback(GoodsLargeView goodsView) {
        this.goodsView = goodsView;
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtils.showToastOnUiThread(this.goodsView.context, msg);
        long count = this.goodsView.goods.getLikeCount();
        // Inverts the state: 1 becomes 0 with the count lowered and clamped at zero; otherwise 0
        // becomes 1 with the count raised.
        if (1 == this.goodsView.goods.getIslike()) {
            count = count - 1;
            this.goodsView.iLikeImage.setBackgroundResource(R.drawable.i_like_hollow_icon);
            this.goodsView.goods.setIslike(0);
            if (count < 0) {
                count = 0;
            }
        } else {
            count = count + 1;
            this.goodsView.iLikeImage.setBackgroundResource(R.drawable.i_like_solid_icon);
            this.goodsView.goods.setIslike(1);
        }

        // Counts of 100 or more display as 99+, while the stored count keeps the exact value.
        this.goodsView.iLikeButton.setText(count >= 100 ? "99+" : String.valueOf(count));
        this.goodsView.goods.setLikeCount(count);
    }

    @Override
    public void onSuccess(Object object) {

        if (1 == this.goodsView.goods.getIslike()) {
            QuanotoMessage msg = new QuanotoMessage();
            msg.mWhat = 6;
            HTApplication.getEventBus().post(msg);

            ToastUtils.showToast(this.goodsView.context, R.string.collect_goods_success);
        }
    }
}
