package com.quanoto.goodsdetail.utils;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.share.base.ShareCommission;
import com.quanoto.modules.share.base.ShareCommissionWindow;
import com.quanoto.modules.share.model.ShareProfit;

/**
 * Share of a goods from the goods page: the share commission is loaded for the goods (the
 * loading view shows meanwhile) and shown in the open commission window, or in the share window.
 */
public class ShareUtils {

    public static void share(Context context, String goodsId, boolean timeSale, ShareProfit profit,
                             View anchorView, LoadingView loadingView) {
        share(context, goodsId, timeSale, profit, anchorView, loadingView, null);
    }

    public static void share(final Context context, final String goodsId, boolean timeSale, ShareProfit profit,
                             View anchorView, LoadingView loadingView, final ShareCommissionWindow window) {
        GoodsDetailUtils.loadShareCommission(context, goodsId, timeSale, profit, anchorView, loadingView,
                new CallbackHolder.Callback2<ShareCommission>() {
                    @Override
                    public void onFail(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(ShareCommission commission) {
                        if (window != null && window.isShowing()) {
                            window.showCommission(commission);
                        } else {
                            GoodsDetailUtils.showShareCommission(context, goodsId, 0, null, commission);
                        }
                    }
                });
    }
}
