/*
 * Handles the response to the punctuality sale reminder request that BuyAndCartView sends. On
 * success, and only when notifications are enabled, it shows a custom centred toast and posts a
 * ToastDismissTask on the owner view to cancel it after 3000 ms. On failure it toasts the returned
 * message. Both outcomes record a response dot in the owner's GoodsDetailDotBuilder, differing
 * only in the content value.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quanoto.R;
import app.util.AppContextHolder;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.ConnectivityUtil;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.modules.net.QuanotoRequestEngine;

final class PunctualityNoticeCallback implements QuanotoRequestEngine.NetCallback {
    final BuyAndCartView owner;

    PunctualityNoticeCallback(BuyAndCartView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object o) {
        if (ConnectivityUtil.isNotificationEnabled()) {
            View v = LayoutInflater.from(owner.getContext()).inflate(R.layout.punctuality_sale_toast_layout, null);
            LinearLayout llToastContainer = (LinearLayout) v.findViewById(R.id.punctuality_sale_toast_container);
            llToastContainer.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(10), 0xCC000000, 0, 0));
            Toast toast = new Toast(AppContextHolder.sApplication);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(v);
            // Posted before show; the owner view's handler runs the cancel 3000 ms later, which
            // bounds how long the toast stays up.
            owner.postDelayed(new ToastDismissTask(this, toast), 3000L);
            toast.show();
        }
        owner.mGoodsDetailDotBuilder.commAttributeMap.put("actionType", "出现");
        owner.mGoodsDetailDotBuilder.commAttributeMap.put("zone", "开售提醒");
        owner.mGoodsDetailDotBuilder.commAttributeMap.put("content", "成功");
        owner.mGoodsDetailDotBuilder.responseDot();
    }

    @Override
    public final void onFailure(int i, String s, Object o) {
        ToastUtils.show(s);
        owner.mGoodsDetailDotBuilder.commAttributeMap.put("actionType", "出现");
        owner.mGoodsDetailDotBuilder.commAttributeMap.put("zone", "开售提醒");
        owner.mGoodsDetailDotBuilder.commAttributeMap.put("content", "失败");
        owner.mGoodsDetailDotBuilder.responseDot();
    }
}
