/*
 * Routes a buy request from a BuyBuilder either to a SKU selection layer or straight to cart
 * checkout. prepareAndBuy opens the buy layer at once when the scene allows it. Otherwise it makes
 * sure a SkuDataModel with a goods detail exists, fetching sku data when needed, and stops if an
 * interception toast is shown. It then calls buy, which opens the layer through jumpToSku or calls
 * addToCart for a single SKU without insurance. Outcomes go to builder.callback with request code
 * 301, and successful scene-21 checkouts also post a GoodsMsg on EventBus.
 */
package com.quanoto.sku.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import app.activity2.ActivityResultListener;
import app.sku.ErrorToastHelper;
import app.sku.SkuBuyLayerHelper;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import app.util2.MapUtils;

import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.goodsdetail.msg.GoodsMsg;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.sku.model.GoodsDetailInterception;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.sku.SkuNavigator;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.model.GoodsSkuData;
import com.quanoto.sku.model.GoodsXiangouMap;

import goodsdetail2.GoodsDetailNetManager;

import loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * SKU选择与下单的入口方法
 */
public class SkuBuyHelper {

    /**
     * 下单统一入口：先准备skuData，再据此判断是直接下单还是弹出sku浮层选择；
     * 已传入skuDataModel时不需要重新加载一次skuData
     */
    public static void prepareAndBuy(BuyBuilder builder) {
        if (builder == null) {
            return;
        }

        // On this path the layer opens with whatever model exists. No sku data is fetched and no
        // interception check runs.
        if (GoodsDetailUtils.isFlutterSkuEnabled(builder.scene)) {
            if (builder.skuDataModel == null) {
                SkuDataModel dataModel = new SkuDataModel();
                if (builder.goodsDetail != null) {
                    dataModel.notifyByGoodsDetail(builder.goodsDetail);
                }
                builder.setSkuDataModel(dataModel);
            }
            // Scene 15 opens with type 3, every other scene with type 1.
            int openParamType = builder.scene == 15 ? 3 : 1;
            SkuDataModel skuDataModel = builder.skuDataModel;
            Context mContext = builder.context;
            String goodsId = builder.goodsId,
                skuId = builder.skuId,
                sourceCode = builder.sourceCode;
            int pageId = builder.pageId == 0 ? builder.context.hashCode() : builder.pageId;
            // The same builder.action fills both tracking arguments.
            SkuNavigator.saveAndOpenBuyLayer(mContext, skuDataModel,
                    builder.scene, openParamType,
                    goodsId, skuId,
                    sourceCode, pageId, builder.action, builder.extraData,
                    builder.action, builder.callback);
            return;
        }

        // Scene 4 checks out at once with the builder's own skuId and quantity, skipping sku
        // loading and interception checks.
        if (builder.scene == 4 && !builder.skipSelection) {
            addToCart(builder);
        } else {
            if (builder.skuDataModel == null) {
                SkuDataModel dataModel = new SkuDataModel();
                if (builder.goodsDetail != null) {
                    dataModel.notifyByGoodsDetail(builder.goodsDetail);
                }
                builder.setSkuDataModel(dataModel);
            }
            // Without a goods detail the sku data is fetched first. The dialog only appears when
            // the context is an Activity with a window and decor view, but both callbacks dismiss
            // it either way.
            if (builder.skuDataModel.goodsDetail == null) {
                Context context = builder.context;
                final LoadingDialog loadingDialog = new LoadingDialog(context);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                        loadingDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                }
                QuanotoRequestEngine.ApiCallback<GoodsSkuData> callback = new QuanotoRequestEngine.ApiCallback<GoodsSkuData>() {
                    @Override
                    public void onSuccess2(GoodsSkuData goodsSkuData) {
                        loadingDialog.dismiss();
                        // A null response goes through onError, so the user sees that message and
                        // the callback gets result code 0 with no intent.
                        if (goodsSkuData == null) {
                            onError(-1, "data is invalidate", null);
                            return;
                        }
                        GoodsDetailInterception goodsDetailInterception = goodsSkuData.goodsDetailInterception;
                        if (goodsDetailInterception != null) {
                            boolean showErrorToast = ErrorToastHelper.showErrorToast(builder.context, goodsDetailInterception.addCartInterception,
                                    goodsDetailInterception.addCartInterceptionDesc);
                            // A shown interception toast ends the flow without applying the loaded
                            // data. The callback still receives 301 with code 0.
                            if (showErrorToast) {
                                if (builder.callback != null) {
                                    builder.callback.onActivityResult(301, 0, null);
                                }
                                return;
                            }
                        }
                        // Applies the fetched data with builder.skuId as the preselected SKU
                        // before buy decides what to open.
                        builder.skuDataModel.notifyGoodsSkuDataBySelectedSkuId(goodsSkuData, true, builder.skuId);
                        buy(builder);
                    }

                    @Override
                    public void onError(int errorCode, String msg, Object extraData) {
                        loadingDialog.dismiss();
                        // Falls back to a string resource when the server message is empty.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showTextToast(msg);
                        } else {
                            ToastUtils.showTextToast(StringHelper.getStringRes(R.string.gd_normal_fragment_text_1));
                        }
                        if (builder.callback != null) {
                            builder.callback.onActivityResult(301, 0, null);
                        }
                    }
                };

                if (builder.scene == 15) {
                    // Long.parseLong throws NumberFormatException on a null or non-numeric
                    // goodsId.
                    ServiceRegistry.getService(CartService.class).requestData(Long.parseLong(builder.goodsId), builder.skuId, builder.sourceCode, callback, GoodsSkuData.class);
                } else {
                    GoodsDetailNetManager.loadGoodsSku(builder.goodsId, builder.pageUrl, callback);
                }

            } else {

                GoodsDetail detail = builder.skuDataModel.goodsDetail;

                if (detail != null) {
                    GoodsDetailInterception goodsDetailInterception = detail.goodsDetailInterception;
                    if (goodsDetailInterception != null) {
                        boolean showErrorToast = ErrorToastHelper.showErrorToast(builder.context, goodsDetailInterception.addCartInterception,
                                goodsDetailInterception.addCartInterceptionDesc);
                        // Unlike the fetch path, a blocked purchase here returns without notifying
                        // builder.callback.
                        if (showErrorToast) {
                            return;
                        }
                    }
                }

                // Fills a blank goodsId from the detail so the checkout and the reported result
                // carry an id.
                if (StringHelper.isBlank(builder.goodsId)) {
                    builder.setGoodsId(String.valueOf(detail.goodsId));
                }
                buy(builder);

            }
        }
    }

    /**
     * Does nothing for a null listener. The outcome travels in the "result" extra, because
     * resultCode is always RESULT_OK.
     */
    public static void sendResult(ActivityResultListener listener, boolean success, String goodsId, String skuId, String message) {
        if (listener == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", success);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("skuId", skuId);
        intent.putExtra("message", message);
        intent.putExtra("clickCode", 303);
        listener.onActivityResult(301, Activity.RESULT_OK, intent);
    }

    public static void sendGoodsMsg(BuyBuilder builder, boolean success) {
        if (!success) {
            return;
        }

        // Only scene 21 posts the event; params stays null when no extraData was given.
        if (builder.scene == 21) {
            Map params = null;
            if (builder.extraData != null) {
                params = builder.extraData.getParams();
            }
            GoodsMsg msg = new GoodsMsg(303, params);
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Shows a loading dialog on an Activity context, then checks out through CartService. The
     * callback receives the outcome via finishWithResult.
     */
    public static void addToCart(BuyBuilder builder) {
        if (builder == null) {
            return;
        }
        final Context context = builder.context;
        final String goodsId = builder.goodsId, skuId = builder.skuId;
        int quantity = builder.quantity;
        final ActivityResultListener callback = builder.callback;
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                loadingDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
        // Scene 15 only reports the chosen SKU as a success and never calls checkout.
        if (builder.scene == 15) {
            loadingDialog.dismiss();
            sendResult(callback, true, goodsId, skuId, "选择sku");
            return;
        }
        ServiceRegistry.getService(CartService.class).checkout(context, goodsId, skuId, quantity, 0, builder.selectedIds, builder.action, new QuanotoRequestEngine.ApiCallback<Boolean>() {
            @Override
            public void onSuccess2(Boolean responseBody) {
                loadingDialog.dismiss();
                // A null response counts as failure, since only Boolean.TRUE succeeds.
                boolean success = Boolean.TRUE.equals(responseBody);
                // A failed result carries a null skuId and the "showInvalidGoodsDialog" message.
                finishWithResult(callback, success, goodsId, success ? skuId : null, success ? "成功" : "showInvalidGoodsDialog");
                notifyGoodsMsg(builder, success);
            }

            @Override
            public void onError(int errorCode, String msg, Object extraData) {
                loadingDialog.dismiss();
                // Errors pass the server message through and post no GoodsMsg.
                finishWithResult(callback, false, goodsId, null, msg);
            }
        });
    }

    /**
     * Unlike the buy-layer call in prepareAndBuy, this passes null for goodsId and skuId. pageId
     * falls back to the context hash when it is zero.
     */
    public static void jumpToSku(BuyBuilder builder, SkuDataModel skuDataModel) {
        Context mContext = builder.context;
        int openMode = 1;
        int pageId = builder.pageId == 0 ? mContext.hashCode() : builder.pageId;
        SkuNavigator.openSkuLayer(mContext, skuDataModel, builder.scene, openMode, null,
                null, pageId, builder.action, builder.extraData, builder.action, builder.callback);
    }

    /**
     * 单sku且无服务保障的商品直接下单，否则打开sku浮层
     */
    public static void buy(BuyBuilder builder) {
        if (builder == null) {
            return;
        }

        SkuDataModel skuData = builder.skuDataModel;
        if (skuData == null) {
            return;
        }
        // When SkuBuyLayerHelper allows the buy layer, it takes precedence over the single-SKU
        // checks.
        if (SkuBuyLayerHelper.canShowBuyLayer(builder.context, skuData, builder.scene)) {
            jumpToSku(builder, skuData);
            return;
        }
        if (!skuData.hasMultiSku) {
            SkuList skuList = skuData.currSelectedSku;
            // A single-SKU model without a current SKU ends silently, with no callback.
            if (skuList == null) {
                return;
            }
            if (ListUtils.isNotEmpty(skuList.insuranceList)) {
                jumpToSku(builder, skuData);
            } else {
                String skuId = skuList.skuId;
                // Quantity is the SKU's minimum purchase, but at least 1. Example: minBuyNum 3
                // gives 3, and minBuyNum 0 gives 1; a SKU absent from xiangouMap keeps 1.
                int quantity = 1;
                Map<String, GoodsXiangouMap> xiangouMap = skuData.xiangouMap;
                if (!MapUtils.isEmpty(xiangouMap)) {
                    if (xiangouMap.get(skuId) != null) {
                        GoodsXiangouMap goodsMap = xiangouMap.get(skuId);
                        quantity = Math.max(goodsMap.minBuyNum, 1);
                    }
                    quantity = Math.max(quantity, 1);
                }
                builder.setQuantity(quantity);
                builder.setSkuId(skuId);
                addToCart(builder);
            }
        } else {
            jumpToSku(builder, skuData);
        }
    }

    /**
     * Thin wrapper that forwards to sendResult unchanged.
     */
    public static void finishWithResult(ActivityResultListener callback, boolean result, String goodsId, String skuId, String msg) {
        sendResult(callback, result, goodsId, skuId, msg);
    }

    /**
     * Thin wrapper over sendGoodsMsg, so only successful scene-21 calls post anything.
     */
    public static void notifyGoodsMsg(BuyBuilder builder, boolean success) {
        sendGoodsMsg(builder, success);
    }

}
