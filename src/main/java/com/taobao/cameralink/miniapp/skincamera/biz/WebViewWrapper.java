/*
 * Hosts an H5 page over the camera container and exchanges events with it. loadWebview and
 * removeWebview post their view work to the main looper, where a fresh FrameLayout and
 * WebViewContainer web view are added full-size to the mini-app container, after any previous pair
 * has been removed and released. sendEvent fires named events into the loaded page, and
 * resultFromH5 forwards a status value from the page to a camera-link manager as log data. The
 * public fields activityWeakReference, mCameraViewContainer and wvActionListener must be set
 * before loadWebview. Missing references cause exceptions that are caught and printed.
 */
package com.taobao.cameralink.miniapp.skincamera.biz;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.dycontainer.BaseWVApiPlugin;
import com.taobao.android.artry.dycontainer.IWVActionListener;
import com.taobao.android.artry.dycontainer.WebViewContainer;
import com.taobao.cameralink.common.IRunnableExecutor;
import com.taobao.cameralink.manager.DefaultCameraLinkManager;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.model.flowdata.CLBoolean;
import com.taobao.cameralink.manager.model.flowdata.CLUTF8String;
import com.taobao.cameralink.miniapp.MiniAppContainerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class WebViewWrapper {

    static {
        ReportUtil.addClassCallTime(-1014330111);
    }

    /**
     * The WeakReference objects themselves are dereferenced without null checks; a null here makes
     * the posted view work fail inside its catch.
     */
    public WeakReference<Activity> activityWeakReference;
    private WebViewContainer mWebViewContainer;
    public WeakReference<MiniAppContainerView> mCameraViewContainer;
    /**
     * Empty full-size layer added beneath the web view; it is recreated on every load and nulled
     * on removal.
     */
    public FrameLayout cameraContainer;
    public IWVActionListener wvActionListener;


    /**
     * Runs on the main thread because it changes the view hierarchy. The camera layer is added
     * before the web view so the web view, added later in the FrameLayout, draws on top.
     */
    private void addWebViewToContainer() {
        try {
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            // On a reload, the earlier camera layer and web view are detached and the container is
            // released before new ones are made.
            if (mWebViewContainer != null) {
                mCameraViewContainer.get().removeView(cameraContainer);
                mCameraViewContainer.get().removeView(mWebViewContainer.getWebView());
                mWebViewContainer.release();
                mWebViewContainer = null;
                cameraContainer = null;
            }
            cameraContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mCameraViewContainer.get().addView(cameraContainer, params);
            mWebViewContainer = new WebViewContainer(activity);
            mCameraViewContainer.get().addView(mWebViewContainer.getWebView(), params);
            mWebViewContainer.loadUrl(mLoadUrl, null);
            // The listener is attached after loadUrl has been called on the new container.
            mWebViewContainer.setWVActionListener(wvActionListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Keeps the last non-empty url; for example loadWebview("") after loadWebview(u) reloads u.
     */
    private String mLoadUrl = "";

    public void loadWebview(String loadUrl) {
        try {
            mLoadUrl = TextUtils.isEmpty(loadUrl) ? mLoadUrl : loadUrl;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> addWebViewToContainer());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void removeWebview() {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> removeWebViewFromContainer());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void removeWebViewFromContainer() {
        try {
            if (mWebViewContainer != null) {
                // removeAllViews clears every child of the mini-app container, not only the two
                // views added here, and runs only while a web view exists.
                mCameraViewContainer.get().removeAllViews();
                mWebViewContainer.release();
                mWebViewContainer = null;
                cameraContainer = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void resultFromH5(JSONObject result, IRunnableExecutor executor, DefaultCameraLinkManager manager, String bizName) {
        try {
            // Only the status key is used; it is posted to the executor as three log PostParams,
            // and a null manager makes the task do nothing.
            if (result.containsKey("status")) {
                String status = result.getString("status");
                executor.post(() -> {
                    if (manager != null) {
                        try {
                            manager.postData(bizName,
                                    new ICameraLink.PostParam("log_key", new CLUTF8String().setData("status").setNeedSync(false)),
                                    new ICameraLink.PostParam("log_value", new CLUTF8String().setData(status).setNeedSync(false)),
                                    new ICameraLink.PostParam("log_is_dimension", new CLBoolean().setData(false).setNeedSync(false))
                            );
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void sendEvent(String eventName, JSONObject data) {
        try {
            // Null data is sent as an empty string; before any load, mWebViewContainer is null,
            // the call throws and the event is dropped after printing.
            BaseWVApiPlugin.fireWVEventSafety(eventName, data == null ? "" : data.toString(), mWebViewContainer.getWebViewAsIWVWebView());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
