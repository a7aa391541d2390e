/*
 * Collects the arguments of one buy or add-to-cart request through chained setters that each
 * return this. SkuBuyHelper then reads the public fields to decide between opening a SKU layer and
 * checking out directly. Some setters write the same field: setActionType and setScene both set
 * scene, setContextHash and setPageId both set pageId, and setSkipAction and setAction both set
 * action. In each pair the last call wins. goodsDetail, the result listeners and the tracking
 * strings have no setter and are assigned directly.
 */
package com.quanoto.sku.manager;

import android.content.Context;

import app.activity2.ActivityResultListener;

import com.quanoto.core.app.OnActivityResultListener;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.sku.datamodel.SkuDataModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BuyBuilder {

    public Context context;
    /**
     * When scene is 15 this must parse as a long, because SkuBuyHelper passes it to Long.parseLong
     * before requesting data.
     */
    public String goodsId;
    public String skuId;
    /**
     * Drives SkuBuyHelper's branches. 4 checks out without a selection step unless skipSelection
     * is set. 15 uses the cart service and open type 3. 21 posts a goods message after a
     * successful checkout.
     */
    public int scene;
    /**
     * Zero makes SkuBuyHelper use context.hashCode() instead, so context must then be non-null.
     */
    public int pageId;
    /**
     * For single-SKU goods, buy overwrites this with the purchase limit's minimum, never less than
     * 1.
     */
    public int quantity;
    public String pageUrl;
    public ExtraData extraData;
    public BaseAction action;
    public String sourceCode;
    public boolean skipSelection;
    public List<Integer> selectedIds;
    /**
     * Every result reaches it with request code 301.
     */
    public ActivityResultListener callback;
    /**
     * When this is null, prepareAndBuy creates one, seeding it from goodsDetail if that is set.
     */
    public SkuDataModel skuDataModel;
    public GoodsDetail goodsDetail;
    /**
     * Result listeners some callers hand over; SkuBuyHelper and BuyNowManager report to callback.
     */
    public OnActivityResultListener resultCallback;
    public OnActivityResultListener resultListener;
    /**
     * Tracking source page and source the buy layer was opened from.
     */
    public String sourcePage;
    public String trackSource;

    public BuyBuilder setAction(BaseAction action) {
        this.action = action;
        return this;
    }

    public BuyBuilder setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
        return this;
    }

    public BuyBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public BuyBuilder setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public BuyBuilder setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public BuyBuilder setExtraData(ExtraData extraData) {
        this.extraData = extraData;
        return this;
    }

    public BuyBuilder setPageId(int pageId) {
        this.pageId = pageId;
        return this;
    }

    public BuyBuilder setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public BuyBuilder setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public BuyBuilder setSkipSelection(boolean skipSelection) {
        this.skipSelection = skipSelection;
        return this;
    }

    public BuyBuilder setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        return this;
    }

    public BuyBuilder setCallback(ActivityResultListener callback) {
        this.callback = callback;
        return this;
    }

    public BuyBuilder setSkuDataModel(SkuDataModel skuDataModel) {
        this.skuDataModel = skuDataModel;
        return this;
    }

    public BuyBuilder setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    /**
     * The action type is the scene (fromSource) code, e.g. 23 for arrival notice, 24 for buy.
     */
    public BuyBuilder setActionType(int actionType) {
        this.scene = actionType;
        return this;
    }

    /**
     * The hash of the calling page's context; stored as pageId.
     */
    public BuyBuilder setContextHash(int contextHash) {
        this.pageId = contextHash;
        return this;
    }

    /**
     * The skip action is the tracking action passed on with the buy.
     */
    public BuyBuilder setSkipAction(BaseAction skipAction) {
        this.action = skipAction;
        return this;
    }

    /**
     * Serializing succeeds only if the map's keys and values are themselves serializable.
     */
    public static class ExtraData implements Serializable {

        private static final long serialVersionUID = 3632447541281664939L;

        /**
         * Holds the caller's map reference itself. It is null until setParams runs, and the raw
         * setter type accepts any map.
         */
        private Map<Object, Object> params;

        public Map<Object, Object> getParams() {
            return params;
        }

        public ExtraData setParams(Map params) {
            this.params = params;
            return this;
        }
    }

}
