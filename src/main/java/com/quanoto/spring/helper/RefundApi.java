package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.aftersale.model.RefundStatus;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.refund.RefundDetail;
import com.quanoto.spring.model.refund.RefundInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The other version's refund requests (its after-sale pages), on the legacy host's paths that the
 * built after-sale pages also use: the refund of an order item at /api/user/refund, its state at
 * /api/user/refund/status. Logistics go through the built {@link refund.RefundApi}, the same request.
 */
public final class RefundApi {

    static final String REFUND_PATH = "/api/user/refund";

    private RefundApi() {
    }

    /**
     * Creates (POST) or, when isModify, changes (PUT) the item's refund application; the answered
     * status goes to the callback.
     */
    public static void submitRefund(boolean isModify, String orderItemId, String amount, String count, String reason,
                                    String description, List<String> images, ResponseCallbacks.ResultCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderItemId", orderItemId);
            body.put("amount", amount);
            body.put("count", count);
            body.put("reason", reason);
            if (description != null && description.length() > 0) {
                body.put("description", description);
            }
            if (images != null && images.size() > 0) {
                body.put("images", new JSONArray(images));
            }
        } catch (Exception e) {
            callback.onFailure(0, "数据错误");
            return;
        }
        HttpRequests.ResponseCallback statusCallback = new StatusCallback(callback);
        if (isModify) {
            new HttpRequests().putJson(ApiConfig.HOST, REFUND_PATH, null, body, REFUND_PATH, statusCallback);
        } else {
            new HttpRequests().postJson(ApiConfig.HOST, REFUND_PATH, null, body, REFUND_PATH, statusCallback);
        }
    }

    /** Whether the item may apply: the refund of the item is asked for; any answer lets it apply. */
    public static void queryRefundApply(String orderItemId, final ResponseCallbacks.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderItemId", orderItemId);
        new HttpRequests().getWithHeaders(ApiConfig.HOST, REFUND_PATH, params, RequestHeaders.buildCommonHeaders(),
                REFUND_PATH, refundInfoCallback(callback));
    }

    /** Adds the return logistics of an application (company id and number), as the built request does. */
    public static void submitLogistics(boolean isModify, String applyId, long companyId, String no,
                                       final ResponseCallbacks.ResultCallback callback) {
        refund.RefundApi.updateRefundLogistics(isModify, applyId, companyId, no, null, 0, null,
                new CallbackHolder.Callback2<RefundStatus>() {
                    @Override
                    public void onSuccess(RefundStatus status) {
                        callback.onSuccess(status);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    /** The refund answer of an order item: its application under "refund", read as {@link RefundInfo}. */
    public static HttpRequests.ErrorCallback refundInfoCallback(final ResponseCallbacks.ResultCallback callback) {
        return new HttpRequests.ErrorCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                RefundInfo info;
                try {
                    JSONObject refund = body.optJSONObject("refund");
                    info = refund == null ? null : JSON.parseObject(refund.toString(), RefundInfo.class);
                } catch (Exception e) {
                    callback.onFailure(-90001, e.getMessage());
                    return;
                }
                callback.onSuccess(info);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg);
            }
        };
    }

    /** The refund state answer: the detail under "status", read as {@link RefundDetail}. */
    public static final class RefundStatusCallback implements HttpRequests.ErrorCallback {
        private final ResponseCallbacks.ResultCallback callback;

        public RefundStatusCallback(ResponseCallbacks.ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject body) {
            RefundDetail detail;
            try {
                detail = JSON.parseObject(body.getJSONObject("status").toString(), RefundDetail.class);
            } catch (Exception e) {
                callback.onFailure(-90001, e.getMessage());
                return;
            }
            callback.onSuccess(detail);
        }

        @Override
        public void onError(int errorCode, String msg) {
            callback.onFailure(errorCode, msg);
        }
    }

    /** A submit's answer: the new state under "refund", read as {@link RefundStatus}. */
    static final class StatusCallback implements HttpRequests.ResponseCallback {
        private final ResponseCallbacks.ResultCallback callback;

        StatusCallback(ResponseCallbacks.ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject body) {
            RefundStatus status;
            try {
                status = JSON.parseObject(body.getJSONObject("refund").toString(), RefundStatus.class);
            } catch (Exception e) {
                callback.onFailure(-90001, e.getMessage());
                return;
            }
            callback.onSuccess(status);
        }

        @Override
        public void onError(int errorCode, String msg) {
            callback.onFailure(errorCode, msg);
        }
    }
}
