/*
 * Holds static helpers for the brand page. getCoupon tracks a coupon exchange request, runs the
 * exchange through the coupon dialog service and then reloads the brand's coupons into the
 * caller's callback. buildShortCutFilters turns shortcut nodes into an ordered list of filters. It
 * reuses filters from the given list where the types match and creates new single-choice filters
 * otherwise.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;

import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brick.model.MessageAlert;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.search.model.ShortCutFilterNode;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.StringHelper;
import app.util.ToastUtils;

import app.coupon.dialog.CouponDialogView;

import java.util.ArrayList;
import java.util.List;

import callbacks.SuccessCallback;

/**
 * 处理事件或状态的帮助类
 */
public class BrandHelper {
    /**
     * 兑换优惠券
     */
    public static void getCoupon(final int position, final Context context, String couponId, final long brandId, final QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>> callback, final SuccessCallback successCallback) {
        // A blank coupon id stops the exchange before anything is tracked or sent.
        if (StringHelper.isBlank(couponId)) {
            return;
        }

        // Track Event
        TrackHelper.trackAction(context, new MonitorAction().startBuild()
                .buildID("coupon")
                .buildNextId("exchangeCoupon")
                .buildPosition("BrandGetCoupon")
                .buildZone("BrandHelper.getCoupon:34")
                .buildContent("品牌页兑换优惠券：" + couponId)
                .commit()
        );

        // Both outcomes of the exchange reload the coupon list for the same position and brand id.
        // This lets the caller's callback refresh the list whether the exchange worked or not.
        ServiceRegistry.getService(CouponDialogView.class).exchangeCoupon(couponId, 36,
                new QuanotoRequestEngine.ResponseCallback<CouponExchange>() {

                    @Override
                    public void onError(int code, String msg, Object data) {
                        // There are three error displays. A MessageAlert payload opens a dialog. A
                        // negative code shows the message as given. Any other code shows the
                        // generic failure string.
                        if (data instanceof MessageAlert) {
                            MessageAlert messageAlert = (MessageAlert) data;
                            ServiceRegistry.getService(CouponDialogView.class).showMessageAlert(context, messageAlert);
                        } else {
                            if (code < 0) {
                                ToastUtils.showTextToast(msg);
                            } else {
                                ToastUtils.showTextToast(context.getResources().getString(R.string.brand_detail_coupon_get_failed));
                            }
                        }
                        ServiceRegistry.getService(CouponDialogView.class).loadBrandCoupons(position, String.valueOf(brandId), callback);
                    }

                    @Override
                    public void onSuccess2(CouponExchange exchange) {
                        ToastUtils.showTextToast(context.getResources().getString(R.string.myaccount_bonus_success));
                        // successCallback is optional. It runs after the success toast and before
                        // the reload starts.
                        if (successCallback != null) {
                            successCallback.onSuccess();
                        }
                        ServiceRegistry.getService(CouponDialogView.class).loadBrandCoupons(position, String.valueOf(brandId), callback);
                    }
                });
    }

    /**
     * The method returns a new list, which is empty when either input is null or empty. Output
     * order follows the nodes. For example, take filters of type 3 and 4 and these nodes: an inner
     * service node with id 5 named "A", an inner node with id 3, an outer node with id 11 named
     * "B" and an outer node with id 7. The result is a new filter "A" of type 5, the existing
     * type-3 filter and a new filter "B" of type 11. Two nodes with the same type add the same
     * Filter instance twice.
     */
    public static List<Filter> buildShortCutFilters(List<Filter> filters, List<ShortCutFilterNode> shortCutFilterNodes) {
        List<Filter> shortCutFilterList = new ArrayList<Filter>();
        if (filters != null && filters.size() > 0 && shortCutFilterNodes != null && shortCutFilterNodes.size() > 0) {
            for (int i = 0; i < shortCutFilterNodes.size(); i++) {
                ShortCutFilterNode node = shortCutFilterNodes.get(i);
                // Inner Quanoto-service nodes become new single-choice filters. Other inner nodes
                // reuse the first filter with a matching type, and are dropped if none matches.
                if (node.isRelatedInner()) {
                    if (node.isQuanotoService()) {
                        Filter filter = new Filter();
                        filter.setName(node.getShowName());
                        filter.setFilterType(node.getRelatedId());
                        filter.setMultiChoose(false);
                        shortCutFilterList.add(filter);
                    } else {
                        // Only the first filter whose type matches is taken, because of the break
                        // below.
                        for (Filter filter : filters) {
                            if (filter.getFilterType() == node.getRelatedId()) {
                                shortCutFilterList.add(filter);
                                break;
                            }
                        }
                    }
                } else {
                    // 非内部关联的快捷筛选只处理 relatedId 为 11 的项
                    if (node.getRelatedId() == 11) {
                        Filter filter = new Filter();
                        filter.setName(node.getShowName());
                        filter.setFilterType(node.getRelatedId());
                        filter.setMultiChoose(false);
                        shortCutFilterList.add(filter);
                    }
                }
            }
        }
        return shortCutFilterList;
    }
}
