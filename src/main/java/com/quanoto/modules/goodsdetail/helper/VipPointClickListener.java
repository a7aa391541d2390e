/*
 * Shows the points explanation through the CartService from ServiceRegistry. It does so only when
 * the member info has its points mark set and holds a points icon view. Otherwise the tap does
 * nothing.
 */
package com.quanoto.modules.goodsdetail.helper;

import android.content.Context;
import android.view.View;

import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.modules.cart.CartService;

import account.ServiceRegistry;

/** A tap on the member text with the points mark: shows the points explanation, as the built member row does. */
public class VipPointClickListener implements View.OnClickListener {
    private final Context context;
    private final AppGoodsDetailVipInfo.VipLayoutInfo vipLayoutInfo;
    private final View layoutView;

    public VipPointClickListener(Context context, AppGoodsDetailVipInfo.VipLayoutInfo vipLayoutInfo, View layoutView) {
        this.context = context;
        this.vipLayoutInfo = vipLayoutInfo;
        this.layoutView = layoutView;
    }

    @Override
    public void onClick(View v) {
        // Both checks are needed: the flag alone is not enough without a view to pass on to the
        // service.
        if (vipLayoutInfo.pointIcon && vipLayoutInfo.pointIconView != null) {
            CartService cartService = ServiceRegistry.getService(CartService.class);
            cartService.showPointIcon(context, vipLayoutInfo.pointIconView);
        }
    }
}
