package com.quanoto.modules.aftersale.api;

import com.quanoto.aftersale.model.LogisticsItem;
import com.quanoto.modules.aftersale.model.EvaluationModel;
import com.quanoto.modules.aftersale.model.RefundLog;
import com.quanoto.modules.aftersale.model.RefundStatus;
import com.quanoto.modules.aftersale.model.RefundLogisticsModel;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.net.QuanotoResponseParser;

import org.json.JSONObject;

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
    public static class LogisticsCompanyCallback implements QuanotoRequestEngine.ResponseCallback<List<LogisticsItem>> {
        private final RequestCallbacks.RequestCallback2 mCallback;

        public LogisticsCompanyCallback(RequestCallbacks.RequestCallback2 callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess2(List<LogisticsItem> items) {
            mCallback.onSuccess(items);
        }

        @Override
        public void onError(int code, String msg, Object extra) {
            mCallback.onFail(code, msg);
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
    public static class RefundStatusCallback implements QuanotoRequestEngine.ResponseCallback<RefundStatus> {
        private final RequestCallbacks.RequestCallback2 mCallback;

        public RefundStatusCallback(RequestCallbacks.RequestCallback2 callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess2(RefundStatus status) {
            mCallback.onSuccess(status);
        }

        @Override
        public void onError(int code, String msg, Object extra) {
            mCallback.onFail(code, msg);
        }
    }
}
