/*
 * Adds a product to the cart for a web page and reports the outcome back to it. invoke stores the
 * page's callback id and callback, reads the goods and sku fields from the params and hands them
 * to GoodsService, whose result returns through onAddToCartResult into handleResult. handleResult
 * accepts the extras either directly on the Intent or inside a map under "_flutter_result_", and
 * finishAddToCart sends the JSON result and clears the stored callback. Only one request is
 * tracked at a time, since each invoke overwrites the stored callback.
 */
package com.quanoto.modules.webview.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import account.ServiceRegistry;

import goods.GoodsService;
import app.jsbridge.BizPageInfo;
import app.util.AppContextHolder;
import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.log.KLog;
import bridge.ResultHandler;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.track.SkipAction;

import net.melsatia.ContextJsonCallback;

import java.util.Map;
import com.quanoto.R;

public class WebCartManager implements ResultHandler {

    /**
     * Set to -1 once a result has been delivered.
     */
    public int callbackId;
    public Context context;
    public ContextJsonCallback callback;

    public WebCartManager(Context context) {
        this.context = context;
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String goodsId;
            String skuId;
            boolean result;
            // A map found here is copied into plain extras, so the reads below treat both result
            // shapes alike.
            Map<String, Object> infoFromFlutter = (Map<String, Object>) data.getSerializableExtra("_flutter_result_");
            if (infoFromFlutter != null) {
                data.putExtra("goodsId", (String) infoFromFlutter.get("goodsId"));
                // The cast unboxes, so a map without a "result" entry throws here.
                data.putExtra("result", (boolean) infoFromFlutter.get("result"));
                data.putExtra("skuId", (String) infoFromFlutter.get("skuId"));
            }
            goodsId = data.getStringExtra("goodsId");
            skuId = data.getStringExtra("skuId");
            result = data.getBooleanExtra("result", false);
            finishAddToCart(result, goodsId, skuId);
        } else {
            // A cancelled or other result code, or a null Intent, reports failure with no ids.
            finishAddToCart(false, null, null);
        }
    }

    @Override
    public void invoke(int callbackId, JSONObject params, BizPageInfo holder, ContextJsonCallback callback) {
        // When offline, a toast is shown, the page's callback is never called and any earlier
        // stored callback is kept.
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showTextToast(AppContextHolder.getAppContext().getString(R.string.after_sale_activity_text_18));
            return;
        }
        this.callbackId = callbackId;
        this.callback = callback;
        if (params != null) {
            try {
                String goodsId = params.getString("goodsId");
                // fastjson's getBooleanValue and getIntValue give false and 0 when the key is
                // missing.
                boolean isMultiSkuId = params.getBooleanValue("isMultiSkuId");
                int tempBuyAmount = params.getIntValue("tempBuyAmount");
                String skuId = params.getString("skuId");
                GoodsService goodsService = ServiceRegistry.getService(GoodsService.class);
                // The lambda routes the service's activity result into handleResult.
                goodsService.addSkuToCartWithSpec(this.context, goodsId, skuId, tempBuyAmount, isMultiSkuId, 4, (requestCode, resultCode, data) -> onAddToCartResult(requestCode, resultCode, data), new SkipAction().startBuild().commit());
            } catch (Exception e) {
                // Any failure while reading params or calling the service reports failure to the
                // page.
                KLog.errorFormatted("KLWeb", "WebCartManager", "add to cart json parse error %s", e.getMessage());
                finishAddToCart(false, null, null);
            }
        } else {
            KLog.debug("KLWeb", "WebCartManager", "add to cart json string is null");
            finishAddToCart(false, null, null);
        }
    }

    public final void finishAddToCart(boolean result, final String goodsId, final String skuId) {
        // 添加成功或者失败回传给h5的信息
        if (this.callback != null) {
            JSONObject webResult = new JSONObject();
            // result is sent as 1 or 0, skuId only on success, goodsId whenever non-empty even on
            // failure; success for goods "12" and sku "34" gives {result:1, skuId:"34",
            // goodsId:"12"}.
            webResult.put("result", result ? 1 : 0);
            if (result) {
                webResult.put("skuId", skuId);
            }
            if (StringHelper.isNotEmpty(goodsId)) {
                webResult.put("goodsId", goodsId);
            }
            this.callback.onCallback(context, callbackId, webResult);
        }
        // Cleared so a second result for the same request finds no callback and sends nothing.
        callbackId = -1;
        callback = null;
    }

    private void onAddToCartResult(int requestCode, int resultCode, Intent data) {
        handleResult(resultCode, data);
    }
}
