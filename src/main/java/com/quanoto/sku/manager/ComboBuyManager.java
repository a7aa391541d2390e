/*
 * Builds sku data for combo and add-to-cart purchases and sends it into the shared sku flows.
 * toGoodsDetail and toSkuList copy a ComboGoodsModel into the GoodsDetail and SkuList shapes that
 * SkuDataModel accepts. fetchAndBuy loads sku data by goodsId, checks interception, then hands off
 * to SkuBuyHelper.buy or BuyNowManager.buyNow based on isShowCart. buyCombo opens the sku layer
 * for a combo, through SkuNavigator when the Flutter sku is enabled for scene 2 and otherwise by
 * starting SkuActivity.
 */
package com.quanoto.sku.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import app.activity2.ActivityResultListener;
import app.sku.ErrorToastHelper;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.packages.model.ComboGoodsModel;
import com.quanoto.modules.packages.model.SkuListModel;
import com.quanoto.modules.sku.model.GoodsDetailInterception;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.sku.SkuActivity;
import com.quanoto.sku.SkuNavigator;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.model.GoodsSkuData;

import goodsdetail2.GoodsDetailNetManager;

import router.RouterInitializer;

import loading.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ComboBuyManager {
    /**
     * Returns null for null input. Only properties, skus, image, id and price are copied;
     * onlineStatus is forced to 1 and other GoodsDetail fields keep their defaults.
     */
    public static GoodsDetail toGoodsDetail(ComboGoodsModel comboGoodsModel) {
        if (comboGoodsModel == null) {
            return null;
        }
        GoodsDetail goodsDetail = new GoodsDetail();
        goodsDetail.skuGoodsPropertyList = comboGoodsModel.getSkuPropertyList();
        goodsDetail.skuList = toSkuList(comboGoodsModel.getSkuList());
        goodsDetail.imgUrl = comboGoodsModel.getImgUrl();
        goodsDetail.goodsId = comboGoodsModel.getGoodsId();
        goodsDetail.currentPrice = comboGoodsModel.getPrice();
        goodsDetail.onlineStatus = 1;
        return goodsDetail;
    }
    /**
     * The list itself must not be null, because the for-each loop throws on null. Null entries are
     * skipped, so the result can be shorter than the input.
     */
    public static List<SkuList> toSkuList(List<SkuListModel> skuListModels) {
        List<SkuList> skuLists = new ArrayList<>();
        for (SkuListModel skuListModel : skuListModels) {
            if (skuListModel == null) {
                continue;
            }
            SkuList skuList = new SkuList();
            skuList.actualStore = skuListModel.getStore();
            skuList.actualCurrentPrice = skuListModel.getPrice();
            skuList.skuId = skuListModel.getSkuId();
            skuList.skuPropertyValueIdList = skuListModel.getSkuPropertyValueIdList();
            skuList.num = skuListModel.getNum();
            skuLists.add(skuList);
        }
        return skuLists;
    }

    /**
     * 根据购买信息生成SkuDataModel并购买。
     */
    public static void fetchAndBuy(final BuyBuilder buyBuilder) {
        // A null builder is ignored. Unlike BuyNowManager.prepareBuy, a fresh SkuDataModel is
        // always built here, and any model already on the builder is replaced on success.
        if (buyBuilder == null) {
            return;
        }
        // 老sku的走下面这段
        if (!GoodsDetailUtils.isFlutterSkuEnabled(buyBuilder.scene)) {
            final LoadingDialog loadingDialog = new LoadingDialog(buyBuilder.context);
            if (buyBuilder.context instanceof Activity) {
                Activity activity = (Activity) buyBuilder.context;
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    loadingDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
            final SkuDataModel skuDataModel = new SkuDataModel();
            // The request passes a null pageUrl.
            GoodsDetailNetManager.loadGoodsSku(buyBuilder.goodsId, null, new QuanotoRequestEngine.ResponseCallback<GoodsSkuData>() {
                @Override
                public void onError(int errorCode, String errorMsg, Object reason) {
                    // Failure only toasts; buyBuilder.callback is not called on this path.
                    loadingDialog.dismiss();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showTextToast(errorMsg);
                    } else {
                        ToastUtils.showTextToast(StringHelper.getStringRes(R.string.gd_normal_fragment_text_1));
                    }
                }

                @Override
                public void onSuccess2(GoodsSkuData goodsSkuData) {
                    loadingDialog.dismiss();
                    if (goodsSkuData == null) {
                        onError(-1, "data is invalidate", null);
                        return;
                    }

                    skuDataModel.notifyByGoodsSkuData(goodsSkuData);

                    // The model is attached before the interception check, so a blocked buy still
                    // leaves the loaded model on the builder.
                    buyBuilder.setSkuDataModel(skuDataModel);
                    GoodsDetailInterception interception = goodsSkuData.goodsDetailInterception;
                    if (interception != null) {
                        // A non-zero isShowCart selects the add-to-cart interception fields and
                        // SkuBuyHelper.buy. Zero selects the buy-now fields and
                        // BuyNowManager.buyNow, which relies on the model attached above.
                        if (goodsSkuData.isShowCart != 0) {
                            if (ErrorToastHelper.showErrorToast(buyBuilder.context, interception.addCartInterception, interception.addCartInterceptionDesc)) {
                                return;
                            }
                        } else {
                            if (ErrorToastHelper.showErrorToast(buyBuilder.context, interception.buyNowInterception, interception.buyNowInterceptionDesc)) {
                                return;
                            }
                        }
                    }
                    if (goodsSkuData.isShowCart != 0) {
                        SkuBuyHelper.buy(buyBuilder);
                    } else {
                        BuyNowManager.buyNow(buyBuilder);
                    }
                }
            });
            return;
        }
        // The Flutter path opens the layer with action 1 and parses goodsId as a long, which
        // throws NumberFormatException for a null or non-numeric id.
        SkuDataModel skuDataModel = new SkuDataModel();
        skuDataModel.goodsId = Long.parseLong(buyBuilder.goodsId);
        SkuNavigator.saveAndOpenBuyLayer(buyBuilder.context, skuDataModel, buyBuilder.scene,
                1, buyBuilder.goodsId, buyBuilder.skuId, buyBuilder.sourceCode,
                buyBuilder.pageId == 0 ? buyBuilder.context.hashCode() : buyBuilder.pageId,
                buyBuilder.action, buyBuilder.extraData, buyBuilder.action, buyBuilder.callback);
    }

    /**
     * Both branches build the same SkuDataModel with the given skuId preselected and comboId
     * attached, and differ only in how the layer is opened.
     */
    public static void buyCombo(Context context, long comboId, ComboGoodsModel viewModel, String skuId, ActivityResultListener listener) {
        if (GoodsDetailUtils.isFlutterSkuEnabled(2)) {
            GoodsDetail goodsDetail = ComboBuyManager.toGoodsDetail(viewModel);
            SkuDataModel skuDataModel = new SkuDataModel();
            skuDataModel.notifyGoodsDetailBySelectedSkuId(goodsDetail, true, skuId);
            skuDataModel.comboId = comboId;
            // The sku counts as initialised only when a non-empty skuId was passed in.
            skuDataModel.skuHasInit = StringHelper.isNotEmpty(skuId);
            // The tracking action is keyed by comboId and is passed in two argument positions.
            BaseAction dotAction = new SkipAction().startBuild().buildID(String.valueOf(comboId)).commit();
            // Opens with scene 2 and action 3. The comboId string is passed in the sourceCode
            // position, and context.hashCode() is used as the page identifier.
            SkuNavigator.saveAndOpenBuyLayer(context, skuDataModel, 2, 3,
                    String.valueOf(goodsDetail.goodsId), skuId,
                    String.valueOf(comboId), context.hashCode(),
                    dotAction, null,
                    dotAction, listener);
            return ;
        }
        GoodsDetail goodsDetail = ComboBuyManager.toGoodsDetail(viewModel);
        SkuDataModel skuDataModel = new SkuDataModel();
        skuDataModel.notifyGoodsDetailBySelectedSkuId(goodsDetail, true, skuId);
        skuDataModel.comboId = comboId;
        skuDataModel.skuHasInit = StringHelper.isNotEmpty(skuId);
        BaseAction dotAction = new SkipAction().startBuild().buildID(String.valueOf(comboId)).commit();
        // Starts SkuActivity for a result, passing the same model, scene, action and tracking
        // values as extras, so the listener receives the activity's result.
        RouterInitializer.createRouter(context)
                .withClass(SkuActivity.class)
                .putExtra("skuDataModel", skuDataModel)
                .putExtra("fromSource", 2)
                .putExtra("action", 3)
                .putExtra("fromHashCode", context.hashCode())
                .putExtra("dotAction", dotAction)
                .putExtra("com_quanoto_modules_track_skip_action", dotAction)
                .startForResult(listener);
    }
}
