/*
 * Starts the buy-now flow for one goods item and reports how it ends to an ActivityResultListener.
 * prepareBuy makes sure the BuyBuilder has a SkuDataModel, loads sku data over the network when
 * the model has no GoodsDetail, and checks buy-now interception. It then either hands off to
 * SkuNavigator.saveAndOpenBuyLayer or calls buyNow. buyNow picks the sku id and quantity, then
 * opens the sku layer at once or first fetches float data through showFloatLayer or
 * showFloatLayerNew. A data callback from buyNow turns that fetch result into opening the layer.
 * The BuyBuilder is shared mutable state: earlier steps write skuDataModel, goodsId, quantity and
 * skuId into it, and later steps read them back.
 */
package com.quanoto.sku.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import app.sku.ErrorToastHelper;
import app.sku.SkuBuyLayerHelper;

import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.coupon.dialog.CouponDialogView;
import app.dialog.DialogFactory;
import app.util.ActivityStack;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.MapUtils;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.sku.model.GoodsDetailInterception;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.sku.SkuNavigator;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.model.BuyLayerData;
import com.quanoto.sku.model.GoodsSkuData;
import com.quanoto.sku.model.GoodsXiangouMap;

import goodsdetail2.GoodsDetailNetManager;

import router.RouterInitializer;

import loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * All methods are static and the class keeps no fields, so every call depends only on the
 * BuyBuilder and callbacks passed in.
 */
public class BuyNowManager {

    /**
     * A null builder is ignored. The scene decides which sku flow runs: the branch below handles
     * scenes without the Flutter sku, and the code after it handles the rest.
     */
    public static void prepareBuy(final BuyBuilder buyBuilder) {
        if (buyBuilder == null) {
            return;
        }
        // 老sku的走下面这段
        if (!GoodsDetailUtils.isFlutterSkuEnabled(buyBuilder.scene)) {
            // A builder without a model gets a fresh one, seeded from the builder's GoodsDetail
            // when there is one. If the model still has no GoodsDetail after that, the sku data is
            // fetched below.
            if (buyBuilder.skuDataModel == null) {
                SkuDataModel skuDataModel = new SkuDataModel();
                if (buyBuilder.goodsDetail != null) {
                    skuDataModel.notifyByGoodsDetail(buyBuilder.goodsDetail);
                }
                buyBuilder.setSkuDataModel(skuDataModel);
            }
            GoodsDetail goodsDetail = buyBuilder.skuDataModel.goodsDetail;
            // The loading dialog is shown only when the context is an Activity with a decor view.
            // Both callbacks dismiss it whether or not it was shown.
            if (goodsDetail == null) {
                final LoadingDialog loadingDialog = new LoadingDialog(buyBuilder.context);
                if (buyBuilder.context instanceof Activity) {
                    Activity activity = (Activity) buyBuilder.context;
                    if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                        loadingDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                }
                // The request is keyed by goodsId and pageUrl, so goodsId must be set when the
                // model carries no GoodsDetail.
                GoodsDetailNetManager.loadGoodsSku(buyBuilder.goodsId, buyBuilder.pageUrl, new QuanotoRequestEngine.ResponseCallback<GoodsSkuData>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, Object reason) {
                        loadingDialog.dismiss();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showTextToast(errorMsg);
                        } else {
                            ToastUtils.showTextToast(StringHelper.getStringRes(R.string.gd_normal_fragment_text_1));
                        }
                        // Failure is reported as request code 302 with result code 0
                        // (Activity.RESULT_CANCELED) and no Intent. sendResult, by contrast,
                        // always uses RESULT_OK and puts the outcome in the "result" extra.
                        if (buyBuilder.callback != null) {
                            buyBuilder.callback.onActivityResult(302, 0, null);
                        }
                    }

                    @Override
                    public void onSuccess2(GoodsSkuData goodsSkuData) {
                        loadingDialog.dismiss();
                        if (goodsSkuData == null) {
                            // A null payload reuses onError. Because the message is non-empty, the
                            // toast shows "data is invalidate" and the caller gets the same 302/0
                            // result.
                            onError(-1, "data is invalidate", null);
                            return;
                        }

                        GoodsDetailInterception interception = goodsSkuData.goodsDetailInterception;
                        if (interception != null) {
                            // When showErrorToast returns true, the buy stops here and the caller
                            // is told it failed. When it returns false, the flow continues as if
                            // there were no interception.
                            if (ErrorToastHelper.showErrorToast(buyBuilder.context, interception.buyNowInterception, interception.buyNowInterceptionDesc)) {
                                if (buyBuilder.callback != null) {
                                    buyBuilder.callback.onActivityResult(302, 0, null);
                                }
                                return;
                            }
                        }
                        // The model must be filled before buyNow runs, because buyNow reads
                        // currSelectedSku, the single-sku lookup and xiangouMap from it.
                        buyBuilder.skuDataModel.notifyByGoodsSkuData(goodsSkuData);
                        buyNow(buyBuilder);
                    }
                });
                return;
            } else {
                // With a GoodsDetail already in hand, no request is made. Note that a blocking
                // interception here returns without calling buyBuilder.callback, unlike the
                // network path above.
                if (goodsDetail != null && goodsDetail.goodsDetailInterception != null) {
                    GoodsDetailInterception interception = goodsDetail.goodsDetailInterception;
                    if (ErrorToastHelper.showErrorToast(buyBuilder.context, interception.buyNowInterception, interception.buyNowInterceptionDesc)) {
                        return;
                    }
                }
                // goodsId is filled in from the detail so the float-layer requests in buyNow,
                // which send buyBuilder.goodsId, have an id.
                if (StringHelper.isBlank(buyBuilder.goodsId)) {
                    buyBuilder.setGoodsId(String.valueOf(goodsDetail.goodsId));
                }
                buyNow(buyBuilder);
                return;
            }
        }
        // When the builder has no GoodsDetail, goodsId is parsed as a long. A null or non-numeric
        // goodsId throws NumberFormatException here.
        if (buyBuilder.skuDataModel == null) {
            SkuDataModel skuDataModel = new SkuDataModel();
            if (buyBuilder.goodsDetail != null) {
                skuDataModel.notifyByGoodsDetail(buyBuilder.goodsDetail);
            } else {
                skuDataModel.goodsId = Long.parseLong(buyBuilder.goodsId);
            }
            buyBuilder.setSkuDataModel(skuDataModel);
        }
        // The layer opens with action 2. A pageId of 0 falls back to context.hashCode(), so two
        // flows started from the same context share an identifier. buyBuilder.action is passed in
        // two argument positions.
        SkuNavigator.saveAndOpenBuyLayer(buyBuilder.context, buyBuilder.skuDataModel, buyBuilder.scene,
                2, buyBuilder.goodsId, buyBuilder.skuId, buyBuilder.sourceCode,
                buyBuilder.pageId == 0 ? buyBuilder.context.hashCode() : buyBuilder.pageId, buyBuilder.action, buyBuilder.extraData, buyBuilder.action, buyBuilder.callback);
    }

    /**
     * Fetches float-layer data through loadQuantityVariation, sending goodsId, quantity and skuId
     * but no pageUrl. It then runs the same checks as showFloatLayer in the same order.
     */
    public static void showFloatLayerNew(final BuyBuilder buyBuilder,
                                         final CallbackHolder.Callback2<BuyLayerData> dataCallback) {
        if (buyBuilder == null) {
            return;
        }
        final Context context = buyBuilder.context;
        final String goodsId = buyBuilder.goodsId;
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                loadingDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
        GoodsDetailNetManager.loadQuantityVariation(goodsId,
                buyBuilder.quantity, buyBuilder.skuId,
                new QuanotoRequestEngine.ResponseCallback<BuyLayerData>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, Object reason) {
                        loadingDialog.dismiss();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showTextToast(errorMsg);
                        } else {
                            ToastUtils.showTextToast(StringHelper.getStringRes(R.string.gd_normal_fragment_text_1));
                        }
                        if (dataCallback != null) {
                            dataCallback.onFail(errorCode, errorMsg);
                        }
                        // A failure result carries a null skuId and the server message.
                        // dataCallback.onFail has already run, so buyNow's callback also receives
                        // its 302/0 result.
                        postResult(buyBuilder.callback, false, goodsId, null, errorMsg);
                        // The alarm detail is a semicolon-joined key:value string, for example
                        // goodsId 12, skuId 34, quantity 1 and code 500 give
                        // "goodsId:12;skuId:34;count:1;code:500;msg:..." followed by the message.
                        TrackHelper.sendMonitorAlarmBoxed(context, "float",
                                "goods_chain", "Float",
                                "BuyNowManager::realFloatNew()", String.valueOf(errorCode),
                                "goodsId:" + goodsId + ";"
                                        + "skuId:" + buyBuilder.skuId + ";"
                                        + "count:" + buyBuilder.quantity + ";"
                                        + "code:" + errorCode + ";"
                                        + "msg:" + errorMsg, false, false);
                    }

                    @Override
                    public void onSuccess2(final BuyLayerData goodsSkuData) {
                        loadingDialog.dismiss();
                        // Liveness is checked first so that no dialog or navigation is started on
                        // a finished Activity. A dead context counts as a failure for
                        // dataCallback.
                        if (!ActivityStack.isActivityAlive(context)) {
                            if (dataCallback != null) {
                                dataCallback.onFail(-1, "data is invalidate");
                            }
                            return;
                        }

                        if (goodsSkuData == null) {
                            if (dataCallback != null) {
                                dataCallback.onFail(-1, "data is invalidate");
                            }
                            return;
                        }
                        // The response branches in a fixed order: member alert, then generic
                        // alert, then direct jump URL, then success. Each alert branch ends by
                        // calling onFail(-1, ...) without calling postResult.
                        if (goodsSkuData.memberGoodsAlert != null) {
                            ServiceRegistry.getService(CouponDialogView.class).showMessageAlert(context, goodsSkuData.memberGoodsAlert);
                            if (dataCallback != null) {
                                dataCallback.onFail(-1, "data is invalidate");
                            }
                            return;
                        }
                        final BuyLayerData.GoodsFloatAlert goodsFloatAlert = goodsSkuData.alert;
                        if (goodsFloatAlert != null) {
                            // The dialog has an empty first string argument. Its button opens
                            // buttonLink when that is set; otherwise it posts a QuanotoMessage
                            // with mWhat 14 and the goodsId to EventBus subscribers.
                            DialogFactory.getInstance().createTitledMessageDialog(context,
                                    "",
                                    goodsFloatAlert.title,
                                    goodsFloatAlert.buttonTitle,
                                    () -> {
                                        if (StringHelper.isNotEmpty(goodsFloatAlert.buttonLink)) {
                                            RouterInitializer.createRouter(context)
                                                    .withUrl(goodsFloatAlert.buttonLink).start();
                                        } else {
                                            // Event 的那套动作.
                                            QuanotoMessage msg = new QuanotoMessage();
                                            msg.mWhat = 14;
                                            msg.mObj = goodsId;
                                            EventBus.getDefault().post(msg);
                                        }
                                    }
                            ).show();
                            if (dataCallback != null) {
                                dataCallback.onFail(-1, "data is invalidate");
                            }
                            return;
                        }
                        // When a jump URL is present, navigation replaces the layer and neither
                        // dataCallback nor postResult is called, so the listener receives no
                        // result on this path.
                        if (StringHelper.isNotEmpty(goodsSkuData.directlyJumpUrl)) {
                            RouterInitializer.createRouter(context)
                                    .withUrl(goodsSkuData.directlyJumpUrl).start();
                        } else {
                            // dataCallback runs before postResult. Under buyNow this means the sku
                            // layer is opened first, and then the listener gets a success Intent
                            // with goodsId and skuId.
                            if (dataCallback != null) {
                                dataCallback.onSuccess(goodsSkuData);
                            }
                            postResult(buyBuilder.callback, true, goodsId, buyBuilder.skuId, null);
                        }
                    }
                });
    }

    /**
     * Same flow as showFloatLayerNew, but the data comes from loadBuyLayerFloat, which also sends
     * pageUrl. The alarm is tagged with a different method string.
     */
    public static void showFloatLayer(final BuyBuilder buyBuilder,
                                      final CallbackHolder.Callback2<BuyLayerData> dataCallback) {
        if (buyBuilder == null) {
            return;
        }
        final Context context = buyBuilder.context;
        final String goodsId = buyBuilder.goodsId;
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                loadingDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
        GoodsDetailNetManager.loadBuyLayerFloat(goodsId,
                buyBuilder.quantity, buyBuilder.skuId,
                buyBuilder.pageUrl, new QuanotoRequestEngine.ResponseCallback<BuyLayerData>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, Object reason) {
                        loadingDialog.dismiss();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showTextToast(errorMsg);
                        } else {
                            ToastUtils.showTextToast(StringHelper.getStringRes(R.string.gd_normal_fragment_text_1));
                        }
                        if (dataCallback != null) {
                            dataCallback.onFail(errorCode, errorMsg);
                        }
                        // On failure the listener is notified twice: dataCallback.onFail sends
                        // 302/0 under buyNow, and postResult sends a RESULT_OK Intent with result
                        // false.
                        postResult(buyBuilder.callback, false, goodsId, null, errorMsg);
                        TrackHelper.sendMonitorAlarmBoxed(context, "float",
                                "goods_chain", "Float",
                                "BuyNowManager::realFloat()", String.valueOf(errorCode),
                                "goodsId:" + goodsId + ";"
                                        + "skuId:" + buyBuilder.skuId + ";"
                                        + "count:" + buyBuilder.quantity + ";"
                                        + "code:" + errorCode + ";"
                                        + "msg:" + errorMsg, false, false);
                    }

                    @Override
                    public void onSuccess2(final BuyLayerData goodsSkuData) {
                        loadingDialog.dismiss();
                        // The same ordered checks apply here as in showFloatLayerNew: liveness,
                        // null payload, member alert, generic alert, then jump URL.
                        if (!ActivityStack.isActivityAlive(context)) {
                            if (dataCallback != null) {
                                dataCallback.onFail(-1, "data is invalidate");
                            }
                            return;
                        }

                        if (goodsSkuData == null) {
                            if (dataCallback != null) {
                                dataCallback.onFail(-1, "data is invalidate");
                            }
                            return;
                        }
                        if (goodsSkuData.memberGoodsAlert != null) {
                            ServiceRegistry.getService(CouponDialogView.class).showMessageAlert(context, goodsSkuData.memberGoodsAlert);
                            if (dataCallback != null) {
                                dataCallback.onFail(-1, "data is invalidate");
                            }
                            return;
                        }
                        final BuyLayerData.GoodsFloatAlert goodsFloatAlert = goodsSkuData.alert;
                        if (goodsFloatAlert != null) {
                            DialogFactory.getInstance().createTitledMessageDialog(context,
                                    "",
                                    goodsFloatAlert.title,
                                    goodsFloatAlert.buttonTitle,
                                    () -> {
                                        if (StringHelper.isNotEmpty(goodsFloatAlert.buttonLink)) {
                                            RouterInitializer.createRouter(context)
                                                    .withUrl(goodsFloatAlert.buttonLink).start();
                                        } else {
                                            // Event 的那套动作.
                                            QuanotoMessage msg = new QuanotoMessage();
                                            msg.mWhat = 14;
                                            msg.mObj = goodsId;
                                            EventBus.getDefault().post(msg);
                                        }
                                    }
                            ).show();
                            if (dataCallback != null) {
                                dataCallback.onFail(-1, "data is invalidate");
                            }
                            return;
                        }
                        // A jump URL skips both callbacks here as well.
                        if (StringHelper.isNotEmpty(goodsSkuData.directlyJumpUrl)) {
                            RouterInitializer.createRouter(context)
                                    .withUrl(goodsSkuData.directlyJumpUrl).start();
                        } else {
                            if (dataCallback != null) {
                                dataCallback.onSuccess(goodsSkuData);
                            }
                            postResult(buyBuilder.callback, true, goodsId, buyBuilder.skuId, null);
                        }
                    }
                });
    }

    /**
     * Does nothing when callback is null. Otherwise it delivers request code 302 and RESULT_OK
     * even when result is false, so receivers must read the "result" extra. The extras always
     * include clickCode 304.
     */
    public static void sendResult(ActivityResultListener callback, boolean result, String goodsId, String skuId, String msg) {
        if (callback != null) {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("skuId", skuId);
            intent.putExtra("message", msg);
            intent.putExtra("clickCode", 304);
            callback.onActivityResult(302, Activity.RESULT_OK, intent);
        }
    }

    /**
     * Requires a builder that already holds a SkuDataModel, as set by prepareBuy or
     * ComboBuyManager.fetchAndBuy. Without one it returns without notifying anyone.
     */
    public static void buyNow(final BuyBuilder buyBuilder) {
        if (buyBuilder == null) {
            return ;
        }
        SkuDataModel skuDataModel = buyBuilder.skuDataModel;
        if (skuDataModel == null) {
            return;
        }
        // 如果传过来直接使用过来的
        String skuId = skuDataModel.currSelectedSku != null ? skuDataModel.currSelectedSku.skuId : "";
        // 如果是单一sku
        if (skuDataModel.isOnlyOneSku()) {
            // When the goods has only one sku, that sku replaces any selected one. With no
            // selection and several skus, skuId stays "".
            SkuList skuList = skuDataModel.findOnlySku();
            if (skuList != null) {
                skuId = skuList.skuId;
            }
        }
        // 计算数量
        Map<String, GoodsXiangouMap> xiangouMap = skuDataModel.xiangouMap;
        // The quantity starts at 1 and is raised to the sku's minBuyNum, but never lowered below
        // 1. For example, minBuyNum 3 gives 3, minBuyNum 0 gives 1, and a sku missing from the map
        // (including "") gives 1.
        int count = 1;
        if (!MapUtils.isEmpty(xiangouMap)
            && xiangouMap.get(skuId) != null) {
            count = Math.max(xiangouMap.get(skuId).minBuyNum, 1);
        }
        // These values are written back because showFloatLayer and showFloatLayerNew read quantity
        // and skuId from the builder, not from the model.
        buyBuilder.setQuantity(count);
        buyBuilder.setSkuId(skuId);
        // When the layer can be shown from local data, it opens with null float data and no
        // request is made.
        if (SkuBuyLayerHelper.canShowBuyLayer(buyBuilder.context, skuDataModel, buyBuilder.scene)) {
            SkuNavigator.openSkuLayer(buyBuilder.context, skuDataModel, buyBuilder.scene,
                    2, buyBuilder.pageUrl, null,
                    buyBuilder.pageId == 0 ? buyBuilder.context.hashCode() : buyBuilder.pageId, buyBuilder.action, buyBuilder.extraData, buyBuilder.action, buyBuilder.callback);
            return;
        }

        // Adapts the float fetch to the layer. A success opens the layer with the fetched
        // BuyLayerData; any failure or alert branch reports 302/0 to the builder's callback.
        CallbackHolder.Callback2<BuyLayerData> dataCallback = new CallbackHolder.Callback2<BuyLayerData>() {
            @Override
            public void onSuccess(BuyLayerData data) {
                SkuNavigator.openSkuLayer(buyBuilder.context, skuDataModel, buyBuilder.scene,
                        2, buyBuilder.pageUrl, data,
                        buyBuilder.pageId == 0 ? buyBuilder.context.hashCode() : buyBuilder.pageId, buyBuilder.action, buyBuilder.extraData, buyBuilder.action, buyBuilder.callback);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (buyBuilder.callback != null) {
                    buyBuilder.callback.onActivityResult(302, 0, null);
                }
            }
        };
        // The new float request is used only when the model qualifies for the new float and the
        // source is the goods detail page; every other case uses the older request.
        boolean isFloatShow = SkuBuyLayerHelper.isNewFloatShown(skuDataModel)
                && SkuBuyLayerHelper.isGoodsDetailSource(buyBuilder.context, buyBuilder.scene);
        if (isFloatShow) {
            showFloatLayerNew(buyBuilder, dataCallback);
        } else {
            showFloatLayer(buyBuilder, dataCallback);
        }
    }

    /**
     * Thin pass-through to sendResult, called from both float-layer callbacks.
     */
    public static void postResult(ActivityResultListener callback,  boolean result, String goodsId, String skuId, String message) {
        sendResult(callback, result, goodsId, skuId, message);
    }
}
