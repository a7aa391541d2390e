package com.quanoto.spring.ui.goodsdetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.SimpleAdapter;

import com.quanoto.R;

import account.ServiceRegistry;
import app.customer.CustomerServiceEntrance;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.modules.sku.model.GoodsPropertyList;
import com.quanoto.modules.sku.model.PropertyValues;
import com.quanoto.share.ShareDialog;
import com.quanoto.share.ShareMeta;
import com.quanoto.spring.model.goods.GoodsDetail;
import com.quanoto.spring.service.BaseApi;
import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The goods pages' cart and spec helpers. */
public final class SkuHelper {

    private SkuHelper() {
    }

    /**
     * Puts a goods of one spec (its sku) into the cart, amount at least one; signed out, the cart
     * is kept on the device. The callback hears whether the cart took it.
     */
    public static void show(Activity activity, long goodsId, String skuId, int amount,
            final SkuCallback callback) {
        CartGoodsItem item = new CartGoodsItem();
        item.setGoodsId(String.valueOf(goodsId));
        item.setGoodsSkuId(skuId);
        item.setGoodsBuyAmount(Math.max(1, amount));
        item.setGoodsInnerSource("H5");
        boolean signedIn = UserInfoStore.isLoggedIn(activity);
        new CartManager().addToCart(activity, item, new BaseApi.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
        if (!signedIn && callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * The goods parameters as rows of "name:" and its values joined by spaces; properties not
     * marked for display, or without values, are left out.
     */
    public static SimpleAdapter createParamAdapter(Context context, List<GoodsPropertyList> properties) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (properties != null) {
            for (GoodsPropertyList property : properties) {
                if (property.isDisplay != 1 || property.propertyValues == null || property.propertyValues.isEmpty()) {
                    continue;
                }
                StringBuilder values = new StringBuilder();
                for (PropertyValues value : property.propertyValues) {
                    if (values.length() > 0) {
                        values.append(' ');
                    }
                    values.append(value.getPropertyValue());
                }
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("ParameterKey", property.propertyNameCn + ":");
                row.put("ParameterValue", values.toString());
                rows.add(row);
            }
        }
        return new SimpleAdapter(context, rows, R.layout.parameter_list_item,
                new String[]{"ParameterKey", "ParameterValue"}, new int[]{R.id.parameter_key, R.id.parameter_value});
    }

    /**
     * Opens the share panel of a goods at the bottom of parent. A CPS goods shares its own link
     * and, signed out, a channel tap also asks for sign-in (loginCallback) so that the commission
     * link can be fetched; other goods share their product page.
     */
    public static void showShareDialog(final Activity activity, GoodsDetail goods, View parent,
            final ShareDialog.LoginCallback loginCallback) {
        ShareMeta meta = new ShareMeta();
        meta.type = ShareMeta.SHARE_GOODS;
        meta.goodsId = String.valueOf(goods.getGoodsId());
        meta.title = goods.getTitle();
        meta.imageUrl = goods.getImgUrl();
        final GoodsDetail.Cps cps = goods.getCps();
        if (cps != null && cps.getShareUrl() != null) {
            meta.linkUrl = cps.getShareUrl();
            meta.showGoodsBrokerage = cps.getShowGoodsBrokerage();
            meta.showShareUrl = cps.getShowShareUrl();
        } else {
            meta.linkUrl = GoodsDetailDotBuilder.GOODS_DETAIL_URL + goods.getGoodsId() + ".html";
        }
        final ShareDialog dialog = new ShareDialog(activity, meta);
        if (cps != null && loginCallback != null) {
            dialog.channelListener = new ShareDialog.ChannelListener() {
                @Override
                public void onChannelClick(String target) {
                    if (!LoginUtils.isLogin(activity)) {
                        loginCallback.onLoginRequired();
                    }
                }
            };
        }
        dialog.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The graphic detail (or FAQ) page address with the screen width in pixels added as imgWidth,
     * so the page serves pictures that fit; an empty address stays as it is.
     */
    public static String buildUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return url + (url.contains("?") ? "&" : "?") + "imgWidth=" + width;
    }

    /**
     * Opens customer service about the goods, sending the goods card (id, title and, for a shop's
     * goods, the shop id) from the goods page.
     */
    public static void startConsult(Activity activity, GoodsDetail goods) {
        if (goods == null) {
            return;
        }
        ServiceRegistry.getService(CustomerServiceEntrance.class).createCardBuilder(activity).sendCard(true)
                .setFrom(2)
                .setGoodsId(String.valueOf(goods.getGoodsId()))
                .setShopId(goods.getPopShop() == null ? null : goods.getPopShop().shopId)
                .setSourceTitle(goods.getTitle())
                .launch();
    }
}
