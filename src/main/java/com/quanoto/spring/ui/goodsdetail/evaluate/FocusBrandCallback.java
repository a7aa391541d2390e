/*
 * Handles the reply to the brand-follow request sent by GoodsDetailFragment.followBrand. A failure
 * shows a toast. A success switches the fragment's follow button to its followed state and, on the
 * detail page, logs a tracking event with the goods and brand ids.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import app.util.ToastUtils;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.service.BaseApi;

import java.util.HashMap;
import java.util.Map;

class FocusBrandCallback implements BaseApi.ResultCallback<String> {
    final GoodsDetailFragment fragment;

    FocusBrandCallback(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        // Codes strictly between -90000 and 0, such as -1, show the returned message. Zero,
        // positive codes, and -90000 or lower fall back to the generic network error text.
        if (errCode < 0 && errCode > -90000) {
            ToastUtils.showToastOnUiThread(fragment.getActivity(),errMessage);
        } else {
            ToastUtils.showToastOnUiThread(fragment.getActivity(),"网络连接错误！");
        }
    }

    @Override
    public void onSuccess(String T) {
        fragment.showFocusedState();
        
        // The event is logged only while the session label equals the one
        // GoodsDetailFragment.onResume sets; the goods null check guards the id lookups.
        if (SessionState.getSecret().equals("商品详情页")) {
            if (fragment.goods != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("商品", Long.toString(fragment.goods.getGoodsId()));
                params.put("目标品牌", Long.toString(fragment.goods.getBrandId()));
                SessionState.trackEventWithParams("商品详情页", "关注品牌", null, params);
            }
        }
    }

}
