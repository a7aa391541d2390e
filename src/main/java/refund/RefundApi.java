/*
 * Wraps the after-sale refund endpoints as static methods that each send at most one request and
 * report the outcome through a callback. A method gathers its arguments into a HashMap or a
 * fastjson JSONObject, often nests that object under one wrapper key such as cancel, appRefund or
 * request, and picks a path. Several methods choose between two paths by a flag or by whether an
 * id is present. Each attaches a parser and a callback to a RequestBuilder before sendRequest.
 * Parsers either return the handed string as is, pull one named field out with org.json and give
 * it to TimedJson, use a ResponseParsers factory, or fill a QuanotoResponse themselves from code,
 * msg and body. Methods taking Callback2 or SafeCallback wrap the engine callback, sending
 * onSuccess2 to onSuccess and onError to onFail, and they drop the extra argument.
 */
package refund;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.aftersale.model.AfsEntranceSwitch;
import com.quanoto.aftersale.model.ApplyAfterSaleInfo;
import com.quanoto.aftersale.model.ExpectTimeRangeModel;
import com.quanoto.aftersale.model.HourRange;
import com.quanoto.spring.model.refund.LogisticsCompany;
import com.quanoto.aftersale.model.LogisticsItem;
import com.quanoto.aftersale.model.RefundAutoAudit;
import com.quanoto.aftersale.model.RefundCompany;
import com.quanoto.aftersale.model.RefundContent;
import com.quanoto.aftersale.model.RefundDescLabel;
import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundLog;
import com.quanoto.aftersale.model.RefundLogisticsModel;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.aftersale.model.RefundOrderStatusModel;
import com.quanoto.aftersale.model.RefundOrders;
import com.quanoto.aftersale.model.RefundPickUpModel;
import com.quanoto.aftersale.model.RefundPickUpSingle;
import com.quanoto.aftersale.model.RefundPickUpUnion;
import com.quanoto.aftersale.model.RefundStatus;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;

import app.json.TimedJson;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static request helpers for the after-sale endpoints. Each method creates its own
 * QuanotoRequestEngine and RequestBuilder, so calls share no engine state. All requests go to the
 * host from ApiHosts.getHost().
 */
public class RefundApi extends CallbackHolder {
    //取消上门取件
    static public void cancelPickUp(int taskId, int reasonId, QuanotoRequestEngine.ResponseCallback<String> callback) {
        QuanotoRequestEngine quanotoReqEngine = new QuanotoRequestEngine();
        // The parser returns the string it is handed unchanged, so the callback receives raw text
        // and no model; confirmPickUp, submitPickUp and submitPickUpUnion use the same
        // pass-through parser.
        JsonResponseParser parser = new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String strResponse) throws Exception {
                return strResponse;
            }
        };
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(parser)
            .setResponseCallback(callback);

        // Both ids go as decimal strings, and the map is nested under the cancel key below, so
        // taskId 12 and reasonId 3 give the params object
        // {"cancel":{"taskId":"12","reasonId":"3"}}.
        HashMap<String, String> param = new HashMap<>();
        param.put("taskId", String.valueOf(taskId));
        param.put("reasonId", String.valueOf(reasonId));

        JSONObject reqParam = new JSONObject();
        reqParam.put("cancel", param);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/pickup/cancel")
                .setParams(reqParam);

        quanotoReqEngine.sendRequest(builder);
    }

    //上门取件---确认退货
    static public void confirmPickUp(int taskId, QuanotoRequestEngine.ResponseCallback<String> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        JsonResponseParser parser = new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String strResponse) throws Exception {
                return strResponse;
            }
        };
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(parser)
            .setResponseCallback(callback);

        // Unlike cancelPickUp, the taskId map is passed to setParams directly with no wrapper key,
        // so taskId 12 gives {"taskId":"12"}.
        HashMap<String, String> request = new HashMap<>();
        request.put("taskId", String.valueOf(taskId));
        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/pickup/confirm")
                .setParams(request);
        engine.sendRequest(builder);
    }

    // 查询退货单申请信息
    static public void getRefundDetail(String orderItemId, QuanotoRequestEngine.ResponseCallback<RefundDetail> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(new JsonResponseParser<RefundDetail>() {
                @Override
                public RefundDetail onSimpleParse(String strResponse) throws Exception {
                    // The incoming text is replaced by its status field before bean parsing, so
                    // RefundDetail is built from that nested object and not from the outer one.
                    // getString throws a JSONException when status is absent, and that exception
                    // leaves onSimpleParse, as it also does when the text is not JSON.
                    strResponse = new org.json.JSONObject(strResponse).getString("status");
                    return TimedJson.parseBean(strResponse, RefundDetail.class);
                }
            })
            .setResponseCallback(callback);

        HashMap<String, String> request = new HashMap<>();
        request.put("orderItemId", orderItemId);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/status")
                .setParams(request);
        engine.sendRequest(builder);
    }


    // 查询退货单日志信息
    static public void getRefundLogs(String applyId, final QuanotoRequestEngine.ResponseCallback<List<RefundLog>> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // This parser fills a QuanotoResponse by hand rather than going through
        // JsonResponseParser, so it copies code and msg itself and then takes the logs list from
        // inside body.
        QuanotoResponseParser parser = new QuanotoResponseParser<List<RefundLog>>() {
            @Override
            public QuanotoResponse<List<RefundLog>> onParse(String strResponse) {
                QuanotoResponse<List<RefundLog>> res = new QuanotoResponse<>();
                try {
                    org.json.JSONObject dataRootJo = new org.json.JSONObject(strResponse);
                    // optInt and optString fall back to 0 and an empty string when code or msg is
                    // missing, so those two fields never send control to the catch; only a
                    // non-JSON string, a missing body or logs, or a failing list parse does.
                    res.mCode = dataRootJo.optInt("code");
                    res.mMsg = dataRootJo.optString("msg");
                    // On any failure, such as a missing body or logs field, the partly filled
                    // response is replaced by the one buildParseExceptionResponse builds from the
                    // exception.
                    org.json.JSONObject dataJo = dataRootJo.getJSONObject("body");
                    res.mResult = TimedJson.parseList(dataJo.getString("logs"), RefundLog.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = buildParseExceptionResponse(res, null, e);
                }
                return res;
            }
        };


        HashMap<String, String> param = new HashMap<>();
        param.put("applyId", applyId);
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(parser).setResponseCallback(callback);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/log")
                .setParams(param);

        engine.sendRequest(builder);
    }

    // 分页查询退货单列表
    static public void getRefundOrderStatus(int pageNum, final Callback2<RefundOrderStatusModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // The whole handed string is parsed as RefundOrderStatusModel, with no field extracted
        // first.
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(new JsonResponseParser<RefundOrderStatusModel>() {
                @Override
                public RefundOrderStatusModel onSimpleParse(String strResponse) throws Exception {
                    return TimedJson.parseBean(strResponse, RefundOrderStatusModel.class);
                }
            })
            .setResponseCallback(new QuanotoRequestEngine.ResponseCallback<RefundOrderStatusModel>() {
                @Override
                public void onSuccess2(RefundOrderStatusModel refundOrderStatusModel) {
                    if (null != callback) {
                        callback.onSuccess(refundOrderStatusModel);
                    }

                }

                @Override
                public void onError(int code, String msg, Object extra) {
                    if (null != callback) {
                        callback.onFail(code, msg);
                    }

                }
            });

        HashMap<String, String> request = new HashMap<>();
        // The argument is sent under the key pageNo as a decimal string, so pageNum 2 becomes "2".
        request.put("pageNo", String.valueOf(pageNum));

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refunds")
                .setParams(request);
        engine.sendRequest(builder);
    }

    // 查询退货快递公司列表
    static public void getLogisticsItems(final Callback2<List<LogisticsItem>> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(new JsonResponseParser<List<LogisticsItem>>() {
                @Override
                public List<LogisticsItem> onSimpleParse(String strResponse) throws Exception {
                    // Walks two levels, company and then logistics. For
                    // {"company":{"logistics":[...]}} only the array text reaches parseList. If
                    // either key is missing, getJSONObject or getString throws and the exception
                    // leaves onSimpleParse.
                    org.json.JSONObject jo = new org.json.JSONObject(strResponse);
                    org.json.JSONObject jo1 = jo.getJSONObject("company");
                    strResponse = jo1.getString("logistics");
                    return TimedJson.parseList(strResponse, LogisticsItem.class);
                }
            })
            .setResponseCallback(new QuanotoRequestEngine.ResponseCallback<List<LogisticsItem>>() {
                @Override
                public void onSuccess2(List<LogisticsItem> logisticsItems) {
                    if (null != callback) {
                        callback.onSuccess(logisticsItems);
                    }
                }

                @Override
                public void onError(int code, String msg, Object extra) {
                    if (null != callback) {
                        callback.onFail(code, msg);
                    }
                }
            });

        // No params are set; this request carries only host and path.
        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/logistics/company");
        engine.sendRequest(builder);
    }

    static public void getApplyAfterSaleInfo(String orderItemId, final Callback2<ApplyAfterSaleInfo> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // ResponseParsers.objectParser supplies the ApplyAfterSaleInfo parser, so this method does
        // no field extraction of its own.
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(ResponseParsers.objectParser(ApplyAfterSaleInfo.class))
            .setResponseCallback(new QuanotoRequestEngine.ResponseCallback<ApplyAfterSaleInfo>() {
                @Override
                public void onSuccess2(ApplyAfterSaleInfo afterSaleInfo) {
                    if (null != callback) {
                        callback.onSuccess(afterSaleInfo);
                    }

                }

                @Override
                public void onError(int code, String msg, Object extra) {
                    if (null != callback) {
                        callback.onFail(code, msg);
                    }

                }
            });

        HashMap<String, String> request = new HashMap<>();
        request.put("orderItemId", orderItemId);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/get/orderItemId")
                .setParams(request);
        engine.sendRequest(builder);
    }

    //通过applyId查询退货单内容
    static public void getRefundContent(String id, QuanotoRequestEngine.ResponseCallback<RefundContent> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        JsonResponseParser parser = new JsonResponseParser<RefundContent>() {
            @Override
            public RefundContent onSimpleParse(String strResponse) throws Exception {
                // The whole handed string becomes the RefundContent bean.
                return TimedJson.parseBean(strResponse, RefundContent.class);
            }
        };
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(parser)
            .setResponseCallback(callback);

        HashMap<String, String> request = new HashMap<>();
        // The applyId the caller passes in is sent under the plain key id, not under applyId.
        request.put("id", id);
        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/get/applyId")
                .setParams(request);

        engine.sendRequest(builder);
    }

    // 查询退货物流轨迹
    static public void getRefundLogisticsTrack(String applyId, QuanotoRequestEngine.ResponseCallback<RefundLogisticsModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        QuanotoResponseParser parser = new QuanotoResponseParser<RefundLogisticsModel>() {
            @Override
            public QuanotoResponse<RefundLogisticsModel> onParse(String strResponse) {
                // Builds the QuanotoResponse by hand like getRefundLogs, but the whole body object
                // becomes the RefundLogisticsModel instead of one list inside it.
                QuanotoResponse<RefundLogisticsModel> res = new QuanotoResponse<>();
                try {
                    org.json.JSONObject jo = new org.json.JSONObject(strResponse);
                    res.mCode = jo.optInt("code");
                    res.mMsg = jo.optString("msg");
                    // A missing body makes getString throw. Any exception from getString or
                    // parseBean goes to the catch, where the response built from the exception
                    // replaces res.
                    res.mResult = TimedJson.parseBean(jo.getString("body"), RefundLogisticsModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = buildParseExceptionResponse(res, null, e);
                }
                return res;
            }
        };

        HashMap<String, String> param = new HashMap<>();
        param.put("applyId", applyId);

        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(parser).setResponseCallback(callback);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/logistics/track")
                .setParams(param);

        engine.sendRequest(builder);
    }

    //查询上门取件信息（单个或详情）
    static public void getPickUpDetail(String applyId, boolean single, final Callback2<RefundPickUpModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        JsonResponseParser parser = new JsonResponseParser<RefundPickUpModel>() {
            @Override
            public RefundPickUpModel onSimpleParse(String strResponse) throws Exception {
                return TimedJson.parseBean(strResponse, RefundPickUpModel.class);
            }
        };
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(parser)
            .setResponseCallback(new QuanotoRequestEngine.ResponseCallback<RefundPickUpModel>() {
                @Override
                public void onError(int code, String msg, Object extra) {
                    if (null != callback) {
                        callback.onFail(code, msg);
                    }
                }

                @Override
                public void onSuccess2(RefundPickUpModel pickUpModel) {
                    if (null != callback) {
                        callback.onSuccess(pickUpModel);
                    }
                }
            });

        HashMap<String, String> param = new HashMap<>();
        param.put("applyId", applyId);

        builder.setHost(ApiHosts.getHost())
                .setPath(single ? "/gw/aftersale/user/refund/pickup/single" : "/gw/aftersale/user/refund/pickup/detail")
                .setParams(param);
        engine.sendRequest(builder);
    }

    //创建售后补款流水
    static public void createSupplementTransfer(String orderId, String needTransferAmount, String aftersaleOrderId, QuanotoRequestEngine.ResponseCallback<String> callback) {
        final QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // All three values are the caller's strings as given. needTransferAmount is not checked or
        // converted to a number before it is sent.
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("needTransferAmount", needTransferAmount);
        param.put("aftersaleOrderId", aftersaleOrderId);

        RequestBuilder builder = new RequestBuilder()
            .setHost(ApiHosts.getHost())
            .setPath("/gw/aftersale/user/createAfsRefundBackUserSupplementTransfer")
            .setParams(param)
            .setResponseParser(new JsonResponseParser<String>() {
                @Override
                public String onSimpleParse(String strResponse) throws Exception {
                    org.json.JSONObject jo = new org.json.JSONObject(strResponse);
                    // optString gives an empty string, not an exception, when transferIndex is
                    // absent, so the callback can succeed with an empty value. Only a non-JSON
                    // response throws here.
                    return jo.optString("transferIndex");
                }
            })
            .setResponseCallback(callback);
        engine.sendRequest(builder);

    }

    //绑定芝麻信用授权
    static public void refundBindSesameGrantSercet(String orderItemId, boolean accessible, String errorCode, String errorMessage, String topAmount,
                                                   long topGoodsCount, String sceneLevel, String buyerId, QuanotoRequestEngine.ResponseCallback<RefundDetail> callback) {
        QuanotoRequestEngine httpEngine = new QuanotoRequestEngine();

        // The map holds Objects, so values keep their types. accessible stays a boolean and
        // topGoodsCount a long, while the other six are strings. The map is then nested under the
        // sesameBindDTO key.
        HashMap<String, Object> request = new HashMap<>();
        request.put("orderItemId", orderItemId);
        request.put("accessible", accessible);
        request.put("errorCode", errorCode);
        request.put("errorMessage", errorMessage);
        request.put("topAmount", topAmount);
        request.put("topGoodsCount", topGoodsCount);
        request.put("sceneLevel", sceneLevel);
        request.put("buyerId", buyerId);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sesameBindDTO", request);

        RequestBuilder builder = new RequestBuilder()
            .setHost(ApiHosts.getHost())
            .setPath("/gw/aftersale/user/refund/bindSesame")
            .setParams(jsonObject)
            .setResponseParser(new JsonResponseParser<RefundDetail>() {
                @Override
                public RefundDetail onSimpleParse(String strResponse) throws Exception {
                    org.json.JSONObject jo = new org.json.JSONObject(strResponse);
                    // The result is read from the status field, the same shape getRefundDetail
                    // parses, so both methods hand back a RefundDetail built the same way.
                    return TimedJson.parseBean(jo.getString("status"), RefundDetail.class);
                }
            })
            .setResponseCallback(callback);
        httpEngine.sendRequest(builder);
    }

    //申请/修改退货
    static public void applyRefund(boolean cached, String orderItemId, String amount, String count, String reason, int reasonId, int deliveryStatus, int type, String description, List<String> images, ArrayList<RefundDescLabel> descLabels, int authorizeSesame, final Callback2<RefundStatus> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        JSONObject reqParam = new JSONObject();
        try {
            // -1 marks authorizeSesame as not set, and the key is then left out entirely. Any
            // other value, including 0, is sent.
            if (authorizeSesame != -1) {
                reqParam.put("authorizeSesame", authorizeSesame);
            }
            reqParam.put("orderItemId", orderItemId);
            reqParam.put("amount", amount);
            reqParam.put("count", count);
            reqParam.put("reason", reason);
            reqParam.put("reasonId", reasonId);
            reqParam.put("deliveryStatus", deliveryStatus);
            reqParam.put("type", type);
            // A null or empty description is omitted. Images are likewise omitted when the list is
            // null or empty, so a new application without photos sends no images key.
            if (StringHelper.isNotEmpty(description)) {
                reqParam.put("description", description);
            }
            if (images != null && images.size() > 0) {
                reqParam.put("images", images);
            }
            // Only the label ids are sent, in list order, as a fastjson array. Labels with ids 4
            // and 9 give descriptionLabelIds [4,9]. A null or empty list leaves the key out.
            if (!ListUtils.isEmptyCollection(descLabels)) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < descLabels.size(); i++) {
                    jsonArray.add(descLabels.get(i).getId());
                }
                reqParam.put("descriptionLabelIds", jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(0, "数据错误");
            }
            return;
        }

        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(new JsonResponseParser<RefundStatus>() {
                @Override
                public RefundStatus onSimpleParse(String strResponse) throws Exception {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(strResponse);
                    return TimedJson.parseBean(jsonObject.getString("refund"), RefundStatus.class);
                }
            })
            .setResponseCallback(new QuanotoRequestEngine.ResponseCallback<RefundStatus>() {
                @Override
                public void onSuccess2(RefundStatus jsonObject) {
                    if (null != callback) {
                        callback.onSuccess(jsonObject);
                    }
                }

                @Override
                public void onError(int code, String msg, Object extra) {
                    if (null != callback) {
                        callback.onFail(code, msg);
                    }
                }
            });

        // The fields are nested under appRefund, giving {"appRefund":{...}} for both the new and
        // the modify request.
        JSONObject request = new JSONObject();
        request.put("appRefund", reqParam);

        // cached chooses refund/modify, and false chooses the plain refund path. The params object
        // is identical either way, so the flag only changes the endpoint.
        builder.setHost(ApiHosts.getHost())
                .setPath(cached ? "/gw/aftersale/user/refund/modify" : "/gw/aftersale/user/refund")
                .setParams(request);
        engine.sendRequest(builder);
    }

    //取消退货申请
    static public void cancelRefund(String applyId, final Callback2<RefundStatus> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(new JsonResponseParser<RefundStatus>() {
                @Override
                public RefundStatus onSimpleParse(String strResponse) throws Exception {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(strResponse);
                    return TimedJson.parseBean(jsonObject.getString("refund"), RefundStatus.class);
                }
            })
            .setResponseCallback(new QuanotoRequestEngine.ResponseCallback<RefundStatus>() {
                @Override
                public void onSuccess2(RefundStatus refundStatus) {
                    if (null != callback) {
                        callback.onSuccess(refundStatus);
                    }
                }

                @Override
                public void onError(int code, String msg, Object extra) {
                    if (null != callback) {
                        callback.onFail(code, msg);
                    }
                }
            });

        HashMap<String, String> reqParam = new HashMap<>();
        // applyId goes as a flat map with no wrapper key.
        reqParam.put("applyId", applyId);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/cancel")
                .setParams(reqParam);
        engine.sendRequest(builder);
    }

    //设置退运费收款账户
    static public void updateRefundAccount(String applyId, String refundPostageAccount, String refundPostageName, final QuanotoRequestEngine.ResponseCallback<Void> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // Sends applyId plus the account and name strings as a flat map. Nothing is nested or
        // omitted, and null values are put as given.
        Map<String, String> param = new HashMap<>();
        param.put("applyId", applyId);
        param.put("refundPostageAccount", refundPostageAccount);
        param.put("refundPostageName", refundPostageName);
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(ResponseParsers.nullParser())
            .setResponseCallback(callback);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/logistics/account")
                .setParams(param);

        engine.sendRequest(builder);
    }

    //修改支付宝账号信息
    static public void modifyAlipayAccount(String applyId,
                                           String refundPostageAccount,
                                           String refundPostageName,
                                           QuanotoRequestEngine.ResponseCallback<String> callback) {
        QuanotoRequestEngine httpEngine = new QuanotoRequestEngine();

        // Sends the same three keys as updateRefundAccount but to a different logistics path, with
        // a String callback instead of Void.
        HashMap<String, String> param = new HashMap<>();
        param.put("applyId", applyId);
        param.put("refundPostageAccount", refundPostageAccount);
        param.put("refundPostageName", refundPostageName);
        RequestBuilder builder = new RequestBuilder();
        // Here host, path and params are set first, followed by the parser from
        // ResponseParsers.parserOrNewInstance(String.class) and the callback.
        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/logistics/modifyAlipayAccount")
                .setParams(param)
                .setResponseParser(ResponseParsers.parserOrNewInstance(String.class))
                .setResponseCallback(callback);

        httpEngine.sendRequest(builder);
    }

    //添加/修改快递信息
    static public void updateRefundLogistics(boolean isModify, String applyId, long id, String no, String refundPostageName, float refundPostageAmount, String refundPostageAccount, final Callback2<RefundStatus> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(new JsonResponseParser<RefundStatus>() {
                @Override
                public RefundStatus onSimpleParse(String strResponse) throws Exception {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(strResponse);
                    return TimedJson.parseBean(jsonObject.getString("refund"), RefundStatus.class);
                }
            })
            .setResponseCallback(new QuanotoRequestEngine.ResponseCallback<RefundStatus>() {
                @Override
                public void onSuccess2(RefundStatus refundStatus) {
                    if (null != callback) {
                        callback.onSuccess(refundStatus);
                    }
                }

                @Override
                public void onError(int code, String msg, Object extra) {
                    if (null != callback) {
                        callback.onFail(code, msg);
                    }
                }
            });

        // The three postage fields travel together and are sent only when refundPostageAccount is
        // non-empty. So refundPostageAmount 8.5 with an empty account sends only applyId, id and
        // no, and the amount is dropped.
        JSONObject reqParam = new JSONObject();
        try {
            reqParam.put("applyId", applyId);
            reqParam.put("id", id);
            reqParam.put("no", no);
            if (StringHelper.isNotEmpty(refundPostageAccount)) {
                reqParam.put("refundPostageAccount", refundPostageAccount);
                reqParam.put("refundPostageAmount", refundPostageAmount);
                reqParam.put("refundPostageName", refundPostageName);

            }
        } catch (Exception e) {
            // A failure while filling the object is only printed. The request below still goes out
            // with whatever fields were put before the failure.
            e.printStackTrace();
        }
        JSONObject request = new JSONObject();
        // The fields are nested under refundLogistics. isModify then chooses logistics/modify, and
        // false chooses logistics/add.
        request.put("refundLogistics", reqParam);

        builder.setHost(ApiHosts.getHost())
                .setPath(isModify ? "/gw/aftersale/user/refund/logistics/modify" : "/gw/aftersale/user/refund/logistics/add")
                .setParams(request);

        engine.sendRequest(builder);
    }


    //查询预计取件时间
    static public void getExpectPickUpTime(String applyId, long previewLogistics, String province, String city, String district, QuanotoRequestEngine.ResponseCallback<ExpectTimeRangeModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder();

        HashMap<String, String> param = new HashMap<>();
        param.put("applyId", applyId);
        // previewLogistics is sent under the key logisKindId as a decimal string, so 7 becomes
        // "7". All five values are then nested under the param key.
        param.put("logisKindId", String.valueOf(previewLogistics));
        param.put("province", province);
        param.put("city", city);
        param.put("district", district);
        JSONObject reqParam = new JSONObject();
        reqParam.put("param", param);
        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/pickup/expecttime")
                .setParams(reqParam)
                .setResponseParser(new JsonResponseParser<ExpectTimeRangeModel>() {
                    @Override
                    public ExpectTimeRangeModel onSimpleParse(String strResponse) throws Exception {
                        // The whole handed string becomes the ExpectTimeRangeModel bean.
                        return TimedJson.parseBean(strResponse, ExpectTimeRangeModel.class);
                    }
                })
                .setResponseCallback(callback);
        engine.sendRequest(builder);
    }


    //申请/修改仲裁
    static public void applyArbitration(String applyId, String arbitrationId, String desc, String contact, String phone, List<String> imageList, final QuanotoRequestEngine.ResponseCallback<Void> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // A non-empty arbitrationId switches three things together. The id is added to the fields,
        // the wrapper key becomes appModifyRefundArbitration and the path becomes
        // arbitration/modify. A null or empty id gives appRefundArbitration and arbitration/apply.
        boolean modify = StringHelper.isNotEmpty(arbitrationId);
        JSONObject reqParam = new JSONObject();
        try {
            reqParam.put("applyId", applyId);
            reqParam.put("desc", desc);
            reqParam.put("contact", contact);
            reqParam.put("phone", phone);
            if (modify) {
                reqParam.put("arbitrationId", arbitrationId);
            }
            // The image list is sent only when it is non-null and non-empty.
            if (imageList != null && imageList.size() > 0) {
                reqParam.put("imageList", imageList);
            }
        } catch (Exception e) {
            // On failure the Void callback gets onError with code 0, the fixed message and a null
            // extra, and nothing is sent.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(0, "数据错误", null);
            }
            return;
        }
        RequestBuilder builder = new RequestBuilder()
            .setResponseCallback(callback);

        JSONObject request = new JSONObject();
        request.put(modify ? "appModifyRefundArbitration" : "appRefundArbitration", reqParam);

        builder.setHost(ApiHosts.getHost())
                .setPath(modify ? "/gw/aftersale/user/refund/arbitration/modify" : "/gw/aftersale/user/refund/arbitration/apply")
                .setParams(request);
        engine.sendRequest(builder);
    }

    //撤销仲裁
    static public void cancelArbitration(String arbitrationId, final QuanotoRequestEngine.ResponseCallback<Void> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        HashMap<String, String> reqParam = new HashMap<>();
        // arbitrationId goes as a flat map. Unlike applyArbitration there is no wrapper key and no
        // check for an empty id.
        reqParam.put("arbitrationId", arbitrationId);
        RequestBuilder builder = new RequestBuilder()
            .setHost(ApiHosts.getHost())
            .setPath("/gw/aftersale/user/refund/arbitration/cancel")
            .setParams(reqParam)
            .setResponseCallback(callback);
        engine.sendRequest(builder);

    }

    //根据运单号查询快递公司
    public static void getRefundCompanyByLogisticNo(String logisticNo, QuanotoRequestEngine.ResponseCallback<RefundCompany> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // objectParser builds the RefundCompany parser. The lookup sends only the logisticNo
        // string.
        QuanotoResponseParser parser = ResponseParsers.objectParser(RefundCompany.class);
        Map<String, String> param = new HashMap<>();
        param.put("logisticNo", logisticNo);
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(parser).setResponseCallback(callback);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/logisticNo")
                .setParams(param);

        engine.sendRequest(builder);
    }

    //查询自动审核引导信息
    public static void getAutoAuditGuide(String orderItemId, QuanotoRequestEngine.ResponseCallback<RefundAutoAudit> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder();
        Map<String, String> map = new HashMap<>(2);
        map.put("orderItemId", orderItemId);
        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/pickup/autoAuditGuide")
                .setParams(map)
                .setResponseParser(new JsonResponseParser<RefundAutoAudit>() {
                    @Override
                    public RefundAutoAudit onSimpleParse(String strResponse) throws Exception {
                        // The whole handed string becomes the RefundAutoAudit bean.
                        return TimedJson.parseBean(strResponse, RefundAutoAudit.class);
                    }
                })
                .setResponseCallback(callback);
        engine.sendRequest(builder);
    }

    //查询售后入口开关
    public static void getAfsEntranceSwitch(String orderItemId, QuanotoRequestEngine.ResponseCallback<AfsEntranceSwitch> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder();
        Map<String, Object> param = new HashMap<>();
        // clientType is the fixed int 30, kept as a number in the Object map rather than a string,
        // alongside orderItemId. This path sits under entrance and not under user.
        param.put("clientType", 30);
        param.put("orderItemId", orderItemId);
        builder.setHost(ApiHosts.getHost())
            .setPath("/gw/aftersale/entrance/switch/get")
            .setParams(param)
            .setResponseParser(new JsonResponseParser<AfsEntranceSwitch>() {

                @Override
                public AfsEntranceSwitch onSimpleParse(String strResponse) throws Exception {
                    return TimedJson.parseBean(strResponse, AfsEntranceSwitch.class);
                }
            })
            .setResponseCallback(callback);
        engine.sendRequest(builder);
    }

    //提交 priceMatch 申请
    public static void applyPriceMatch(String orderItemId, QuanotoRequestEngine.ResponseCallback<String> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder();
        HashMap<String, String> param = new HashMap<>();
        param.put("orderItemId", orderItemId);
        builder.setHost(ApiHosts.getHost())
            .setPath("/gw/aftersale/entrance/priceMatch/apply")
            .setParams(param)
            .setResponseParser(ResponseParsers.objectParser(String.class))
            .setResponseCallback(callback);
        engine.sendRequest(builder);
    }

    /**
     * 查询支持上门取件的快递公司
     * aftersaleOrderId	售后单id
     * province	省
     * city	市
     * district	区
     * street	街道
     * provinceCode	省code
     * cityCode	市code
     * districtCode	区code
     * streetCode	街道code（为"0"时传空）
     * address	收货详细地址
     *
     * @param pickUpSingle     取件地址信息
     * @param aftersaleOrderId 售后ID
     * @param callback         回调
     */
    public static void getPickUpSupportCompanies(RefundPickUpSingle pickUpSingle, String aftersaleOrderId, QuanotoRequestEngine.ResponseCallback<List<LogisticsCompany>> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder();

        HashMap<String, String> param = new HashMap<>();
        param.put("aftersaleOrderId", aftersaleOrderId);
        // pickUpSingle must not be null, because its fields are read directly. The four names and
        // four codes are copied as given, apart from the street and streetCode replacements below.
        param.put("province", pickUpSingle.province);
        param.put("city", pickUpSingle.city);
        param.put("district", pickUpSingle.district);
        // A street equal to the placeholder label 暂不选择 is sent as an empty string.
        // TextUtils.equals returns false for a null street, so a null is put unchanged.
        param.put("street", TextUtils.equals("暂不选择", pickUpSingle.street) ? "" : pickUpSingle.street);
        param.put("provinceCode", pickUpSingle.provinceCode);
        param.put("cityCode", pickUpSingle.cityCode);
        param.put("districtCode", pickUpSingle.districtCode);
        // A streetCode of "0" is sent as an empty string, and any other code, including null,
        // passes through unchanged.
        param.put("streetCode", TextUtils.equals("0", pickUpSingle.streetCode) ? "" : pickUpSingle.streetCode);
        param.put("address", pickUpSingle.address);

        JSONObject reqParam = new JSONObject();
        // The address map is nested under addressComponentsDto.
        reqParam.put("addressComponentsDto", param);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/pickup/support/modify")
                .setParams(reqParam)
                .setResponseParser(new JsonResponseParser<List<LogisticsCompany>>() {
                    @Override
                    public List<LogisticsCompany> onSimpleParse(String strResponse) throws Exception {
                        org.json.JSONObject jo = new org.json.JSONObject(strResponse);
                        // optString gives an empty string when list is missing, so a missing key
                        // does not throw here. parseList then receives that empty string.
                        return TimedJson.parseList(jo.optString("list"), LogisticsCompany.class);
                    }
                })
                .setResponseCallback(callback);
        engine.sendRequest(builder);
    }


    /**
     * @param applyId       退货单号
     * @param pickUpSingle  收货信息
     * @param expectTimeTip 预计取件时间
     * @param hourRange     时间
     * @param callback      回调
     */
    public static void submitPickUp(String applyId, RefundPickUpSingle pickUpSingle, String expectTimeTip, HourRange hourRange, final QuanotoRequestEngine.ResponseCallback<String> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, String> params = new HashMap<>();
        JsonResponseParser parser = new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String strResponse) throws Exception {
                return strResponse;
            }
        };

        params.put("applyId", applyId);
        params.put("address", pickUpSingle.address);
        params.put("contact", pickUpSingle.contact);
        params.put("contactPhone", pickUpSingle.contactPhone);
        // The chosen company id is read from logisticsCompanyList at selectCompanyPos. The list
        // must be non-null and the index in range, or List.get throws before the request is built.
        // The id is sent as a decimal string.
        params.put("logisticsCompanyId", String.valueOf(pickUpSingle.logisticsCompanyList.get(pickUpSingle.selectCompanyPos).getId()));
        params.put("provinceCode", pickUpSingle.provinceCode);
        params.put("cityCode", pickUpSingle.cityCode);
        params.put("districtCode", pickUpSingle.districtCode);
        params.put("expectTime", expectTimeTip);
        // The two range bounds of hourRange go through String.valueOf, so whatever their type,
        // they are sent as text.
        params.put("expectBeginDate", String.valueOf(hourRange.startDate));
        params.put("expectEndDate", String.valueOf(hourRange.endDate));
        params.put("logisticsAmount", pickUpSingle.logisticsAmount);

        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(parser).setResponseCallback(callback);

        // The twelve fields are nested under appRefundPickUp.
        JSONObject request = new JSONObject();
        request.put("appRefundPickUp", params);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/pickup/submit")
                .setParams(request);
        engine.sendRequest(builder);
    }

    /**
     * 客户端提交上门取件请求（合并单）
     *
     * @param applyId        退货单号
     * @param pickUpUnion    退货合并单
     * @param callback       回调
     */
    public static void submitPickUpUnion(String applyId, RefundPickUpUnion pickUpUnion, final QuanotoRequestEngine.ResponseCallback<String> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, String> params = new HashMap<>();
        JsonResponseParser parser = new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String strResponse) throws Exception {
                return strResponse;
            }
        };

        params.put("applyId", applyId);
        // Only applyId, the task id and the amount are sent, under appRefundPickUpUnion. Unlike
        // submitPickUp, no address, contact or time fields are included.
        params.put("taskId", String.valueOf(pickUpUnion.taskId));
        params.put("logisticsAmount", pickUpUnion.logisticsAmount);

        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(parser).setResponseCallback(callback);

        JSONObject request = new JSONObject();
        request.put("appRefundPickUpUnion", params);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/pickup/union")
                .setParams(request);
        engine.sendRequest(builder);
    }

    //提交合并退货申请，金额无法解析时按0提交
    public static void submitRefundUnion(List<String> orderItemIdList, final String amount, String reason, int reasonId, int deliveryStatus,
                                          int type, String description, List<String> images, ArrayList<RefundDescLabel> descLabels,
        final SafeCallback<JSONObject> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, Object> param = new HashMap<>();
        // amountF starts at 0 and keeps that value when parsing fails, so "abc", an empty string
        // or null all submit amount 0, while "12.5" submits 12.5 as a float. A null amount throws
        // NullPointerException, which the empty catch also absorbs.
        float amountF = 0;
        try {
            amountF = Float.parseFloat(amount);
        } catch (Exception e) {
        }
        param.put("orderItemIdList", orderItemIdList);
        param.put("amount", amountF);
        param.put("reason", reason);
        // description and images are put even when null or empty, unlike applyRefund, which omits
        // them.
        param.put("description", description);
        param.put("images", images);
        param.put("reasonId", reasonId);
        param.put("deliveryStatus", deliveryStatus);
        param.put("type", type);
        if (!ListUtils.isEmptyCollection(descLabels)) {
            // Only the label ids are collected, in list order, as Integers. A null or empty label
            // list leaves descriptionLabelIds out.
            ArrayList<Integer> descLabelIds = new ArrayList<>();
            for (RefundDescLabel label : descLabels) {
                descLabelIds.add(label.getId());
            }
            param.put("descriptionLabelIds", descLabelIds);
        }
        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(new JsonResponseParser<JSONObject>() {
                @Override
                public JSONObject onSimpleParse(String strResponse) throws Exception {
                    // Empty text returns null early. Text that TimedJson cannot parse also returns
                    // null, because the catch swallows the exception, so a bad response does not
                    // raise from onSimpleParse here.
                    if (TextUtils.isEmpty(strResponse)) {
                        return null;
                    }

                    try {
                        return TimedJson.parseJsonObject(strResponse);
                    } catch (Exception e) {
                        return null;
                    }
                }
            })
            .setResponseCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
                @Override
                public void onSuccess2(JSONObject jsonObject) {
                    if (null != callback) {
                        callback.onSuccess(jsonObject);
                    }

                }

                @Override
                public void onError(int code, String msg, Object extra) {
                    if (null != callback) {
                        callback.onFail(code, msg);
                    }

                }
            });

        JSONObject reqParam = new JSONObject();
        // The map is nested under appRefundUnionParam.
        reqParam.put("appRefundUnionParam", param);

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/union")
                .setParams(reqParam);

        engine.sendRequest(builder);
    }

    /**
     * 查询可合并退货的订单商品列表
     *
     * @param orderId      订单Id
     * @param orderItemIds 订单Item的Id
     * @param callback     回调
     */
    public static void getRefundOrderItems(String orderId, String orderItemIds, final SafeCallback<List<RefundOrderItem>> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        // The orderItemIds string is sent as one value under the singular key orderItemId, with no
        // splitting.
        param.put("orderItemId", orderItemIds);

        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(new JsonResponseParser<List<RefundOrderItem>>() {

                @Override
                public List<RefundOrderItem> onSimpleParse(String strResponse) throws Exception {
                    if (TextUtils.isEmpty(strResponse)) {
                        return null;
                    }

                    // Exceptions from parseJsonObject or parseList are not caught here, unlike
                    // getRefundMoney and submitRefundUnion, so they leave onSimpleParse. Only
                    // empty text returns null.
                    JSONObject jsonObject = TimedJson.parseJsonObject(strResponse);
                    String key = jsonObject.getString("orderItemList");
                    return TimedJson.parseList(key, RefundOrderItem.class);
                }
            })
            .setResponseCallback(new QuanotoRequestEngine.ResponseCallback<List<RefundOrderItem>>() {
                @Override
                public void onSuccess2(List<RefundOrderItem> orderItems) {
                    if (callback != null) {
                        callback.onSuccess(orderItems);
                    }
                }

                @Override
                public void onError(int code, String msg, Object extra) {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }
            });

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/union/item")
                .setParams(param);

        engine.sendRequest(builder);
    }

    //查询合并退货的退款金额，解析失败时回调null
    public static void getRefundMoney(String orderItemIds, final SafeCallback<Float> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();

        Map<String, String> param = new HashMap<>();
        // orderItemIds is sent as one string under the plural key orderItemIds.
        // getRefundOrderItems uses the singular key orderItemId for a similar value.
        param.put("orderItemIds", orderItemIds);

        RequestBuilder builder = new RequestBuilder()
            .setResponseParser(new JsonResponseParser<Float>() {

                @Override
                public Float onSimpleParse(String strResponse) throws Exception {
                    if (TextUtils.isEmpty(strResponse)) {
                        return null;
                    }

                    try {
                        // The refundMoney value is read with fastjson getFloat. Any exception,
                        // such as from non-JSON text, becomes null, and empty text has already
                        // returned null above.
                        JSONObject jsonObject = TimedJson.parseJsonObject(strResponse);
                        return jsonObject.getFloat("refundMoney");
                    } catch (Exception e) {
                        return null;
                    }
                }
            })
            .setResponseCallback(new QuanotoRequestEngine.ResponseCallback<Float>() {
                @Override
                public void onSuccess2(Float aFloat) {
                    if (callback != null) {
                        callback.onSuccess(aFloat);
                    }
                }

                @Override
                public void onError(int code, String msg, Object extra) {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }
            });

        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/union/get")
                .setParams(param);

        engine.sendRequest(builder);
    }

    /**
     * 查询退货订单列表
     *
     * @param pageNo   分页参数
     * @param search   搜索关键字，为空时不传
     * @param callback 回调
     */
    public static void getRefundOrders(int pageNo, String search, QuanotoRequestEngine.ResponseCallback<RefundOrders> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder();
        // objectParser builds the RefundOrders parser, and the callback is passed straight through
        // with no adapter.
        builder.setResponseParser(ResponseParsers.objectParser(RefundOrders.class)).setResponseCallback(callback);


        Map<String, String> param = new HashMap<>();
        param.put("pageNo", String.valueOf(pageNo));
        // search is left out when null or empty, and the map is nested under request. So pageNo 1
        // with search "" gives {"request":{"pageNo":"1"}}.
        if (StringHelper.isNotEmpty(search)) {
            param.put("search", search);
        }
        JSONObject reqParam = new JSONObject();
        reqParam.put("request", param);
        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/order")
                .setParams(reqParam);

        engine.sendRequest(builder);
    }

    //校验订单商品能否申请退货
    public static void checkRefund(String orderItemId, final Callback2 callback) {
        QuanotoRequestEngine httpEngine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder();
        // The engine callback is typed for org.json.JSONObject and forwards the value unchanged to
        // the raw Callback2. The parser comes from ResponseParsers.nullParser().
        builder.setResponseParser(ResponseParsers.nullParser()).setResponseCallback(new QuanotoRequestEngine.ResponseCallback<org.json.JSONObject>() {
            @Override
            public void onError(int code, String msg, Object extra) {
                callback.onFail(code, msg);
            }

            @Override
            public void onSuccess2(org.json.JSONObject jsonObject) {
                callback.onSuccess(jsonObject);
            }
        });
        Map<String, Object> param = new HashMap<>();
        // Only orderItemId is sent, as a flat map, to the refund/check path.
        param.put("orderItemId", orderItemId);
        builder.setHost(ApiHosts.getHost())
                .setPath("/gw/aftersale/user/refund/check")
                .setParams(param);
        httpEngine.sendRequest(builder);
    }

}
