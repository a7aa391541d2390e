/*
 * Supplies the pop-layer library with app services: view creation by type, URL navigation through
 * the router, background task execution, the app version and server time, and two pre-checks that
 * decide whether a pop may show. The server check reads JSON from the request's config item, posts
 * a request, and reports its verdict to the listener from the response callback. The crowd check
 * parses a crowd list from config and reports synchronously before returning. When a check cannot
 * run, it returns false without calling its listener and records "skip" as the reason. After a
 * negative verdict, a falseAction of increaseTime or finishPop may be applied to the request.
 */
package com.quanoto.klpoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.norm.ICrowdCheckRequestListener;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.norm.IUserCheckRequestListener;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.quanoto.klpoplayer.layer.KLEvneLorImg;
import com.quanoto.klpoplayer.layer.KLEvneLorWebView;
import com.quanoto.modules.CheckResponse;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import config.AppConfig;
import app.json.TimedJson;
import app.router.Router;
import router.RouterInitializer;
import account.ServiceRegistry;
import task.TaskExecutor;
import task.TaskRunnable;
import app.util.StringHelper;
import app.util.TimeUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class KLPopFaceAdapter implements IFaceAdapter {
    /**
     * Returns null for an empty type, for a type that neither the registered factory nor the
     * switch knows, and when an exception occurs, which is logged. For example, "wvWebview" with
     * the factory returning null yields a KLEvneLorWebView.
     */
    public static PopLayerBaseView createEvneLorView(Context context, String type) {
        try {
            if (TextUtils.isEmpty(type)) {
                return null;
            } else {
                // a registered view factory gets the first chance to create the view
                PopLayerBaseView view = ServiceRegistry.getService(EvneLorViewFactory.class)
                        .generateEvneLorViewByType(context, type);
                if (view != null) {
                    return view;
                }

                switch (type) {
                    case "webview":
                    case "wvWebview":
                        return new KLEvneLorWebView(context);
                    case "image":
                        return new KLEvneLorImg(context);
                    default:
                        return null;
                }
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("IEvneLorViewAdapter.generateEvneLorViewByType.error.", e);
        }
        return null;
    }

    @Override
    public void navToUrl(Context context, String url) {
        RouterInitializer.createRouter(context).setUrl(url).start();
    }


    @Override
    public void registerNavPreprocessor(Context context, PopLayer evneLor) {
        // Installs the launch interceptor on the global Router; the context and the passed
        // PopLayer are not used.
        Router.registerInterceptor(new EvneLorLaunchInterceptor());
    }

    @Override
    public void registerTrackViewTypes(Context context, PopLayer evneLor) {
        List<String> webViewList = new ArrayList<>();
        webViewList.add("webview");
        // Only "webview" is listed for tracking; views are still created through
        // createEvneLorView.
        evneLor.registerViewType((context1, s) -> createEvneLorView(context1, s), webViewList, "webview");
    }

    @Override
    public void preparePopCheckRequest(PopRequest popRequest) {

    }

    /**
     * Returns false without calling the listener when the listener is missing, the request is not
     * a HuDongPopRequest, popPreCheckParams is empty, host or path is empty, or an exception is
     * thrown. Returns true once the request is posted; the verdict then arrives later through
     * onFinished.
     */
    @Override
    public boolean startPopCheckRequest(PopRequest popRequest, IUserCheckRequestListener iUserCheckRequestListener) {

        // A null popRequest also fails the instanceof test, so it must be checked before the skip
        // reason is recorded on it.
        if (iUserCheckRequestListener == null || !(popRequest instanceof HuDongPopRequest)) {
            if (popRequest != null) {
                popRequest.getOnePopModule().mtopCheckSuccessReason = "skip";
            }
            return false;
        }

        try {
            HuDongPopRequest hdPopRequest = (HuDongPopRequest) popRequest;

            String popPreCheckParmas = hdPopRequest.getConfigItem().popPreCheckParams;

            if (StringHelper.isEmptyChars(popPreCheckParmas)) {
                popRequest.getOnePopModule().mtopCheckSuccessReason = "skip";
                return false;
            }

            // Expected keys are requestParams (a nested JSON string), timeoutMs, host, path and
            // falseAction. Missing keys read as null.
            JSONObject paramJo = TimedJson.parseJsonObject(popPreCheckParmas);
            String requestParams = paramJo.getString("requestParams");
            String timeoutMs = paramJo.getString("timeoutMs");
            String methodName = paramJo.getString("host");
            String methodVersion = paramJo.getString("path");
            String falseAction = paramJo.getString("falseAction");

            // A missing or non-numeric timeoutMs makes parseLong throw, which keeps the 3000 ms
            // default. For example, "1500" gives 1500, while null or "abc" gives 3000.
            long time = 3000L;
            try {
                time = Long.parseLong(timeoutMs);
            } catch (Exception e) {

            }
            // The start time is taken before the request is built and posted, so the budget covers
            // building the request as well as the round trip. Both values are final so the
            // callback can read them.
            final long timeout = time;
            //开始请求时间
            long startTime = System.currentTimeMillis();

            if (StringHelper.isEmptyChars(methodName) || StringHelper.isEmptyChars(methodVersion)) {
                popRequest.getOnePopModule().mtopCheckSuccessReason = "skip";
                return false;
            }

            // The entries of requestParams are copied into a fresh body, so an empty requestParams
            // sends an empty body. A JSONException while copying is printed and the request is
            // still posted.
            JSONObject param = new JSONObject();
            if (StringHelper.isNotEmpty(requestParams)) {
                JSONObject jsonObject = TimedJson.parseJsonObject(requestParams);
                try {
                    for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                        param.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            RequestBuilder builder = new RequestBuilder();
            builder.setBody(param);
            builder.setMethod(methodName);
            // Caching is off, so a cached answer is never reused for a check.
            builder.setCacheable(false);
            builder.setDomain(methodVersion);
            builder.setContentType(methodVersion);
            // A response that fails to parse becomes null instead of an error. The success
            // callback then reports it as a failed check with the reason responseNone.
            builder.setParser(new JsonResponseParser<CheckResponse>() {
                @Override
                public CheckResponse onSimpleParse(String originResult) throws Exception {
                    try {
                        CheckResponse result = TimedJson.parseBean(originResult,
                                CheckResponse.class);
                        return result;
                    } catch (Exception e) {
                        return null;
                    }
                }
            });

            builder.setCallback(new QuanotoRequestEngine.AbstractResponseCallback<CheckResponse>() {
                // The deadline is checked only when the response arrives. With a timeout of 3000,
                // a reply after 3200 ms is reported as timeOut and its content is ignored.
                @Override
                public void onSuccessWithFlag(CheckResponse checkResponse, boolean fromCache) {
                    //当前时间减去 开始时间
                    if ((System.currentTimeMillis() - startTime) < timeout) {
                        if (checkResponse != null) {
                            // This is the only path that reports true; every other outcome tells
                            // the listener the pop must not show.
                            if (checkResponse.isEvnelorShouldPop()) {
                                iUserCheckRequestListener.onFinished(true, "", null, null, null, null);
                            } else {
                                // Only here can the server veto the falseAction, through
                                // isEvnelorSkipFalseAction. Null responses, late replies and
                                // errors always pass false, so the action is applied.
                                applyFalseAction(popRequest, falseAction, checkResponse.isEvnelorSkipFalseAction());
                                iUserCheckRequestListener.onFinished(false, "", OnePopModule.OnePopLoseReasonCode.MtopPreCheckNoPop, null, null, null);
                            }
                        } else {
                            applyFalseAction(popRequest, falseAction, false);
                            iUserCheckRequestListener.onFinished(false, "", OnePopModule.OnePopLoseReasonCode.MtopPreCheckFail, "responseNone", "response is null", null);
                        }
                    } else {
                        applyFalseAction(popRequest, falseAction, false);
                        iUserCheckRequestListener.onFinished(false, "", OnePopModule.OnePopLoseReasonCode.MtopPreCheckFail, "timeOut", "timeOut", null);
                    }
                }

                // Errors report responseFail with the engine's message s. The code i and the other
                // arguments are not used.
                @Override
                public void onErrorWithFlag(int i, String s, Object o, boolean b) {
                    applyFalseAction(popRequest, falseAction, false);
                    iUserCheckRequestListener.onFinished(false, "", OnePopModule.OnePopLoseReasonCode.MtopPreCheckFail, "responseFail", s, null);
                }

                // Follows the same rule as the outer two-argument applyFalseAction, with a
                // server-controlled skip flag added in front. A null or unknown falseAction does
                // nothing.
                public final void applyFalseAction(PopRequest popRequest, String falseAction, boolean falseActionSkip) {
                    if (falseActionSkip) { //后端控制不执行falseAction
                        return;
                    }
                    if ("increaseTime".equals(falseAction)) {
                        popRequest.increaseTimes();
                    } else if ("finishPop".equals(falseAction)) {
                        popRequest.finishPop();
                    }
                }
            });

            //开始请求
            new QuanotoRequestEngine().post(builder);
            // True means the verdict will come through the listener, not through this return
            // value.
            return true;
        } catch (Exception e) {
            // Any exception thrown before posting turns the check into a skip and a false return,
            // and the listener is not called.
            popRequest.getOnePopModule().mtopCheckSuccessReason = "skip";
        }

        return false;
    }

    /**
     * Returns false: nothing is cancelled here, and a posted server check still reports to its
     * listener.
     */
    @Override
    public boolean cancelPopCheckRequest(PopRequest popRequest) {
        return false;
    }

    @Override
    public void prepareCrowdPopCheckRequest(PopRequest popRequest) {

    }

    @Override
    public boolean startCrowdPopCheckRequest(PopRequest popRequest, ICrowdCheckRequestListener iCrowdCheckRequestListener) {
        return checkCrowdPopRequest(popRequest, iCrowdCheckRequestListener);
    }

    /**
     * Uses the same entry guards as the server check, then reads the localCrowd JSON, which should
     * hold a crowdList array and a falseAction. The listener is called synchronously before true
     * is returned.
     */
    public final boolean checkCrowdPopRequest(PopRequest popRequest, ICrowdCheckRequestListener iCrowdCheckRequestListener) {
        if (iCrowdCheckRequestListener == null || !(popRequest instanceof HuDongPopRequest)) {
            if (popRequest != null) {
                popRequest.getOnePopModule().crowdCheckSuccessReason = "skip";
            }
            return false;
        }

        String localCrowdParams = ((HuDongPopRequest) popRequest).getConfigItem().localCrowd;
        if (TextUtils.isEmpty(localCrowdParams)) {
            popRequest.getOnePopModule().crowdCheckSuccessReason = "skip";
            return false;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(localCrowdParams);
            List<String> crowdList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("crowdList");
            if (jsonArray != null) {
                int size = jsonArray.size();
                // Null or empty entries are dropped, so ["a", "", null] keeps only "a". A missing
                // crowdList leaves the list empty, which is treated as invalid config.
                for (int i = 0; i < size; i++) {
                    String crowd = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(crowd)) {
                        crowdList.add(crowd);
                    }
                }
            }

            if (crowdList.isEmpty()) {
                //配置不合法
                popRequest.getOnePopModule().crowdCheckSuccessReason = "skip";
                return false;
            }
            String falseAction = jsonObject.getString("falseAction");

            // The listener receives this map: isSuc, plus either the passing crowds or errMsg.
            Map<String, Object> context = new HashMap<>();
            List<String> passCrowdList = new ArrayList<>();
            if (!passCrowdList.isEmpty()) {
                context.put("isSuc", true);
                context.put("crowdList", passCrowdList);
                popRequest.getOnePopModule().crowdCheckSuccessReason = "commonPass";
                iCrowdCheckRequestListener.onFinished(true, null, null, null, context);
            } else {
                // The falseAction is applied before the listener hears the negative verdict. The
                // check still counts as completed, so true is returned.
                applyFalseAction(popRequest, falseAction);
                context.put("isSuc", false);
                context.put("errMsg", "isNotInCrowd");
                iCrowdCheckRequestListener.onFinished(false, OnePopModule.OnePopLoseReasonCode.CrowdPreCheckNoPop, "crowdListEmpty", null, context);
            }
            return true;
        } catch (Throwable e) {
            //返回跳过
            popRequest.getOnePopModule().crowdCheckSuccessReason = "skip";
            // Parse failures, such as a localCrowd that is not a JSON object, are logged and
            // reported as a skip with a false return.
            PopLayerLog.dealException("startCrowdPopCheckRequest.error.", e);
        }
        return false;
    }

    /**
     * increaseTime calls increaseTimes and finishPop ends the pop; any other value, including
     * null, leaves the request unchanged. Comparing from the literal side keeps a null falseAction
     * from throwing.
     */
    public final void applyFalseAction(PopRequest popRequest, String falseAction) {
        if ("increaseTime".equals(falseAction)) {
            popRequest.increaseTimes();
        } else if ("finishPop".equals(falseAction)) {
            popRequest.finishPop();
        }
    }

    @Override
    public boolean cancelCrowdPopCheckRequest(PopRequest popRequest) {
        return false;
    }

    @Override
    public boolean runNewRunnable(final Runnable mTask) {
        // A null task is refused with false. Otherwise the task is wrapped for TaskExecutor, and
        // true only means that it was handed over.
        if (mTask == null) {
            return false;
        }
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                if (mTask != null) {
                    mTask.run();
                }
            }
        });
        return true;
    }

    @Override
    public String getCurAppVersion(Context context) {
        // A dev version name loses "(dev)" and everything after it, so "3.4.1(dev)" becomes
        // "3.4.1". Names without "dev" are returned unchanged.
        if (AppConfig.versionName.contains("dev")) {
            return AppConfig.versionName.substring(0, AppConfig.versionName.indexOf("(dev)"));
        } else {
            return AppConfig.versionName;
        }

    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        // Timestamps come from TimeUtils2.getServerTime instead of the device clock.
        return TimeUtils2.getServerTime();
    }

    @Override
    public boolean doneConstraintMockRequest() {
        return true;
    }
}
