/*
 * Base preloader for the goods detail page. canHandle accepts a request only while the preference
 * switch is on and the target is GoodsDetailActivity. startPreLoad calls requestWithIntent, which
 * pulls the goods parameters from a wrapped intent and hands them to the subclass's requestData.
 * The subclass's callback result, or a fixed error for an invalid goods id, is turned into a
 * PreRequestResult and set on the live data. requestWithIntent also stores the intent's tracing
 * span in businessSpan before requestData runs, so subclasses can read that field inside
 * requestData.
 */
package com.quanoto.goodsdetail.preload;

import android.content.Intent;

import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.preload.PreRequestCallerInfo;
import com.quanoto.preload.PreRequestResult;
import com.quanoto.preload.RequestException;
import com.quanoto.preload.SingleEventLiveData;
import com.quanoto.preload.processor.PreLoadProcessor;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import app.tracing.ProductTracer;
import app.util.PreferenceUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class DetailPreloadProcessor implements PreLoadProcessor {

    /**
     * Overwritten on every requestWithIntent call with the span taken from that intent. It is
     * assigned while the arguments to requestData are evaluated, so it is already set when
     * requestData starts.
     */
    public FalcoBusinessSpan businessSpan;

    @Override
    public boolean canHandle(String downgradeConfigKey, Class<?> activity) {
        // The switch defaults to true, so preloading stays on unless the preference is explicitly
        // stored as false.
        boolean normalSwitch = PreferenceUtils.getBoolean("detailPreLoadSwitch", true);
        if (!normalSwitch) {
            return false;
        }
        // This is an exact class comparison, so a subclass of GoodsDetailActivity is not accepted.
        return activity == GoodsDetailActivity.class;
    }

    @Override
    public void startPreLoad(SingleEventLiveData<PreRequestResult> result, final String downgradeConfigKey,
                             final Intent in, final PreRequestCallerInfo callerInfo) {
        // Both callback branches copy callerInfo into the result, so a consumer of the live data
        // can tell which caller the result belongs to.
        boolean valid = requestWithIntent(in, new CallbackHolder.Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                PreRequestResult res = new PreRequestResult();
                res.callerInfo = callerInfo;
                res.data = t;
                res.success = true;
                result.setValue(res);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                PreRequestResult res = new PreRequestResult();
                res.callerInfo = callerInfo;
                res.error = new RequestException(errCode, errMsg, null);
                res.success = false;
                result.setValue(res);
            }
        });
        // false here means the goods id read from the intent was "0". In that case no request was
        // made and neither callback will fire, so this block posts the failure itself, using error
        // code -1.
        if (!valid) {
            PreRequestResult res = new PreRequestResult();
            res.callerInfo = callerInfo;
            res.error = new RequestException(-1, "无效的商品", null);
            res.success = false;
            result.setValue(res);

            // A monitor event is sent only on this invalid-id path. It uses the intent's data
            // string, or an empty string when the intent or its data string is null.
            TrackHelper.sendMonitor(null, "goodsdetail",
                    "GoodsDetailBaseDataPreLoadProcessor", "processPreRequest", "",
                    (in != null && in.getDataString() != null) ? in.getDataString() : "", true);
        }
    }

    /**
     * Implemented by each concrete processor to issue its own request. It must finish by calling
     * the callback, because startPreLoad relies on that callback to publish the result.
     */
    public abstract void requestData(String mCommodityId, int pageType, String expectSkuId, String refer, String selectedRegionCode,
                                     String mAddressStreetCode, int llObject, String externalAdCode, String advertId,
                                     int expectedOpenCardType, boolean fromTask, long businessLabel, Map<String, String> extraParams,
                                     CallbackHolder.Callback2<JSONObject> callback);

    /**
     * Final so that every subclass shares the same id check and parameter extraction. Returns true
     * once requestData has been called, and false without calling it when the id is "0".
     */
    public final boolean requestWithIntent(final Intent in, final CallbackHolder.Callback2<JSONObject> callback) {
        DetailIntentWrapper wrappedIn = new DetailIntentWrapper(in);
        String mCommodityId = GoodsDetailUtils.getGoodsIdFromIntent(wrappedIn);
        if (mCommodityId.equals("0")) {
            return false;
        }

        // Several arguments are fixed rather than read from the intent: llObject 0, empty external
        // ad code and advert id, and fromTask true. The region and street codes come from
        // GoodsDetailUtils without the intent. The span is stored in businessSpan and then turned
        // into the extraParams map.
        requestData(mCommodityId, GoodsDetailUtils.getPageType(wrappedIn),
                GoodsDetailUtils.getExpectSkuId(wrappedIn),
                GoodsDetailUtils.getRefer(wrappedIn),
                GoodsDetailUtils.getSelectedRegionCode(),
                GoodsDetailUtils.getAddressStreetCode(),
                0, "", "",
                GoodsDetailUtils.getExpectedOpenCardType(wrappedIn),
                true,
                GoodsDetailUtils.getBusinessLabel(wrappedIn),
                ProductTracer.ProductSpanHelper.toTraceMap(
                        businessSpan = ProductTracer.ProductSpanHelper.getSpanFromIntent(wrappedIn)),
                callback);
        // true only means the request was handed to requestData; its outcome arrives later through
        // the callback.
        return true;
    }
}
