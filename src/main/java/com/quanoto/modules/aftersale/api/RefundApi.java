package com.quanoto.modules.aftersale.api;

import com.quanoto.aftersale.model.ApplyAfterSaleInfo;
import com.quanoto.aftersale.model.LogisticsItem;
import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.aftersale.model.RefundPickUpModel;
import com.quanoto.modules.aftersale.model.EvaluationModel;
import com.quanoto.modules.aftersale.model.RefundLog;
import com.quanoto.modules.aftersale.model.RefundStatus;
import com.quanoto.modules.aftersale.model.RefundLogisticsModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.net.QuanotoResponseParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import app.json.TimedJson;

/**
 * The after-sale pages' requests: whether they go through the gateway, and the parsers of their replies.
 */
public class RefundApi {

    /** Whether the after-sale requests go through the gateway (POST with a body) rather than GET with query parameters. */
    public static boolean isGatewayEnabled() {
        return NetConfig.getInstance().isGatewayEnabled("refund");
    }

    /** Reads a refund's log entries from the reply's body.logs (as refund.RefundApi.getRefundLogs reads them). */
    public static class RefundLogListParser extends QuanotoResponseParser<List<RefundLog>> {
        @Override
        public QuanotoResponse<List<RefundLog>> onParse(String responseString) {
            QuanotoResponse<List<RefundLog>> response = new QuanotoResponse<>();
            try {
                JSONObject root = new JSONObject(responseString);
                response.mCode = root.optInt("code");
                response.mMsg = root.optString("msg");
                response.mResult = TimedJson.parseList(root.getJSONObject("body").getString("logs"), RefundLog.class);
            } catch (Exception e) {
                e.printStackTrace();
                response = buildParseExceptionResponse(response, null, e);
            }
            return response;
        }
    }

    /** Reads a refund's logistics track from the reply's body (as refund.RefundApi.getRefundLogisticsTrack reads it). */
    public static class RefundLogisticsParser extends QuanotoResponseParser<RefundLogisticsModel> {
        @Override
        public QuanotoResponse<RefundLogisticsModel> onParse(String responseString) {
            QuanotoResponse<RefundLogisticsModel> response = new QuanotoResponse<>();
            try {
                JSONObject root = new JSONObject(responseString);
                response.mCode = root.optInt("code");
                response.mMsg = root.optString("msg");
                response.mResult = TimedJson.parseBean(root.getString("body"), RefundLogisticsModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                response = buildParseExceptionResponse(response, null, e);
            }
            return response;
        }
    }

    /** Reads the after-sale evaluation form (ratings with their tags, the refunded goods) from the reply's body. */
    public static class EvaluationModelParser extends JsonResponseParser<EvaluationModel> {
        @Override
        public EvaluationModel onSimpleParse(String simpleBody) throws Exception {
            return TimedJson.parseBean(simpleBody, EvaluationModel.class);
        }
    }

    /** Reads the logistics companies, grouped by letter, from the reply's body.company.logistics (as refund.RefundApi.getLogisticsItems reads them). */
    public static class LogisticsCompanyParser extends JsonResponseParser<List<LogisticsItem>> {
        @Override
        public List<LogisticsItem> onSimpleParse(String simpleBody) throws Exception {
            JSONObject body = new JSONObject(simpleBody);
            return TimedJson.parseList(body.getJSONObject("company").getString("logistics"), LogisticsItem.class);
        }
    }

    /** Hands the parsed logistics companies, or the error, on to the page's callback. */
    public static class LogisticsCompanyCallback extends ForwardingCallback<List<LogisticsItem>> {
        public LogisticsCompanyCallback(RequestCallbacks.RequestCallback2 callback) {
            super(callback);
        }
    }

    /** Reads the refund's new status from the reply's body.refund (as refund.RefundApi.updateRefundLogistics reads it). */
    public static class RefundStatusParser extends JsonResponseParser<RefundStatus> {
        @Override
        public RefundStatus onSimpleParse(String simpleBody) throws Exception {
            return TimedJson.parseBean(new JSONObject(simpleBody).getString("refund"), RefundStatus.class);
        }
    }

    /** Hands the refund's new status, or the error, on to the page's callback. */
    public static class RefundStatusCallback extends ForwardingCallback<RefundStatus> {
        public RefundStatusCallback(RequestCallbacks.RequestCallback2 callback) {
            super(callback);
        }
    }

    /**
     * Loads a refund's pick-up (the combined pick-up, or with single true the refund's own one) from the
     * gateway, as refund.RefundApi.getPickUpDetail asks for it, and hands the model, or the error, on to the
     * page's callback.
     */
    public static void fetchPickUp(String applyId, boolean single, final RequestCallbacks.RequestCallback2 callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("applyId", applyId);
        RequestBuilder<RefundPickUpModel> builder = new RequestBuilder<RefundPickUpModel>()
                .setParser(new RefundPickUpModelParser())
                .setCallback(new QuanotoRequestEngine.ResponseCallback<RefundPickUpModel>() {
                    @Override
                    public void onSuccess2(RefundPickUpModel model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(int code, String msg, Object extra) {
                        callback.onFail(code, msg);
                    }
                });
        builder.setHost(ApiHosts.getGatewayHost())
                .setPath(single ? "/gw/aftersale/user/refund/pickup/single" : "/gw/aftersale/user/refund/pickup/detail")
                .setParams(param);
        new QuanotoRequestEngine().sendRequest(builder);
    }

    /** Reads a refund's pick-up (combined or single) from the reply's body. */
    public static class RefundPickUpModelParser extends JsonResponseParser<RefundPickUpModel> {
        @Override
        public RefundPickUpModel onSimpleParse(String simpleBody) throws Exception {
            return TimedJson.parseBean(simpleBody, RefundPickUpModel.class);
        }
    }

    /** Reads the reply to a combined pick-up's submit: its body, as text (as refund.RefundApi.submitPickUpUnion reads it). */
    public static class RefundPickUpUnionParser extends JsonResponseParser<String> {
        @Override
        public String onSimpleParse(String simpleBody) throws Exception {
            return simpleBody;
        }
    }

    /** Reads the reply to a single pick-up's submit: its body, as text (as refund.RefundApi.submitPickUp reads it). */
    public static class RefundPickUpSingleParser extends JsonResponseParser<String> {
        @Override
        public String onSimpleParse(String simpleBody) throws Exception {
            return simpleBody;
        }
    }

    /** Reads a refund's detail from the reply's body.status (as refund.RefundApi.getRefundDetail reads it). */
    public static class RefundStatusRequest extends JsonResponseParser<RefundDetail> {
        @Override
        public RefundDetail onSimpleParse(String simpleBody) throws Exception {
            return TimedJson.parseBean(new JSONObject(simpleBody).getString("status"), RefundDetail.class);
        }
    }

    /** Hands the refund's detail on to the page's callback, or the error to its onFail. */
    public static class RefundStatusRequestCallback extends ForwardingCallback<RefundDetail> {
        public RefundStatusRequestCallback(RequestCallbacks.RequestCallback2 callback) {
            super(callback);
        }
    }

    /** Reads the reply to a pick-up's confirmation: its body, as text (as refund.RefundApi.confirmPickUp reads it). */
    public static class ConfirmPickUpRequest extends JsonResponseParser<String> {
        @Override
        public String onSimpleParse(String simpleBody) throws Exception {
            return simpleBody;
        }
    }

    /** Reads the reply to a pick-up's cancelling: its body, as text (as refund.RefundApi.cancelPickUp reads it). */
    public static class CancelPickUpRequest extends JsonResponseParser<String> {
        @Override
        public String onSimpleParse(String simpleBody) throws Exception {
            return simpleBody;
        }
    }

    /** Hands the refund's apply info (the after-sale type page's request), or the error, on to the page's callback. */
    public static class RefundDetailCallback extends ForwardingCallback<ApplyAfterSaleInfo> {
        public RefundDetailCallback(RequestCallbacks.RequestCallback2 callback) {
            super(callback);
        }
    }

    /** The union refund's other goods: the reply's body.orderItemList, as `refund.RefundApi.getRefundOrderItems` reads it. */
    public static class RefundOrderItemsParser extends JsonResponseParser<List<RefundOrderItem>> {
        @Override
        public List<RefundOrderItem> onSimpleParse(String simpleBody) throws Exception {
            return TimedJson.parseList(new JSONObject(simpleBody).optString("orderItemList"), RefundOrderItem.class);
        }
    }

    /** The union refund's amount: the reply's body.refundMoney, as `refund.RefundApi.getRefundMoney` reads it. */
    public static class RefundMoneyParser extends JsonResponseParser<Float> {
        @Override
        public Float onSimpleParse(String simpleBody) throws Exception {
            return (float) new JSONObject(simpleBody).getDouble("refundMoney");
        }
    }

    /** Hands the parsed value, or the error, on to the page's callback. */
    public static class ForwardingCallback<T> implements QuanotoRequestEngine.ResponseCallback<T> {
        private final RequestCallbacks.RequestCallback2<T> mCallback;

        public ForwardingCallback(RequestCallbacks.RequestCallback2<T> callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess2(T value) {
            mCallback.onSuccess(value);
        }

        @Override
        public void onError(int code, String msg, Object extra) {
            mCallback.onFail(code, msg);
        }
    }
}
