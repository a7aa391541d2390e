/*
 * Runs one of three certificate flows, chosen by businessType in the params: it opens the
 * management screen, signs payment data with the installed certificate, or reports whether a
 * certificate exists. Every non-UI outcome ends in deal, which clears the static
 * CertStatusChecker.current and CoreFactorStore.coreFactor before returning the result. The
 * signing flow checks the certificate status first, then asks the server for a first signature
 * tied to the certificate's serial number, and then has HKEApi countersign it. The query flow uses
 * a stored status when there is one and makes a network request only when there isn't.
 */
package com.netease.epay.sdk.rsa;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.util.List;

import cn.com.lorvatix.sdk.hke.Callback;
import cn.com.lorvatix.sdk.hke.HKEApi;
import cn.com.lorvatix.sdk.hke.HKEException;
import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;
import cn.com.lorvatix.sdk.hke.data.CFCACertificate;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.rsa.model.GetCoreFactorResp;
import com.netease.epay.sdk.rsa.model.GetPOneSignResp;
import com.netease.epay.sdk.rsa.ui.ManageRSAActivity;

import org.json.JSONObject;

public class ManageRSAController extends BaseController {

    /**
     * Any value other than 0, 1 or 2 makes start do nothing, because its switch has no default
     * branch.
     */
    private int businessType = 0;    //0.进入管理页面   1.对支付数据签名   2.查询是否已有证书
    // 若businessType为1，signData为需要签名的数据
    private String signData;
    private CertStatusChecker certManager;

    @Keep
    public ManageRSAController(JSONObject params, ControllerCallback callback) {
        super(params, callback);
        if (params != null) {
            // optInt falls back to 0, so params without businessType open the management screen.
            // signData is read only for type 1, so other types leave it null.
            businessType = params.optInt("businessType", 0);
            if (businessType == 1) {
                signData = params.optString("pay_rca_sign_data");
            }
        }
    }

    @Keep
    @Override
    public void start(final Context context) {

        switch (businessType) {
            case 0:
                Intent intent = new Intent(context, ManageRSAActivity.class);
                context.startActivity(intent);
                break;
            case 1:
                if (!TextUtils.isEmpty(signData)) {
                    // The cast means type 1 must be started with a FragmentActivity context; any
                    // other context throws ClassCastException here.
                    certManager = new CertStatusChecker((FragmentActivity) context);
                    certManager.check(new CertStatusChecker.StatusListener() {
                        @Override
                        public void onStatus(CertStatusChecker.CertStatus status, AuthenticateInfo authenticateInfo) {
                            // Only ACTIVE leads to signing. NOTINSTALLED and EXPIRED end with
                            // -101, and any other status falls to the empty default branch, so
                            // this listener delivers no result for it.
                            switch (status) {
                                case ACTIVE:
                                    signWithCertificate(authenticateInfo, context);
                                    break;
                                case NOTINSTALLED:
                                case EXPIRED:
                                    BaseEvent event = new BaseEvent("-101", "SDK内部出现错误退出");
                                    deal(event);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onError(int errCode, Object data) {
                            BaseEvent event = new BaseEvent("-101", "SDK内部出现错误退出");
                            deal(event);
                        }
                    });

                } else {
                    BaseEvent event = new BaseEvent("-101", "SDK内部出现错误退出");
                    deal(event);
                }
                break;
            case 2:
                // A stored 0 means there is no answer yet and triggers the request. A stored 1
                // reports true, and any other non-zero value reports false; for example, a stored
                // 2 gives notifyCaStatus(false) with no network call.
                int validStatus = CaStatusStore.getStatus(context);
                if (validStatus != 0) {
                    notifyCaStatus(validStatus == 1);
                } else if (context instanceof FragmentActivity) {
                    new CoreFactorRequest((FragmentActivity)context).request(new NetCallback<GetCoreFactorResp>() {
                        @Override
                        public void success(FragmentActivity activity, GetCoreFactorResp resp) {
                            handleCoreFactor(activity, resp);
                        }

                        public void handleCoreFactor(FragmentActivity activity, GetCoreFactorResp resp) {
                            boolean hasCa = CaStatusStore.hasCertificate(context);
                            // The answer is stored only when the request left a non-empty core
                            // factor; otherwise it is still reported, but the next query asks
                            // again. It saves 1 for true and 2 for false, which matches how the
                            // stored value is read above.
                            if (!TextUtils.isEmpty(CoreFactorStore.coreFactor)) {
                                CaStatusStore.saveStatus(context, hasCa ? 1 : 2);
                            }
                            notifyCaStatus(hasCa);
                        }

                        @Override
                        public boolean parseFailureBySelf(NewBaseResponse resp) {
                            BaseEvent baseEvent = new BaseEvent(resp.retcode, resp.retdesc);
                            deal(baseEvent);
                            return true;
                        }
                    }, AppUtils.isEpayApp(context) ? false : true);
                } else {
                    BaseEvent baseEvent = new BaseEvent("-101", "SDK内部出现错误退出");
                    deal(baseEvent);
                }
                break;
        }


    }

    private void notifyCaStatus(boolean hasCa) {
        // On success the result code is "000000" and the payload is {"rsa_has_ca": hasCa}.
        JSONObject dataJson = new JSONObject();
        LogicUtil.jsonPut(dataJson, "rsa_has_ca", hasCa);
        BaseEvent event = new BaseEvent("000000", null);
        event.obj = dataJson;
        deal(event);
    }

    private void signWithCertificate(AuthenticateInfo authenticateInfo, Context context) {

        JSONObject paramsJson = new JsonBuilder().build();
        List<CFCACertificate> certificateList = authenticateInfo.getCertificates();
        // get(0) needs at least one certificate in the list. The first certificate's serial number
        // is the one sent to the server as certSN.
        CFCACertificate certificate = certificateList.get(0);
        LogicUtil.jsonPut(paramsJson, "certSN", certificate.getSerialNumber());
        if(!TextUtils.isEmpty(signData)){
            LogicUtil.jsonPut(paramsJson, "businessText", signData);
        }
        // The request carries certSN and, when signData is set, businessText. The response is
        // expected to hold p1Source and p1Sign for the countersignature step.
        HttpClient.startRequest("get_pay_p1_sign.htm", paramsJson, false, (FragmentActivity) context, new NetCallback<GetPOneSignResp>() {
            @Override
            public void success(FragmentActivity context, GetPOneSignResp resp) {
                handlePOneSign(context, resp);
            }

            public void handlePOneSign(FragmentActivity context, GetPOneSignResp resp) {
                // Both fields must be non-empty before HKEApi is called. When either is missing,
                // this branch goes straight to exitByCallBack with -101 and no message or payload,
                // instead of going through deal.
                if (!TextUtils.isEmpty(resp.p1Sign) && !TextUtils.isEmpty(resp.p1Source)) {
                    HKEApi.getInstance().signMessageWithBusinessMessage(resp.p1Source, resp.p1Sign, new Callback<String>() {
                        @Override
                        public void onResult(String doubleSign) {
                            handleSignResult(doubleSign);
                        }

                        @Override
                        public void onError(HKEException exception) {
                            BaseEvent event = new BaseEvent("-101", "SDK内部出现错误退出");
                            deal(event);
                        }

                        public void handleSignResult(String doubleSign) {
                            JSONObject dataJson = new JSONObject();
                            // The countersigned string is returned under the same key,
                            // "pay_rca_sign_data", that carried the data to be signed in the
                            // params.
                            LogicUtil.jsonPut(dataJson, "pay_rca_sign_data", doubleSign);
                            BaseEvent event = new BaseEvent("000000", null);
                            event.obj = dataJson;
                            deal(event);
                        }
                    });
                } else {
                    ControllerResult cr = new ControllerResult("-101", null, null, null);
                    exitByCallBack(cr);
                }
            }

            @Override
            public void onUnhandledFail(FragmentActivity context, NewBaseResponse resp) {
                BaseEvent event = new BaseEvent(resp.retcode, resp.retdesc);
                deal(event);
            }
        });
    }

    @Override
    public void deal(BaseEvent event) {
        // Both static fields are reset on every outcome that passes through here, success or
        // failure, before the result leaves the controller.
        CertStatusChecker.current = null;
        CoreFactorStore.coreFactor = null;
        // With no callback, the SDK exits with the event. With a callback, a JSONObject in
        // event.obj becomes the result data, and anything else gives null data.
        if (callback == null) {
            exitSDK(event);
        } else {
            if (event.obj != null && event.obj instanceof JSONObject) {
                ControllerResult cr = new ControllerResult(event.code, event.msg, (JSONObject) event.obj, event.activity);
                exitByCallBack(cr);
            } else {
                ControllerResult cr = new ControllerResult(event.code, event.msg, null, event.activity);
                exitByCallBack(cr);
            }
        }
    }
}
