/*
 * Static entry points for the barcode payment RPCs: acknowledging and querying pay results for the
 * normal and Tao flows, and revoking inside authorization. Every call goes through
 * BarcodeFacadeFactory.getPayRpcFacade(). Both query builders attach the CHANNEL_INDEX that
 * CodeConfigManager holds for the dynamic id, unless the barcodeChannelDegrade config is "true".
 * The ack and unauth calls swallow failures after logging them, while the two query calls log and
 * rethrow.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseRequest;
import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseResult;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.log.api.ex.ExceptionEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BarcodePayRequest {

    static {
        ReportUtil.addClassCallTime(1800358131);
    }

    /**
     * 向服务器传送结果数据接收成功
     */
    public static void ackPayResult(String dynamicId) {
        // Errors go to the exception and trace loggers and are not rethrown, so the caller never
        // sees a failed ack. The behavior event is recorded only when the RPC returns.
        try {
            BarcodeFacadeFactory.getPayRpcFacade().payResultAck(dynamicId);
            LoggerFactory.getBehaviorLogger().recordBehavior("BARCODE", BehaviorType.EVENT, "RESULT_ACK");
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "BARCODE", "RESULT_ACK", e);
            LoggerFactory.getTraceLogger().error("sendResultAck", e);
        }
    }



    /**
     * Returns null when the facade returns no wrapper, and otherwise the JSON from
     * QueryBuyerResWrapper.analysisQueryResult. Any failure, including a JSONException from that
     * parsing, is logged and rethrown.
     */
    public static JSONObject queryPayResult2(String dynamicId)throws Throwable{
        JSONObject result = null;

        try {
            QueryBuyerReq req = new QueryBuyerReq();
            req.dynamicId = dynamicId;
            req.userId = RunningConfig.getUserId();
            // extInfos is a JSON string here, whereas the Tao request carries its extra info as a
            // map.
            req.extInfos = buildQueryBuyerExtInfo(dynamicId);
            QueryBuyerResWrapper otpInfoRes = BarcodeFacadeFactory.getPayRpcFacade().queryPayResult(req);
            result = otpInfoRes == null ? null : otpInfoRes.analysisQueryResult();
        }catch(Throwable e){
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "BARCODE", "QUERY_PAY_RESULT", e);
            throw e;
        }

        return result;
    }

    /**
     * @Description: 查询动态码支付的支付状态
     * @param tid
     **/
    public static JSONObject queryTaoPayResult2(String tid) throws Throwable {
        JSONObject ret;
        LoggerFactory.getTraceLogger().info("inside", "BarcodePayRequest::queryTaoPayResult > dynamicId:" + tid);
        try {
            TaoQueryBuyerReq req = buildTaoQueryReq(tid);

            TaoQueryBuyerRes res = BarcodeFacadeFactory.getPayRpcFacade().queryTaoPayResult(req);
            // The parsed result is returned as is. Exceptions from the RPC or from parsing are
            // logged under QueryTaoPayResultEx and rethrown.
            ret = res.analysisQueryResult();
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "barcode", "QueryTaoPayResultEx", e);
            throw e;
        }

        return ret;
    }

    public static void taoPayResultAck2(String dynamicId) {
        LoggerFactory.getTraceLogger().info("inside", "BarcodePayRequest::taoPayResultAck > dynamicId:" + dynamicId);
        // The behavior event is recorded before the RPC, so it appears even when the ack fails.
        // The ack reuses the same request object as the Tao query.
        LoggerFactory.getBehaviorLogger().recordBehavior("barcode", BehaviorType.EVENT, "TaoPayResultAck");
        try {
            BarcodeFacadeFactory.getPayRpcFacade().taoPayResultAck(buildTaoQueryReq(dynamicId));
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "barcode", "TaoPayResultAckEx", e);
            LoggerFactory.getTraceLogger().error("sendResultAck", e);
        }
    }

    /**
     * Identifies the buyer by the outside havana id rather than the user id. The request is always
     * tagged with sdkType ALIPAY_INSIDE and the configured SDK host.
     */
    private static TaoQueryBuyerReq buildTaoQueryReq(String dynamicId) {
        TaoQueryBuyerReq req = new TaoQueryBuyerReq();
        req.setHavanaId(OutsideConfig.getHavanaId());
        req.setDynamicId(dynamicId);

        Map<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("sdkType", "ALIPAY_INSIDE");
        extInfo.put("sdkHost", StaticConfig.getSdkHost());


        String channelDegrade = StaticConfig.getConfigValue("barcodeChannelDegrade");
        // Only the exact string "true" turns degrade on; null, empty or any other value keeps the
        // channel index. With degrade off and an empty or missing index, no CHANNEL_INDEX key is
        // added.
        boolean degrade = TextUtils.equals(channelDegrade, "true");

        LoggerFactory.getTraceLogger().debug("inside", "BarcodePayRequest::buildTaoQueryReq > channelDegrade: " + degrade);
        if (!degrade) {
            String channelIndex = CodeConfigManager.getInstance().getChannelIndex(dynamicId);
            if (!TextUtils.isEmpty(channelIndex)) {
                extInfo.put("CHANNEL_INDEX", channelIndex);
            }
        }
        req.setExtInfo(extInfo);

        return req;
    }

    /**
     * Produces a JSON object string. The result is "{}" when degraded, when there is no index, or
     * on any error (which is only logged). Otherwise it is e.g. {"CHANNEL_INDEX":"1"} when
     * CodeConfigManager returns "1" for the id.
     */
    private static String buildQueryBuyerExtInfo(String dynamicId) {
        JSONObject result = new JSONObject();

        try {
            String channelDegrade = StaticConfig.getConfigValue("barcodeChannelDegrade");

            boolean degrade = TextUtils.equals(channelDegrade, "true");
            LoggerFactory.getTraceLogger().debug("inside", "BarcodePayRequest::getQueryBuyerReqExtInfo > degrade: " + degrade);
            if (!degrade) {
                String channelIndex = CodeConfigManager.getInstance().getChannelIndex(dynamicId);
                if (!TextUtils.isEmpty(channelIndex)) {
                    result.put("CHANNEL_INDEX", channelIndex);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("inside", e);
        }

        return result.toString();
    }

    /**
     * Returns null instead of throwing when building or sending the request fails; UnAuthService
     * treats that null as FAILED.
     */
    public static InsideSdkCloseResult unauthRequest(){
        InsideSdkCloseResult ret = null;
        try {
            InsideSdkCloseRequest req = new InsideSdkCloseRequest();
            req.scope = "auth_inside";
            req.tid = RunningConfig.getTid(true);

            ret = BarcodeFacadeFactory.getPayRpcFacade().unauth(req);
        }catch(Throwable e){
            LoggerFactory.getExceptionLogger().addException(ExceptionEnum.EXCEPTION, "barcode", "UnAuthRpcEx", e);
        }

        return ret;
    }
}
