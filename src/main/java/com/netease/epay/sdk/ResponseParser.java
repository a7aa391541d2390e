/*
 * Default handler for network responses: parse passes successful results to the request's
 * INetCallback and sends everything else to parseFailure. parseFailure first reports the error
 * through sendSoldier, then picks a route by retcode in a fixed order: a flow-ending code, the
 * callback's own handling, risk control with a retry, a password dialog that can open password
 * reset, and finally suggestion handling, generic alerts or the callback's unhandled-fail hook.
 * getTwoBtnFragment and showAlert are public instance methods, so a subclass can replace the
 * dialogs.
 */
package com.netease.epay.sdk;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.EpayNetRequest;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.HttpException;
import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.IParseCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.simpleimpl.TwoBtnFragCallback;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.ExpiredSoldierOver;
import com.netease.epay.sdk.datac.SoldierOver;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Basic failure resolving process for all failure cases by default
 */


public class ResponseParser implements IParseCallback {
    /**
     * A null response becomes a SERVER_ERROR response and is handled as a failure. On success, a
     * non-empty extraH5Data is stored in BaseData before the callback runs, where ExitUtil later
     * puts it into the event bundle. Any Exception from parsing or from the callback is caught and
     * printed here.
     */
    @Override
    public <T> void parse(FragmentActivity activity, NewBaseResponse<T> response,
                          Request okRequest, JSONObject params, INetCallback<T> callback) {
        try {
            if (response == null) {
                parseFailure(activity, new NewBaseResponse<T>(ErrorCode.CUSTOM_CODE.SERVER_ERROR), okRequest,
                        params, callback, null);
            } else {
                if (response.isSuccess()) {
                    if (!TextUtils.isEmpty(response.extraH5Data))
                        BaseData.extraH5Data = response.extraH5Data;

                    callback.success(activity, response.result);

                } else {
                    parseFailure(activity, response, okRequest, params, callback, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void parseFailure(final FragmentActivity activity, final NewBaseResponse response, final Request okRequest,
                             final JSONObject params, final INetCallback callback, Exception exception) {

        // The exception message is appended only to the text sent to sendSoldier; dialogs and
        // callbacks still see response.retdesc.
        String retdesc = response.retdesc;
        if (exception != null)
            retdesc += " " + exception.getMessage();
        // The request tag is cast to EpayNetRequest; its reqParams supply the ids used for
        // reporting and, for 050003, for a new CustomerDataBus.
        final EpayNetRequest netRequest = (EpayNetRequest) okRequest.tag();
        String platformId = null, sessionId = null, appPlatformId = null, orderId = null;
        if (netRequest != null && netRequest.reqParams != null) {
            platformId = netRequest.reqParams.optString("platformId");
            sessionId = netRequest.reqParams.optString("sessionId");
            appPlatformId = netRequest.reqParams.optString("appPlatformId");
            orderId = netRequest.reqParams.optString("orderId");

            sendSoldier(netRequest.url, response.retcode, retdesc, platformId, sessionId, exception);

        } else {
            sendSoldier("unknown_url", response.retcode, retdesc, "platformId", "sessionId", exception);
        }

        // 060070 ends the whole business through ExitUtil, unless the current business type is -2,
        // before the callback gets any chance to handle it.
        if ("060070".equals(response.retcode) && CoreData.biz.type() != -2) {
            ExitUtil.failCallback(response.retcode, response.retdesc);
            return;
        }


        //优先判断子类逻辑
        if (callback.parseFailureBySelf(response)) {
            return;
        }

        // Everything below needs an activity for routing or dialogs; without one the callback gets
        // onUnhandledFail with a null activity. Handling by parseFailureBySelf runs before this
        // check.
        if (activity == null) {
            callback.onUnhandledFail(null, response);
            return;
        }
        if ("050003".equals(response.retcode)) {
            CustomerDataBus customerBus = null;
            CustomerDataBus topBus = ControllerRouter.getTopBus();
            // A new CustomerDataBus is built only when the request carries a session id that
            // differs from the top bus's, or there is no top bus; otherwise null is passed to
            // getRiskJson.
            if (sessionId != null && (topBus == null || !sessionId.equals(topBus.sessionId))) {
                customerBus = new CustomerDataBus();
                customerBus.sessionId = sessionId;
                customerBus.appPlatformId = appPlatformId;
                customerBus.orderPlatformId = platformId;
                customerBus.orderId = orderId;
            }

            ControllerRouter.route("risk", activity, ControllerJsonBuilder.getRiskJson(params, response, customerBus),
                    new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                            // After risk control passes, the same params are sent again to the
                            // original URL, taken from the EpayNetRequest when present and from
                            // the OkHttp request otherwise. A failed check reports onRiskBlock
                            // with the controller's code and message.
                            if (result.isSuccess) {//风控成功，继续请求
                                HttpClient.startRequest(netRequest != null ? netRequest.url : okRequest.url().toString(),
                                        params, false, activity, callback);
                            } else {//风控失败
                                callback.onRiskBlock(activity, new NewBaseResponse<>(result.code, result.msg));
                            }
                        }
                    });

        } else if ("060006".equals(response.retcode) || "060007".equals(response.retcode)) {//密码类弹窗
            SdkFragment twoBtnFragment = getTwoBtnFragment(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public void rightClick() {
                    JSONObject resetPwdJson = ControllerJsonBuilder.getResetPwdJson(false, 1);
                    // onLaterDeal is called whatever the reset controller returns, so the caller
                    // decides what follows the reset attempt.
                    ControllerRouter.route("resetPwd", activity, resetPwdJson, new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                            callback.onLaterDeal(activity, response);
                        }
                    });
                }

                @Override
                public void leftClick() {
                    if ("060006".equals(response.retcode)) {
                        callback.onUIChanged(activity, response);//进入回调让用户自己处理
                    } else if ("060007".equals(response.retcode)) {
                        // For 060007 the activity is finished and the error is handed to the top
                        // controller as a BaseEvent; if there is no controller or deal throws, the
                        // whole business fails through ExitUtil.
                        BaseController currentController = ControllerRouter.getTopCtrl();
                        if (currentController != null) {
                            LogicUtil.finishActivity(activity);
                            try {
                                currentController.deal(new BaseEvent(response.retcode, response.retdesc, activity));
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ExitUtil.failCallback(response.retcode, response.retdesc);
                    }
                }

                @Override
                public String getMsg() {
                    return response.retdesc;
                }

                @Override
                public String getLeft() {
                    // The left label depends on the code, matching the two different left-click
                    // behaviours above.
                    return "060007".equals(response.retcode) ? "确定" : "重新输入";
                }

                @Override
                public String getRight() {
                    return "找回支付密码";
                }
            });
            LogicUtil.showFragmentInActivity(twoBtnFragment, activity);
        } else {
            // A missing EpayNetRequest counts as a non-home request.
            boolean isHome = netRequest != null && netRequest.isHome;
            // A true result means the callback handled the error itself and no alert is shown.
            if (callback.onSuggestionError(activity, okRequest.url().toString(), response, isHome)) {
                return;
            }
            //通用错误弹窗
            if (ErrorCode.alertErrorList.contains(response.retcode)) {
                // Codes in alertErrorList get the generic alert whether or not the request is
                // home, and the result of showAlert is ignored.
                showAlert(response, activity);
            } else if (isHome) {
                // For home requests, if the alert fragment cannot be shown, the error is passed
                // straight to Constants.EXIT_CALLBACK so it is still reported.
                if (!showAlert(response, activity)) {
                    Constants.EXIT_CALLBACK.callback(response.retcode, response.retdesc);
                }
            } else
                callback.onUnhandledFail(activity, response);
        }
    }

    /**
     * Only the path of the URL is reported; if parsing throws, the exception is printed and the
     * full string is kept. Order id, timestamp and account id are added when a top bus exists.
     * HttpException failures go through uploadWithIp, all others through upload.
     */
    public void sendSoldier(String url, String retCode, String retDesc, String platformId, String sessionId, Exception exception) {
        try {
            if (url != null && url.length() > 0) {
                Uri uri = Uri.parse(url);
                url = uri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CustomerDataBus topBus = ControllerRouter.getTopBus();
        SoldierOver soldierOver = new ExpiredSoldierOver().baseParams(CoreData.biz.getDataPointDesp(), url, retCode, retDesc);
        soldierOver.sessionId(sessionId).platformId(platformId);
        if (topBus != null) {
            soldierOver.orderId(topBus.orderId).timeStamp(topBus.timeStamp).userName(BaseData.accountId);
        }
        if (exception instanceof HttpException)
            soldierOver.uploadWithIp();
        else
            soldierOver.upload();
    }

    /**
     * Public so a subclass can supply its own two-button dialog for the password codes.
     */
    public SdkFragment getTwoBtnFragment(TwoBtnFragCallback callback) {
        return TwoButtonMessageFragment.getInstance(callback);
    }

    /**
     * Returns whether the fragment was shown; the home branch of parseFailure falls back to
     * Constants.EXIT_CALLBACK on false.
     */
    public boolean showAlert(NewBaseResponse response, FragmentActivity activity) {
        return LogicUtil.showFragmentInActivity(
                OnlyMessageFragment.getInstance(response.retcode, response.retdesc, Constants.EXIT_CALLBACK), activity);
    }
}
