/*
 * Requests a second-party trust token over RPC and hands the outcome back in a Bundle through a
 * callback. start builds the request from the caller's appId and the app's product id. It gets a
 * CreateSecondPartyTokenFacade proxy flagged for open auth and maps the reply onto a resultCode
 * plus, on success, the token. The other two entry points throw UnsupportedOperationException.
 */
package com.alipay.user.mobile.external.InSideService;

import android.os.Bundle;

import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.ali.user.mobile.info.AppInfo;
import com.alipay.user.mobile.rpc.facade.CreateSecondPartyTokenFacade;
import com.alipay.user.mobile.rpc.vo.trusttoken.CreateSecondPartyTokenRequestPB;
import com.alipay.user.mobile.rpc.vo.trusttoken.CreateSecondPartyTokenResultPB;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * 创建Token的信任使用token对外服务
 */
public class AlipayTrustTokenService implements IInsideService<Bundle, Bundle> {

    static {
        ReportUtil.addClassCallTime(-766957872);
        ReportUtil.addClassCallTime(-816137386);
    }

    @Override
    public Bundle startForResult(Bundle args) throws Exception {
        throw new UnsupportedOperationException();
    }


    @Override
    public void start(Bundle args) throws Exception {
        throw new UnsupportedOperationException();
    }


    @Override
    public void start(IInsideServiceCallback<Bundle> callback, Bundle args) {
        // Every path below, including a thrown exception, leaves a resultCode in this Bundle, so
        // the callback at the end receives either RESULT_SUCCESS or RESULT_FAILED.
        Bundle result = new Bundle();
        try {

            CreateSecondPartyTokenRequestPB request = buildRequestParams(args);
            RpcService rpcService = CommonServiceFactory.getInstance().getRpcService();
            // Both flags are attached as extra parameters when the RPC proxy is created.
            HashMap<String,String> extParams = new HashMap<String,String>();
            extParams.put("OpenAuthLogin","YES");
            extParams.put("needOpenAuth","YES");
            CreateSecondPartyTokenFacade facade = rpcService.getRpcProxy(CreateSecondPartyTokenFacade.class, extParams);
            CreateSecondPartyTokenResultPB response = facade.createSecondPartyToken(request);
            if(response!=null){
                // Only code 1000 counts as success: a reply with code 1000 and token "abc" yields
                // alipayTrustToken="abc" with RESULT_SUCCESS, while any other code, or a null
                // reply, yields RESULT_FAILED and no token key.
                if(response.code == 1000){
                    result.putString("alipayTrustToken", response.token);
                    result.putString("resultCode","RESULT_SUCCESS");
                }else{
                    result.putString("resultCode","RESULT_FAILED");
                }
            }else{
                result.putString("resultCode","RESULT_FAILED");
            }
        }catch (RpcException e){
            LoggerFactory.getLogger().error("AlipayTrustTokenService", "create trust token rpc error",e);
            result.putString("resultCode","RESULT_FAILED");
        }catch (Throwable e){
            LoggerFactory.getLogger().error("AlipayTrustTokenService", "create trust token rpc error",e);
            result.putString("resultCode","RESULT_FAILED");
        }
        callback.onComplted(result);
    }

    /**
     * Fills appId from the caller's Bundle and productId from AppInfo; the site value is read only
     * for the log line and falls back to "unknown" when no Bundle is given.
     */
    private CreateSecondPartyTokenRequestPB buildRequestParams(Bundle args) {
        String appSite = "unknown";
        if(args != null){
            appSite = args.getString("site");
        }
        LoggerFactory.getLogger().info("AlipayTrustTokenService","site = "+appSite);
        CreateSecondPartyTokenRequestPB requestPB = new CreateSecondPartyTokenRequestPB();
        requestPB.appId = args.getString("appId");
        requestPB.productId = AppInfo.getInstance().getProductId();
        return requestPB;
    }


}
