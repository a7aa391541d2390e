package com.quanoto.modules.aftersale.api;

import com.quanoto.modules.aftersale.model.RefundLog;
import com.quanoto.modules.aftersale.model.RefundLogisticsModel;
import com.quanoto.modules.net.NetConfig;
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
}
