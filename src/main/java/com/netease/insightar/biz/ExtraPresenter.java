/*
 * Answers callback-based queries about events and products: details of all events, details of one
 * event, a product's size, the cloud recognition package size, and whether a product's stored
 * update time is still current. Each query method except stopMaterialDownloadState first calls
 * authenticateAndRegister, and starts its private load method only from onMethodOption; the other
 * two callbacks of that step report 100001 or 100014. Each load calls mProductBiz with an
 * OnResultListener that turns the response text into a response object in onParseResponse, then
 * checks the code and payload in onResponse. A missing payload or a non-"000000" code reports
 * 100002, and a failed request reports 100004. Single-event details are written to NPreferences
 * under eventInfoKeyPrefix plus the product id, and later calls for that id are answered from
 * there.
 */
package com.netease.insightar.biz;

import android.text.TextUtils;

import com.netease.a.c.ad;
import com.netease.insightar.biz.bizcallback.OnMethodOptionListener;
import com.netease.insightar.callback.OnGetEventInfoListener;
import com.netease.insightar.callback.OnGetPackageSizeListener;
import com.netease.insightar.callback.OnGetProductSizeListener;
import com.netease.insightar.callback.OnGetUpdateStateListener;
import com.netease.insightar.entity.EventInformation;
import com.netease.insightar.entity.response.EventsResponse;
import com.netease.insightar.entity.response.ProductsResponse;
import com.netease.insightar.entity.response.RecoPackageResponse;
import com.netease.insightar.entity.response.UpdateTimeResponse;
import com.netease.insightar.utils.HttpUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.NPreferences;
import com.netease.okhttputil.callback.OnResultListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mProductBiz, mMainHandler and authenticateAndRegister are not declared here and are inherited
 * through BasePresenter. The fields below are shared across calls, while every request carries its
 * own listener through final captures.
 */
public class ExtraPresenter extends BasePresenter {
    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name rather than
     * "ExtraPresenter".
     */
    private final String logTag = getClass().getSimpleName();
    private WeakReference<OnGetProductSizeListener> productSizeListener;
    private WeakReference<OnGetUpdateStateListener> updateStateListener;
    /**
     * Joined with a product id to form the preference key, e.g. product "p1" gives
     * "event_info_p1". getSingleEventInfo reads this key and loadSingleEventInfo writes it.
     */
    private static final String eventInfoKeyPrefix = "event_info_";

    /**
     * The listener is not null-checked here, and the two error callbacks call it directly, so
     * callers must pass a non-null listener. loadAllEventInfos itself guards every call with a
     * null check.
     */
    public void getAllEventInfo(final OnGetEventInfoListener listener) {

        // The request starts only if authenticateAndRegister calls onMethodOption. Otherwise the
        // caller gets 100001 from onMethodErrorOption or 100014 from onRequestTimestampError, and
        // nothing is loaded.
        authenticateAndRegister(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                loadAllEventInfos(listener);
            }

            @Override
            public void onMethodErrorOption() {
                listener.onGetEventInfoError(100001);
            }

            @Override
            public void onRequestTimestampError() {
                listener.onGetEventInfoError(100014);
            }
        });

    }

    public void getSingleEventInfo(final String productId, final OnGetEventInfoListener listener) {
        // A null listener ends the call before the cache lookup and before any request.
        if (listener == null) return;

        // Passing null as the default means a missing key gives null, which the isEmpty check
        // below treats like a stored empty string.
        String eventInfoJsonStr = NPreferences.getInstance().getSettingItem(eventInfoKeyPrefix + productId,null);
        // On a cache hit the stored JSON is parsed and returned at once, with no authentication or
        // network call. Only onGetSingleEventInfo fires on this path, whereas the network path
        // also calls onGetEventInfo with a one-element list.
        if (!TextUtils.isEmpty(eventInfoJsonStr)) {
            listener.onGetSingleEventInfo((EventInformation)HttpUtil.stringToObj(eventInfoJsonStr,new com.netease.a.b.c.a_2<EventInformation>(){}.b()));
            return;
        }

        // Reached only when nothing is cached for this product id. A successful load also fills
        // the cache, so the next call for the same id returns early above.
        authenticateAndRegister(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                loadSingleEventInfo(productId, listener);
            }

            @Override
            public void onMethodErrorOption() {
                listener.onGetEventInfoError(100001);
            }

            @Override
            public void onRequestTimestampError() {
                listener.onGetEventInfoError(100014);
            }
        });
    }

    public void getProductLastUpdateTime(final String productId, final OnGetUpdateStateListener listener) {
        // Each call keeps its own weak reference, which is also stored in this field. If the
        // listener is garbage-collected first, the load gets null and nothing is reported.
        final WeakReference<OnGetUpdateStateListener> callListener = new WeakReference<>(listener);
        updateStateListener = callListener;
        // A null listener argument also ends the call here, after the field has already been
        // overwritten.
        if (callListener.get() == null) return;

        authenticateAndRegister(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                loadProductUpdateState(productId, callListener.get());
            }

            @Override
            public void onMethodErrorOption() {
                OnGetUpdateStateListener current = callListener.get();
                if (current != null) {
                    current.onGetUpdateTimeError(100001);
                }
            }

            @Override
            public void onRequestTimestampError() {
                OnGetUpdateStateListener current = callListener.get();
                if (current != null) {
                    current.onGetUpdateTimeError(100014);
                }
            }
        });
    }

    /**
     * A null listener ends the call before authentication, so neither the error codes nor the load
     * can reach it.
     */
    public void getCloudPackageSize(final OnGetPackageSizeListener listener) {
        if (listener == null) return;

        authenticateAndRegister(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                loadCloudPackageSize(listener);
            }

            @Override
            public void onMethodErrorOption() {
                listener.onGetSizeError(100001);
            }

            @Override
            public void onRequestTimestampError() {
                listener.onGetSizeError(100014);
            }
        });
    }

    public void getProductSize(final String productId, final OnGetProductSizeListener listener) {

        // The success path uses the captured listener, so each pending result reaches its own
        // caller. This shared field is still updated on every call.
        productSizeListener = new WeakReference<>(listener);

        // The field assignment above runs even for a null listener, and then the call returns
        // without any request.
        if (listener == null) return;

        authenticateAndRegister(new OnMethodOptionListener() {
            @Override
            public void onMethodOption() {
                loadProductSize(productId, listener);
            }

            @Override
            public void onMethodErrorOption() {
                listener.onSizeGetError(100001);
            }

            @Override
            public void onRequestTimestampError() {
                listener.onSizeGetError(100014);
            }
        });
    }

    /**
     * 停止单个资源包下载
     */
    public void stopMaterialDownloadState(String url) {
        com.netease.a.a.a_2.a().a(url);
    }

    /**
     * Maps every entry of the response list to an EventInformation and delivers the whole list in
     * one onGetEventInfo call.
     */
    private void loadAllEventInfos(final OnGetEventInfoListener listener) {

        mProductBiz.getAllEventInfos(new OnResultListener() {
            public EventsResponse parseResponse(ad response) {
                // The raw body text is logged in full before it is parsed.
                String responseString = response.h().g();
                LogUtil.d(logTag, "getAllEventsInfo" + responseString);

                return (EventsResponse) HttpUtil.stringToObj(responseString, new com.netease.a.b.c.a_2<EventsResponse>() {
                }.b());
            }

            public void handleResponse(EventsResponse response) {
                // A null parse result reports nothing to the listener. This branch also assumes
                // getRespbase() and its code are non-null.
                if (response != null) {
                    if (response.getRespbase().getCode().equals("000000")) {
                        // An empty or null list is treated like a missing payload and reports
                        // 100002, so onGetEventInfo never receives an empty list.
                        if (response.getRespparam() == null || response.getRespparam().size() <= 0) {
                            LogUtil.e(logTag, "该账号无对应产品数据");
                            if (listener != null) {
                                listener.onGetEventInfoError(100002);
                            }
                        } else {
                            List<EventInformation> productInformations = new ArrayList<>();
                            for (int j = 0; j < response.getRespparam().size(); j++) {
                                EventInformation eventInformation = new EventInformation();
                                eventInformation.setEventId(response.getRespparam().get(j).getPid());
                                eventInformation.setEventSize(response.getRespparam().get(j).getSize());
                                eventInformation.setUpdateTime(response.getRespparam().get(j).getUpdateTime());
                                eventInformation.setEventName(response.getRespparam().get(j).getName());
                                // Orientation 3 or 4 maps to LANDSCAPE, and every other value,
                                // including 0, 1 or an unknown code, maps to PORTRAIT. For
                                // example, an entry with orientation 4 becomes LANDSCAPE and one
                                // with 1 becomes PORTRAIT.
                                if (response.getRespparam().get(j).getOrientation() == 3
                                        || response.getRespparam().get(j).getOrientation() == 4) {
                                    eventInformation
                                            .setEventOrientation(EventInformation.ScreenOrientation.LANDSCAPE);
                                } else {
                                    eventInformation
                                            .setEventOrientation(EventInformation.ScreenOrientation.PORTRAIT);
                                }

                                productInformations.add(eventInformation);

                            }
                            if (listener != null) {
                                // The cast holds because productInformations was created as an
                                // ArrayList.
                                listener.onGetEventInfo((ArrayList<EventInformation>) productInformations);
                            }
                        }
                    } else {
                        // A non-success code is logged together with its description, and the
                        // caller only sees 100002, not the server code.
                        LogUtil.e(logTag,
                                response.getRespbase().getDesc() + ": " + response.getRespbase().getCode());
                        if (listener != null) {
                            listener.onGetEventInfoError(100002);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure reports 100004 and is kept apart from the 100002 used for
                // bad or empty data.
                e.printStackTrace();
                if (listener != null) {
                    listener.onGetEventInfoError(100004);
                }
            }

            @Override
            public Object onParseResponse(ad response) {
                return parseResponse(response);
            }

            @Override
            public void onResponse(Object response) {
                // The cast assumes the object is the EventsResponse built in onParseResponse.
                handleResponse((EventsResponse) response);
            }
        });
    }

    /**
     * Unlike the other loads, this one reports results and fills the cache from inside
     * parseResponse, and posts most callbacks through mMainHandler.
     */
    private void loadSingleEventInfo(final String productId, final OnGetEventInfoListener listener) {
        mProductBiz.getProductsFromAccount(productId, new OnResultListener() {

            // The result is delivered from here, while parsing; the returned object only signals a null parse.
            public ProductsResponse parseResponse(ad response) {
                EventInformation eventInformation;
                String responseString = response.h().g();
                Type type = new com.netease.a.b.c.a_2<ProductsResponse>() {
                }.b();

                ProductsResponse productsResponse = (ProductsResponse) HttpUtil.stringToObj(responseString, type);
                // A failed parse returns null, which makes handleResponse report 100002 directly.
                if (productsResponse == null) return null;
                if (productsResponse.getRespbase().getCode().equals("000000")) {
                    // A success code with no payload reports 100002 directly instead of through
                    // mMainHandler, unlike the other outcomes in this method.
                    if (productsResponse.getRespparam() == null) {
                        LogUtil.e(logTag, "该账号无对应产品数据");
                        if (listener != null) {
                            listener.onGetEventInfoError(100002);
                        }
                    } else {
                        // With a null listener nothing is built or cached, even when the response
                        // carries data.
                        if (listener != null) {
                            eventInformation = new EventInformation();
                            eventInformation.setEventId(productsResponse.getRespparam().getPid());
                            eventInformation.setEventSize(productsResponse.getRespparam().getSize());
                            eventInformation.setUpdateTime(productsResponse.getRespparam().getUpdateTime());
                            eventInformation.setEventName(productsResponse.getRespparam().getName());
                            // Same rule as for the list: orientation 3 or 4 means LANDSCAPE and
                            // everything else means PORTRAIT.
                            if (productsResponse.getRespparam().getOrientation() == 3
                                    || productsResponse.getRespparam().getOrientation() == 4) {
                                eventInformation
                                        .setEventOrientation(EventInformation.ScreenOrientation.LANDSCAPE);
                            } else {
                                eventInformation
                                        .setEventOrientation(EventInformation.ScreenOrientation.PORTRAIT);
                            }

                            // Stores the result as JSON under "event_info_" plus the product id.
                            // getSingleEventInfo returns this copy for later calls and does not
                            // query the server again for that id.
                            NPreferences.getInstance().putSettingItem(eventInfoKeyPrefix+productId,HttpUtil.objToString(eventInformation));

                            // Copied into a final local so the posted Runnable can capture it.
                            final EventInformation targetEventInfo = eventInformation;
                            // Posting to mMainHandler makes both callbacks run from that handler's
                            // queue, one after the other. onGetSingleEventInfo comes first, then
                            // onGetEventInfo with a list holding only this event.
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onGetSingleEventInfo(targetEventInfo);
                                    ArrayList<EventInformation> eventInfoQueue = new ArrayList<>();
                                    eventInfoQueue.add(targetEventInfo);
                                    listener.onGetEventInfo(eventInfoQueue);
                                }
                            });

                        }
                    }
                } else {
                    LogUtil.e(logTag,
                            productsResponse.getRespbase().getDesc() + ": " + productsResponse.getRespbase().getCode());
                    if (listener != null) {

                        // The error is posted to mMainHandler, just like the success callbacks of
                        // this method.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onGetEventInfoError(100002);
                            }
                        });
                    }
                }
                // Parses the same text a second time. On this path the result is non-null, so
                // handleResponse does nothing, because the outcome was already reported above.
                return (ProductsResponse) HttpUtil.stringToObj(responseString, type);
            }

            // Acts only on a null parse result. Every non-null case was handled during parsing.
            public void handleResponse(ProductsResponse response) {
                if (response == null) {
                    if (listener != null) {
                        listener.onGetEventInfoError(100002);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (listener != null) {

                    // The failure code is posted to mMainHandler, in line with the other callbacks
                    // of this method.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetEventInfoError(100004);
                        }
                    });

                }
            }

            @Override
            public Object onParseResponse(ad response) {
                return parseResponse(response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((ProductsResponse) response);
            }
        });
    }

    /**
     * Looks up one product by id and reports only its size through onSizeGetSucceed.
     */
    private void loadProductSize(final String productId, final OnGetProductSizeListener listener) {

        mProductBiz.getProductsFromAccount(productId, new OnResultListener() {

            public ProductsResponse parseResponse(ad response) {

                String responseString = response.h().g();
                Type type = new com.netease.a.b.c.a_2<ProductsResponse>() {
                }.b();

                return (ProductsResponse) HttpUtil.stringToObj(responseString, type);
            }

            public void handleResponse(ProductsResponse response) {
                // A null parse result reports nothing to the listener.
                if (response != null) {
                    if (response.getRespbase().getCode().equals("000000")) {
                        // A success code without a payload reports 100002, the same code used when
                        // the server code is not "000000".
                        if (response.getRespparam() == null) {
                            LogUtil.e(logTag, "该账号无对应产品数据");
                            if (listener != null) {
                                listener.onSizeGetError(100002);
                            }
                        } else {
                            if (listener != null) {
                                // The size from the payload is passed on exactly as it was parsed.
                                listener.onSizeGetSucceed(response.getRespparam().getSize());
                            }
                        }
                    } else {
                        LogUtil.e(logTag,
                                response.getRespbase().getDesc() + ": " + response.getRespbase().getCode());
                        if (listener != null) {
                            listener.onSizeGetError(100002);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Request failures report 100004 after printing the stack trace.
                e.printStackTrace();
                if (listener != null) {
                    listener.onSizeGetError(100004);
                }
            }

            @Override
            public Object onParseResponse(ad response) {
                return parseResponse(response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((ProductsResponse) response);
            }
        });
    }

    /**
     * Same flow as loadProductSize, but it asks mProductBiz for the recognition package and
     * reports through onGetPackageSize or onGetSizeError.
     */
    private void loadCloudPackageSize(final OnGetPackageSizeListener listener) {

        mProductBiz.getRecognitionPackage(new OnResultListener() {

            public RecoPackageResponse parseResponse(ad response) {

                String responseString = response.h().g();
                // The full response text is logged before parsing.
                LogUtil.d(logTag, "packageSize result: " + responseString);
                return (RecoPackageResponse) HttpUtil.stringToObj(responseString, new com.netease.a.b.c.a_2<RecoPackageResponse>() {
                }.b());
            }

            public void handleResponse(RecoPackageResponse response) {
                // A null parse result reports nothing to the listener.
                if (response != null) {
                    if (response.getRespbase().getCode().equals("000000")) {
                        // A missing payload logs its own message and reports 100002.
                        if (response.getRespparam() == null) {
                            LogUtil.e(logTag, "该账号无对应云识别包数据");
                            if (listener != null) {
                                listener.onGetSizeError(100002);
                            }
                        } else {
                            if (listener != null) {
                                listener.onGetPackageSize(response.getRespparam().getSize());
                            }
                        }
                    } else {
                        LogUtil.e(logTag,
                                response.getRespbase().getDesc() + ": " + response.getRespbase().getCode());
                        if (listener != null) {
                            listener.onGetSizeError(100002);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onGetSizeError(100004);
                }
            }

            @Override
            public Object onParseResponse(ad response) {
                return parseResponse(response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((RecoPackageResponse) response);
            }
        });
    }

    /**
     * Compares the server's update time for productId with the time stored locally under
     * "update_time_" plus productId, and reports whether the local copy is current.
     */
    private void loadProductUpdateState(final String productId, final OnGetUpdateStateListener listener) {

        // A new map is built for each call, so entries never carry over between requests.
        final Map<String, Long> updateTimeMap = new HashMap<>();

        mProductBiz.checkProductUpdate(productId, new OnResultListener() {

            public UpdateTimeResponse parseResponse(ad response) {

                String responseString = response.h().g();
                LogUtil.d(logTag, "SDK get updateTime result");
                return (UpdateTimeResponse) HttpUtil.stringToObj(responseString, new com.netease.a.b.c.a_2<UpdateTimeResponse>() {
                }.b());
            }

            public void handleResponse(UpdateTimeResponse response) {
                // A null parse result is only logged, and the listener gets no callback.
                if (response == null) {
                    LogUtil.e(logTag, "get null updateTime data");
                } else {
                    String errCode = response.getRespbase().getCode();
                    if (errCode.equals("000000")) {
                        // A success code with no payload is also only logged, without any
                        // callback.
                        if (response.getRespparam() == null) {
                            LogUtil.e(logTag, "cannot get updateTime data for specific product id");
                        } else {

                            // Copies every returned entry, although only the entry for productId
                            // is read below.
                            for (Map.Entry<String, Long> entry : response.getRespparam().entrySet()) {
                                updateTimeMap.put(entry.getKey(),entry.getValue());
                            }

                            if (listener != null) {
                                // A remote update time newer than the locally stored one means the resources are outdated.
                                long localUpdateTime = NPreferences.getInstance().getLong("update_time_" + productId, 0);
                                // A stored value of 0, which is also the default for a missing
                                // key, always reports false, whatever the server returned.
                                if (localUpdateTime == 0) {
                                    LogUtil.d(logTag, "local resources not exist yet");
                                    listener.onGetUpdateStateSuccess(false);
                                } else if (updateTimeMap.get(productId) == null) {
                                    LogUtil.e(logTag, "cannot get updateTime data for specific product id");
                                    listener.onGetUpdateTimeError(100002);
                                } else if (updateTimeMap.get(productId) > localUpdateTime) {
                                    listener.onGetUpdateStateSuccess(false);
                                } else {
                                    listener.onGetUpdateStateSuccess(true);
                                }
                            }
                        }
                    } else {
                        // The server code and description are logged, and the caller receives
                        // 100002.
                        LogUtil.e(logTag, "get update time error: " + errCode + "--" + response.getRespbase().getDesc());
                        if (listener != null) {
                            listener.onGetUpdateTimeError(100002);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Exception e) {
                // Here the error is logged and reported with 100004 before the stack trace is
                // printed.
                LogUtil.e(logTag, "get update time error");
                if (listener != null) {
                    listener.onGetUpdateTimeError(100004);
                }
                e.printStackTrace();
            }

            @Override
            public Object onParseResponse(ad response) {
                return parseResponse(response);
            }

            @Override
            public void onResponse(Object response) {
                // The cast assumes the object is the UpdateTimeResponse built in onParseResponse.
                handleResponse((UpdateTimeResponse) response);
            }
        });

    }

}
