/*
 * Receives the goods detail for GoodsDetailActivity. Success stores the goods on the activity,
 * redraws the page and hands the goods id to the tab view when one exists; failure shows a toast
 * and the no-network state.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import app.util.ToastUtils;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.service.BaseApi;

class GoodsInfoCallback implements BaseApi.ResultCallback<SpringGoods> {
    final GoodsDetailActivity activity;

    GoodsInfoCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        // Codes from -89999 to -1 show the server message; any other code shows the no-network
        // text.
        if (code < 0 && code > -90000) {
            ToastUtils.showToastApp(message);
        } else {
            ToastUtils.showToastApp(activity.getString(R.string.no_network_toast));
        }
        activity.loadingView.showNoNetwork();
    }

    @Override
    public void onSuccess(SpringGoods goods) {
        Logger.debug("GoodsId:" + goods.getGoodsId());
        // The goods are stored on the activity before showGoods, which takes no argument.
        activity.goods = goods;
        activity.showGoods();
        if (activity.tabView != null) {
            activity.tabView.setSpringGoodsId(Long.toString(activity.goods.getGoodsId()));
        }
    }
}
