/*
 * Exposes shopping-related bridge actions to mini-app pages: opening cart, item, chat and shop
 * pages by URL, confirming orders, following shops, collecting items and adding to cart, and
 * returning a hashed device id. The bridge framework finds each public action through its binding
 * annotations and injects the parameters, the ApiContext or Page, and sometimes a BridgeCallback.
 * Actions marked @AutoCallback run on the IDLE executor and return a BridgeResponse. The others
 * run on the UI executor and must answer through the callback themselves. Navigation actions build
 * a URL, pass it to the IRouterProxy when one is registered, and log a monitor event through
 * EBizUtils. The subscribe, favor, add-to-cart and collect actions first show a two-button
 * AlertDialog and send their network request only from the positive button; the status checks and
 * the un-favor and un-collect actions send theirs at once.
 */
package com.alibaba.triver.ebiz.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.ebiz.request.AddToCartClient;
import com.alibaba.triver.ebiz.request.AddToCartParams;
import com.alibaba.triver.ebiz.request.CheckGoodsCollectedStatusClient;
import com.alibaba.triver.ebiz.request.CheckGoodsCollectedStatusParam;
import com.alibaba.triver.ebiz.request.CheckShopFavoredStatusClient;
import com.alibaba.triver.ebiz.request.CheckShopFavoredStatusParam;
import com.alibaba.triver.ebiz.request.CollectGoodsClient;
import com.alibaba.triver.ebiz.request.CollectGoodsParam;
import com.alibaba.triver.ebiz.request.FavorShopClient;
import com.alibaba.triver.ebiz.request.FavorShopParam;
import com.alibaba.triver.ebiz.request.UnCollectGoodsClient;
import com.alibaba.triver.ebiz.request.UnCollectGoodsParam;
import com.alibaba.triver.ebiz.request.UnFavorShopClient;
import com.alibaba.triver.ebiz.request.UnFavorShopParam;
import com.alibaba.triver.ebiz.request.subscription.SubscriptionClient;
import com.alibaba.triver.ebiz.utils.EBizUtils;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IUserTrackProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.HashMap;

/**
 * Holds no fields, so calls running on different executors share no state; proxies are fetched
 * fresh on every call.
 */
public class EBizCapabilityBridgeExtension implements BridgeExtension {

    @ActionFilter
    @AutoCallback
    @ThreadType(value = ExecutorType.IDLE)
    public BridgeResponse openCart(@BindingParam(value = {"cartType"}) String cartType, @BindingParam(value = {"forceH5"}) boolean forceH5, @BindingApiContext ApiContext context) {
        // The cart page is chosen from cartType: only the exact string tested on the next line
        // selects the first page. Null or any other value, including a different letter case,
        // falls through to the default cart page.
        Uri.Builder uriBuilder;
        if ("tmall".equals(cartType)) {
            uriBuilder = Uri.parse("https://cart.m.tmall.com/cart/myCart.htm?cartfrom=triver").buildUpon();
        } else {
            uriBuilder = Uri.parse("https://h5.m.taobao.com/awp/base/cart.htm?hasback=true&cartfrom=triver").buildUpon();
        }
        // fromAppId is always appended after the fixed query parameters, and hybrid=true follows
        // only when forceH5 is true; e.g. app id A with forceH5 true ends the query with
        // fromAppId=A&hybrid=true.
        uriBuilder.appendQueryParameter("fromAppId", context.getAppId());
        if (forceH5) {
            uriBuilder.appendQueryParameter("hybrid", "true");
        }
        // Without a registered IRouterProxy nothing is opened, but the monitor event is still
        // logged and SUCCESS is still returned.
        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            routerProxy.openURL(context.getActivity(), uriBuilder.build().toString(), null);
        }
        EBizUtils.monitorApp("TRVTbApiPage", "TRVopenCart", context.getAppId());
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(value = ExecutorType.IDLE)
    public BridgeResponse openDetail(@BindingParam(value = {"itemId"}) String itemId, @BindingParam(value = {"forceH5"}) boolean forceH5, @BindingApiContext ApiContext context) {
        // Null and empty itemId both return INVALID_PARAM before any URL is built or any event is
        // logged.
        if (TextUtils.isEmpty(itemId)) {
            return BridgeResponse.INVALID_PARAM;
        }
        Uri.Builder uriBuilder = Uri.parse("https://detail.m.tmall.com/item.htm").buildUpon();
        // appendQueryParameter encodes its value, so an itemId such as 1&x=2 stays a single id
        // value instead of adding a second parameter.
        uriBuilder.appendQueryParameter("id", itemId);
        uriBuilder.appendQueryParameter("fromAppId", context.getAppId());
        if (forceH5) {
            uriBuilder.appendQueryParameter("hybrid", "true");
        }
        // Unlike openCart, the monitor event is logged here before routing, with empty strings for
        // the two trailing fields.
        EBizUtils.monitorItem("TRVTbApiPage", "TRVopenDetail", context.getAppId(), itemId, "", "");
        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            routerProxy.openURL(context.getActivity(), uriBuilder.build().toString(), null);
        }
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(value = ExecutorType.IDLE)
    public BridgeResponse openMessage(@BindingParam(value = {"sellerNick"}) String sellerNick, @BindingParam(value = {"params"}) JSONObject bizParams, @BindingParam(value = {"forceH5"}) boolean forceH5, @BindingApiContext ApiContext context) {
        // Null or empty sellerNick returns INVALID_PARAM, because the chat target below is built
        // from it.
        if (TextUtils.isEmpty(sellerNick)) {
            return BridgeResponse.INVALID_PARAM;
        }
        Uri.Builder uriBuilder = Uri.parse("https://h5.m.taobao.com/wx/h5chat.html?targetType=7&bizType=11001").buildUpon();
        // The target id is the nick with the fixed prefix concatenated in front of it, so a nick
        // of abc yields the prefix followed directly by abc.
        uriBuilder.appendQueryParameter("targetId", "cntaobao" + sellerNick);
        uriBuilder.appendQueryParameter("fromAppId", context.getAppId());
        if (forceH5) {
            uriBuilder.appendQueryParameter("hybrid", "true");
        }
        // Every entry of params is appended after the fixed parameters. A key already present,
        // such as targetType, is added a second time rather than replaced, because
        // appendQueryParameter never removes an earlier value.
        if (bizParams != null) {
            for (String key : bizParams.keySet()) {
                uriBuilder.appendQueryParameter(key, bizParams.getString(key));
            }
        }
        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            routerProxy.openURL(context.getActivity(), uriBuilder.build().toString(), null);
        }
        // Only the seller nick reaches the monitor; the extra params are not reported.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("sellerNick", sellerNick);
        EBizUtils.monitor("TRVTbApiPage", "openMessage", context.getAppId(), stringHashMap);
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void subscribeMessage(@BindingParam(value = {"scene"}) final String scene, @BindingNode(Page.class) final Page page, @BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        // The dialog needs an activity to attach to, so a missing context or activity answers
        // FORBIDDEN_ERROR and nothing is shown.
        if (apiContext == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        // appId is captured now because the button listener runs later, after this method has
        // already returned.
        final String appId = apiContext.getAppId();
        // The bridge call stays unanswered until a button is pressed: the positive button starts
        // the subscription request and the negative one answers immediately.
        new AlertDialog.Builder(apiContext.getActivity()).setMessage("\u662f\u5426\u63a5\u53d7\u670d\u52a1\u901a\u77e5\uff1f").setPositiveButton("\u540c\u610f", new DialogInterface.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ClickTracker.trackClick(dialog, which);
                // The request pairs the captured appId with the page-supplied scene; the listener
                // below maps the client's outcome back onto the callback.
                new SubscriptionClient(new SubscriptionClient.SubscriptionParams(appId, scene), new CommonListener<JSONObject, JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Success is reported only when the reply has a data object, and that
                        // object's fields become the whole response. A null reply, or one without
                        // data, gives error 10 instead.
                        if (result != null && result.getJSONObject("data") != null) {
                            BridgeResponse response = new BridgeResponse(result.getJSONObject("data"));
                            callback.sendBridgeResponse(response);
                            return;
                        }
                        callback.sendBridgeResponse(BridgeResponse.newError(10, "\u6570\u636e\u89e3\u6790\u9519\u8bef"));
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg, JSONObject result) {
                        // Failures also use code 10, add the server code under errorCode, and then
                        // merge any data fields on top. Because putAll runs after put, a data key
                        // named errorCode replaces the server code.
                        BridgeResponse response = BridgeResponse.newError(10, errMsg);
                        response.get().put("errorCode", errCode);
                        if (!(result == null || result.getJSONObject("data") == null)) {
                            response.get().putAll(result.getJSONObject("data"));
                        }
                        callback.sendBridgeResponse(response);
                    }
                }).executeAysnc();
            }
        }).setNegativeButton("\u62d2\u7edd", new DialogInterface.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ClickTracker.trackClick(dialog, which);
                // Declining answers with error 11 and sends no request.
                if (callback != null) {
                    callback.sendBridgeResponse(BridgeResponse.newError(11, "\u7528\u6237\u62d2\u7edd"));
                }
            }
        }).create().show();
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void favorShop(@BindingParam(value = {"id"}) final String id, @BindingNode(Page.class) Page page, @BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        // An empty id is rejected before the dialog, so no prompt is shown for an unusable
        // request.
        if (TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // The dialog is attached to the page's activity, whereas subscribeMessage uses the
        // ApiContext's activity.
        new AlertDialog.Builder(page.getPageContext().getActivity()).setMessage("\u662f\u5426\u5173\u6ce8\u8be5\u5e97\u94fa\uff1f").setPositiveButton("\u540c\u610f", new DialogInterface.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ClickTracker.trackClick(dialog, which);
                // The monitor event is logged only after the user agrees, so a declined prompt
                // leaves no favorShop record.
                EBizUtils.monitorShop("TRVTbApiPage", "TRVfavorShop", apiContext.getAppId(), id);
                FavorShopParam favorShopParam = new FavorShopParam(id);
                new FavorShopClient(favorShopParam, new CommonListener<String, String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Any non-null string counts as success, even an empty one; only a null
                        // reply maps to error 5.
                        if (data != null) {
                            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } else {
                            callback.sendBridgeResponse(BridgeResponse.newError(5, "\u670d\u52a1\u7aef\u6570\u636e\u89e3\u6790\u9519\u8bef"));
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, String flag) {
                        // Failures are sent as a plain JSON object with message and errorMessage
                        // both set to msg and error set to the code, not through
                        // BridgeResponse.newError.
                        if (callback != null) {
                            JSONObject result = new JSONObject();
                            result.put("message", (Object) msg);
                            result.put("errorMessage", (Object) msg);
                            result.put("error", (Object) code);
                            callback.sendJSONResponse(result);
                        }
                    }
                }).executeAysnc();
            }
        }).setNegativeButton("\u62d2\u7edd", new DialogInterface.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ClickTracker.trackClick(dialog, which);
                if (callback != null) {
                    callback.sendBridgeResponse(BridgeResponse.newError(11, "\u7528\u6237\u62d2\u7edd"));
                }
            }
        }).create().show();
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void addToCart(@BindingParam(value = {"itemIds"}) final String itemIds, @BindingParam(value = {"exts"}) final String exts, @BindingNode(Page.class) final Page page, @BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        // itemIds is a comma-separated list that is sent to the server as one string; only
        // emptiness is checked here.
        if (TextUtils.isEmpty(itemIds)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        new AlertDialog.Builder(page.getPageContext().getActivity()).setMessage("\u662f\u5426\u786e\u8ba4\u52a0\u5165\u5230\u8d2d\u7269\u8f66\uff1f").setPositiveButton("\u540c\u610f", new DialogInterface.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ClickTracker.trackClick(dialog, which);
                // The whole monitoring block is caught as Throwable, so a failure while wrapping
                // the app or reading its start url is only logged and the cart request below still
                // goes out.
                try {
                    TriverAppWrapper appWrapper = new TriverAppWrapper(page.getApp());
                    // split(",") yields one monitor event per piece. For example, 11,22,,33 gives
                    // four pieces including an empty one, because split keeps interior empty
                    // strings and drops only trailing ones.
                    String[] itemIdArray = itemIds.split(",");
                    // The spm read from the app's start url is sent with every item event,
                    // together with the fixed logkey.
                    String ori_spm = EBizUtils.getSpm(appWrapper.getStartUrl());
                    for (String itemId : itemIdArray) {
                        EBizUtils.monitorItem("TRVTbApiPage", "TRVaddToCart", apiContext.getAppId(), itemId, ori_spm, "/mapp.guide.pdp");
                    }
                } catch (Throwable e) {
                    RVLogger.d("AriverTriver:AppStarter", e.getMessage());
                }
                // exts and the original, unsplit itemIds string go to the request unchanged; the
                // split above feeds monitoring only.
                AddToCartParams addToCartParams = new AddToCartParams();
                addToCartParams.exts = exts;
                addToCartParams.itemIds = itemIds;
                new AddToCartClient(addToCartParams, new CommonListener<String, String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (data != null) {
                            // Success here is a named value success=true rather than
                            // BridgeResponse.SUCCESS, so the page receives a different shape than
                            // favorShop sends.
                            callback.sendBridgeResponse(new BridgeResponse.NamedValue("success", true));
                        } else {
                            callback.sendBridgeResponse(BridgeResponse.newError(5, "\u670d\u52a1\u7aef\u6570\u636e\u89e3\u6790\u9519\u8bef"));
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, String flag) {
                        if (callback != null) {
                            JSONObject result = new JSONObject();
                            result.put("message", (Object) msg);
                            result.put("errorMessage", (Object) msg);
                            result.put("error", (Object) code);
                            callback.sendJSONResponse(result);
                        }
                    }
                }).executeAysnc();
            }
        }).setNegativeButton("\u62d2\u7edd", new DialogInterface.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ClickTracker.trackClick(dialog, which);
                if (callback != null) {
                    callback.sendBridgeResponse(BridgeResponse.newError(11, "\u7528\u6237\u62d2\u7edd"));
                }
            }
        }).create().show();
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void collectGoods(@BindingParam(value = {"id"}) final String id, @BindingNode(Page.class) final Page page, @BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        // Null or empty id is rejected before any dialog is built.
        if (TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        new AlertDialog.Builder(page.getPageContext().getActivity()).setMessage("\u662f\u5426\u6536\u85cf\u8be5\u5546\u54c1\uff1f").setPositiveButton("\u540c\u610f", new DialogInterface.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ClickTracker.trackClick(dialog, which);
                // These monitoring steps are not inside a try block, so the collect request below
                // is created only after they complete.
                TriverAppWrapper appWrapper = new TriverAppWrapper(page.getApp());
                String ori_spm = EBizUtils.getSpm(appWrapper.getStartUrl());
                EBizUtils.monitorItem("TRVTbApiPage", "TRVcollectGoods", apiContext.getAppId(), id, ori_spm, "/mapp.guide.pdp");
                CollectGoodsParam collectGoodsParam = new CollectGoodsParam(id);
                new CollectGoodsClient(collectGoodsParam, new CommonListener<Boolean, Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // The result maps three ways: true is SUCCESS, false is UNKNOWN_ERROR and
                        // null is error 5.
                        if (callback != null) {
                            if (result != null && result.booleanValue()) {
                                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            } else if (result != null) {
                                callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                            } else {
                                callback.sendBridgeResponse(BridgeResponse.newError(5, "\u670d\u52a1\u7aef\u6570\u636e\u89e3\u6790\u9519\u8bef"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMag, Boolean flag) {
                        if (callback != null) {
                            JSONObject result = new JSONObject();
                            result.put("message", (Object) errMag);
                            result.put("errorMessage", (Object) errMag);
                            result.put("error", (Object) errCode);
                            callback.sendJSONResponse(result);
                        }
                    }
                }).executeAysnc();
            }
        }).setNegativeButton("\u62d2\u7edd", new DialogInterface.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ClickTracker.trackClick(dialog, which);
                if (callback != null) {
                    callback.sendBridgeResponse(BridgeResponse.newError(11, "\u7528\u6237\u62d2\u7edd"));
                }
            }
        }).create().show();
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void checkShopFavoredStatus(@BindingParam(value = {"id"}) final String id, @BindingNode(Page.class) Page page, @BindingCallback final BridgeCallback callback) {
        // The check is read-only, so no dialog is shown and the query runs as soon as the id is
        // non-empty.
        if (TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        CheckShopFavoredStatusParam checkShopFavoredStatusParam = new CheckShopFavoredStatusParam(id);
        new CheckShopFavoredStatusClient(checkShopFavoredStatusParam, new CommonListener<Boolean, Boolean>() {
            @Override
            public void onSuccess(Boolean isFavor) {
                if (callback != null) {
                    // The reply echoes the queried id with isFavor; e.g. id S1 with a false result
                    // gives {id: S1, isFavor: false}. A null result gives error 5.
                    if (isFavor == null) {
                        callback.sendBridgeResponse(BridgeResponse.newError(5, "\u670d\u52a1\u7aef\u6570\u636e\u89e3\u6790\u9519\u8bef"));
                    } else if (isFavor.booleanValue()) {
                        JSONObject result = new JSONObject();
                        result.put("id", (Object) id);
                        result.put("isFavor", (Object) true);
                        callback.sendJSONResponse(result);
                    } else {
                        JSONObject result2 = new JSONObject();
                        result2.put("id", (Object) id);
                        result2.put("isFavor", (Object) false);
                        callback.sendJSONResponse(result2);
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg, Boolean flag) {
                // Failures use the same message, errorMessage and error JSON shape as the write
                // actions.
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("message", (Object) errMsg);
                    result.put("errorMessage", (Object) errMsg);
                    result.put("error", (Object) errCode);
                    callback.sendJSONResponse(result);
                }
            }
        }).executeAysnc();
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void checkGoodsCollectedStatus(@BindingParam(value = {"id"}) final String id, @BindingNode(Page.class) Page page, @BindingCallback final BridgeCallback callback) {
        // Null or empty id answers INVALID_PARAM without any request.
        if (TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        CheckGoodsCollectedStatusParam checkGoodsCollectedStatusParam = new CheckGoodsCollectedStatusParam(id);
        new CheckGoodsCollectedStatusClient(checkGoodsCollectedStatusParam, new CommonListener<Boolean, Boolean>() {
            @Override
            public void onSuccess(Boolean isCollect) {
                if (callback != null) {
                    // Mirrors the shop check with the key isCollect; a successful result is always
                    // sent as JSON, never as BridgeResponse.SUCCESS.
                    if (isCollect == null) {
                        callback.sendBridgeResponse(BridgeResponse.newError(5, "\u670d\u52a1\u7aef\u6570\u636e\u89e3\u6790\u9519\u8bef"));
                    } else if (isCollect.booleanValue()) {
                        JSONObject result = new JSONObject();
                        result.put("id", (Object) id);
                        result.put("isCollect", (Object) true);
                        callback.sendJSONResponse(result);
                    } else {
                        JSONObject result2 = new JSONObject();
                        result2.put("id", (Object) id);
                        result2.put("isCollect", (Object) false);
                        callback.sendJSONResponse(result2);
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg, Boolean flag) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("message", (Object) errMsg);
                    result.put("errorMessage", (Object) errMsg);
                    result.put("error", (Object) errCode);
                    callback.sendJSONResponse(result);
                }
            }
        }).executeAysnc();
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void unFavorShop(@BindingParam(value = {"id"}) String id, @BindingNode(Page.class) Page page, @BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        // Unlike favorShop, the removal is sent without a confirmation dialog.
        if (TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // The monitor event is logged before the request, so it is recorded even if the request
        // later fails.
        EBizUtils.monitorShop("TRVTbApiPage", "TRVunFavorShop", apiContext.getAppId(), id);
        UnFavorShopParam unFavorShopParam = new UnFavorShopParam(id);
        new UnFavorShopClient(unFavorShopParam, new CommonListener<String, String>() {
            @Override
            public void onSuccess(String data) {
                // Same mapping as favorShop: non-null data is success and null is error 5.
                if (data != null) {
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                } else {
                    callback.sendBridgeResponse(BridgeResponse.newError(5, "\u670d\u52a1\u7aef\u6570\u636e\u89e3\u6790\u9519\u8bef"));
                }
            }

            @Override
            public void onFailure(String code, String msg, String flag) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("message", (Object) msg);
                    result.put("errorMessage", (Object) msg);
                    result.put("error", (Object) code);
                    callback.sendJSONResponse(result);
                }
            }
        }).executeAysnc();
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void unCollectGoods(@BindingParam(value = {"id"}) String id, @BindingNode(Page.class) Page page, @BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        if (TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // The monitor gets empty strings for spm and logkey here, whereas collectGoods reads them
        // from the start url.
        EBizUtils.monitorItem("TRVTbApiPage", "TRVunCollectGoods", apiContext.getAppId(), id, "", "");
        UnCollectGoodsParam unCollectGoodsParam = new UnCollectGoodsParam(id);
        new UnCollectGoodsClient(unCollectGoodsParam, new CommonListener<Boolean, Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    // Same three-way mapping as collectGoods: true, false and null give SUCCESS,
                    // UNKNOWN_ERROR and error 5.
                    if (result != null && result.booleanValue()) {
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    } else if (result != null) {
                        callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                    } else {
                        callback.sendBridgeResponse(BridgeResponse.newError(5, "\u670d\u52a1\u7aef\u6570\u636e\u89e3\u6790\u9519\u8bef"));
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMag, Boolean flag) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("message", (Object) errMag);
                    result.put("errorMessage", (Object) errMag);
                    result.put("error", (Object) errCode);
                    callback.sendJSONResponse(result);
                }
            }
        }).executeAysnc();
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void confirmOrder(@BindingParam(value = {"tradeExToken"}) String tradeExToken, @BindingParam(value = {"tradeToken"}) String tradeToken, @BindingParam(value = {"customization"}) JSONObject customization, @BindingApiContext ApiContext apiContext, @BindingNode(Page.class) Page page, @BindingCallback final BridgeCallback callback) {
        // Both tokens are required; if either is null or empty the call answers INVALID_PARAM.
        if (TextUtils.isEmpty(tradeExToken) || TextUtils.isEmpty(tradeToken)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // A missing customization becomes a new object seeded with an empty pic array. A supplied
        // one is used as is and gains the two token keys, overwriting any keys with the same
        // names; e.g. {pic: [...]} becomes {pic: [...], tradeExToken: E, tradeToken: T}.
        JSONObject jsonObject = customization == null ? new JSONObject() : customization;
        if (customization == null) {
            jsonObject.put("pic", new JSONArray());
        }
        jsonObject.put("tradeExToken", tradeExToken);
        jsonObject.put("tradeToken", tradeToken);
        // The proxy receives the whole object serialized as one JSON string.
        String parameters = jsonObject.toString();
        // The proxy comes from ExtensionPoint instead of RVProxy.get, and it is checked for null
        // below before use.
        IEBizProxy eBizProxy = ExtensionPoint.as(IEBizProxy.class).create();
        // Monitoring is caught as Throwable, so a failure while reading the app or its start url
        // is only logged and the order step still runs.
        try {
            TriverAppWrapper appWrapper = new TriverAppWrapper(page.getApp());
            String ori_spm = EBizUtils.getSpm(appWrapper.getStartUrl());
            HashMap<String, String> map = new HashMap<>();
            map.put("spm_ori", ori_spm);
            map.put("logkey", "/mapp.guide.pdp");
            EBizUtils.monitor("TRVTbApiPage", "TRVconfirmOrder", page.getApp().getAppId(), map);
        } catch (Throwable e) {
            RVLogger.d("AriverTriver:AppStarter", e.getMessage());
        }
        if (eBizProxy != null) {
            // The order flow is started with the ApiContext's activity, and the bridge call is
            // answered only when the proxy calls back.
            eBizProxy.confirmOrder(apiContext.getActivity(), parameters, new IEBizProxy.IEBizCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }

                @Override
                public void onFail(String errorCode, String errorMessage, JSONObject errorInfo) {
                    // The proxy's error code and errorInfo are not forwarded; the page receives
                    // error 3 with the proxy's message only.
                    callback.sendBridgeResponse(BridgeResponse.newError(3, errorMessage));
                }
            });
        } else {
            // When no proxy could be created, the page gets error 3 with a fixed message.
            callback.sendBridgeResponse(BridgeResponse.newError(3, "IRouterProxy is null"));
        }
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(value = ExecutorType.IDLE)
    public BridgeResponse navigateToTaobaoPage(@BindingParam(value = {"appCode"}) String appCode, @BindingParam(value = {"appParams"}) JSONObject appParams, @BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext) {
        // The activity check comes before the appCode check, so a call missing both returns
        // FORBIDDEN_ERROR.
        if (apiContext == null || apiContext.getActivity() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        if (TextUtils.isEmpty(appCode)) {
            return BridgeResponse.INVALID_PARAM;
        }
        BridgeResponse response = BridgeResponse.SUCCESS;
        // Only the appCode shop is handled; every other non-empty value returns error 105 with the
        // code appended to the message.
        if ("shop".equals(appCode)) {
            // shopId must be present and non-empty, otherwise the call returns error 106.
            if (appParams == null || TextUtils.isEmpty(appParams.getString("shopId"))) {
                return new BridgeResponse.Error(106, "\u7f3a\u5c11\u5fc5\u8981\u53c2\u6570:shopId");
            }
            String shopId = appParams.getString("shopId");
            // The host is formed by placing shopId between the fixed prefix and domain, so shopId
            // 123 yields the host shop123 followed by that domain.
            StringBuilder finalAppUrl = new StringBuilder("https://shop" + shopId + ".taobao.com?");
            // shopId is removed from the caller's appParams object itself, so it is neither
            // appended as a query parameter nor passed to the monitor.
            appParams.remove("shopId");
            if (!appParams.isEmpty()) {
                // The remaining params are appended as raw text without URL encoding, and entries
                // whose getString is null or empty are skipped. For example, {a: 1, b: ""} adds
                // a=1& and then fromAppId ends the query.
                for (String key : appParams.keySet()) {
                    String value = appParams.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        finalAppUrl.append(key).append("=").append(value).append("&");
                    }
                }
            }
            finalAppUrl.append("fromAppId=").append(apiContext.getAppId());
            String url = finalAppUrl.toString();
            // The finished URL is parsed and its host compared, ignoring case, with the expected
            // one. A shopId containing characters such as /, @ or ? would make the parsed host
            // differ, and any mismatch or a missing host returns INVALID_PARAM.
            String shopHost = Uri.parse(url).getHost();
            if (shopHost == null || !shopHost.equalsIgnoreCase("shop" + shopId + ".taobao.com")) {
                return BridgeResponse.INVALID_PARAM;
            }
            // Monitoring runs only after validation has passed and before routing.
            monitorNavigateToTaobaoPage(page, appCode, appParams);
            // Without an IRouterProxy nothing opens, but SUCCESS is still returned.
            IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
            if (routerProxy != null) {
                routerProxy.openURL(apiContext.getActivity(), url, null);
            }
            return response;
        }
        return new BridgeResponse.Error(105, "\u4e0d\u652f\u6301\u7684appCode:" + appCode);
    }

    /**
     * Builds one map from appCode, the start-url spm, the fixed logkey and every remaining
     * appParams entry. The appParams entries are put last, so a key named appCode, spm_ori or
     * logkey replaces the fixed value.
     */
    private void monitorNavigateToTaobaoPage(Page page, String appCode, JSONObject appParams) {
        try {
            TriverAppWrapper appWrapper = new TriverAppWrapper(page.getApp());
            String ori_spm = EBizUtils.getSpm(appWrapper.getStartUrl());
            HashMap<String, String> map = new HashMap<>();
            map.put("appCode", appCode);
            map.put("spm_ori", ori_spm);
            map.put("logkey", "/mapp.guide.pdp");
            if (!(appParams == null || appParams.isEmpty())) {
                for (String key : appParams.keySet()) {
                    String value = appParams.getString(key);
                    map.put(key, value);
                }
            }
            EBizUtils.monitor("TRVTbApiPage", "TRVnavigateToTaobaoPage", page.getApp().getAppId(), map);
        } catch (Exception e) {
            // Exceptions are only logged, so the caller goes on to navigation whether or not the
            // event was sent.
            RVLogger.e(e.getMessage());
        }
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(value = ExecutorType.IDLE)
    public BridgeResponse getDeviceId(@BindingApiContext ApiContext apiContext) {
        // The id is an MD5 of a fixed prefix joined to the utdid from the user-track proxy, so the
        // raw utdid is never returned. Without that proxy the call returns error 5.
        IUserTrackProxy utProxy = RVProxy.get(IUserTrackProxy.class);
        if (utProxy != null) {
            String deviceId = CommonUtils.md5("Triver" + utProxy.getUtdid(apiContext.getAppContext()));
            // deviceId and success=true are sent together as fields of a single response object.
            JSONObject response = new JSONObject();
            response.put("deviceId", (Object) deviceId);
            response.put("success", (Object) true);
            return new BridgeResponse(response);
        }
        return BridgeResponse.newError(5, "api not implement");
    }

    /**
     * Both lifecycle hooks are empty because the class keeps no fields to set up or release.
     */
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        // Returns null instead of a Permission object.
        return null;
    }
}
