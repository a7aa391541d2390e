/*
 * Handles the reply to a collect toggle on GoodsDetailActivity. On success it flips the activity's
 * likeState, swaps the heart icon, and posts a QuanotoMessage on the application event bus
 * carrying the goods id and the new state; when the session reads the goods detail page, it also
 * records a statistics event. On failure it only shows a toast.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.ToastUtils;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.service.BaseApi;
import com.quanoto.spring.service.TourGuideHelper;

import java.util.HashMap;
import java.util.Map;

class CollectCallback implements BaseApi.ResultCallback<Object> {
    final GoodsDetailActivity activity;

    CollectCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        // Codes from -89999 to -1 carry a server message that is shown as is. Zero, positive codes
        // and -90000 or below fall back to the generic no-network text.
        if (code < 0 && code > -90000) {
            ToastUtils.showToastApp(message);
        } else {
            ToastUtils.showToastApp(activity.getString(R.string.no_network_toast));
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // 切换收藏状态
        activity.likeState = activity.likeState == 0 ? 1 : 0;
        QuanotoMessage quanotoMessage = new QuanotoMessage();
        quanotoMessage.mWhat = 4;
        quanotoMessage.mObj = activity.goodsId;
        if (activity.likeState == 1) {
            activity.likeIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_i_like_selected));
            quanotoMessage.mArg1 = 1;
            ToastUtils.showToastApp("收藏成功!");
            TourGuideHelper.showGuideWithText(activity.shareIv,
                    activity,
                    "你可以在我的考拉中查看已收藏的商品",
                    17,
                    R.drawable.new_guide_right, "collect", "收藏成功!");
        } else {
            activity.likeIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_i_like_unselected));
            quanotoMessage.mArg1 = 0;
        }
        HTApplication.getEventBus().post(quanotoMessage);

        // Tracking needs both the matching session text and loaded goods; the action label follows
        // the new likeState, so 1 records a collect and 0 a cancel.
        if ((SessionState.getSecret().equals("商品详情页") && activity.goods != null)) {
            Map<String, String> params = new HashMap<>();
            params.put("商品", Long.toString(activity.goods.getGoodsId()));
            SessionState.trackEventWithParams("商品详情页", "收藏", (activity.likeState == 1 ? "收藏" : "取消"), params);
        }
    }
}
