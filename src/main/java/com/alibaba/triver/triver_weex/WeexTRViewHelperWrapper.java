/*
 * Bridges a Weex component's lifecycle to a TriverViewHelper that renders a mini app into a
 * container view. init must run before startApp, because every forwarding method does nothing
 * while the helper is null. Boolean flags filter repeated lifecycle calls: startApp renders only
 * while marked destroyed, and resume, pause and stop reach the helper only on a state change.
 * destroyApp finishes the helper and drops every reference. The feedback URL and extra info that
 * WeexEmbedPageContext sets are written to the Weex instance on visibility changes and cleared
 * when hidden.
 */
package com.alibaba.triver.triver_weex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.TriverViewHelper;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.triver_render.extension.PagePulldownPoint;
import com.taobao.weex.WXSDKInstance;

public class WeexTRViewHelperWrapper {
    private FragmentActivity mActivity;
    private TriverViewHelper helper;
    WXSDKInstance mWeexInstance;
    PagePulldownPoint mAriverComponentPagePulldownPoint;
    WeexPageFragment mWeexPageFragment;
    ViewGroup mContainerView;
    private boolean mEnablePullDown;

    /**
     * The initial state counts as destroyed, stopped and paused. This lets the first startApp
     * render, and its onResume reaches the helper.
     */
    private boolean mIsResumed = false;
    private boolean mIsPause = true;
    private boolean mIsStop = true;
    private boolean mIsDestroy = true;

    String mFeedbackUrl = "";
    JSONObject mExtraInfo;

    public WeexTRViewHelperWrapper(FragmentActivity activity, WXSDKInstance weexInstance, PagePulldownPoint pagePulldownPoint, WeexPageFragment weexPageFragment, ViewGroup viewGroup, boolean enablePullDown) {
        mActivity = activity;
        mWeexInstance = weexInstance;
        mAriverComponentPagePulldownPoint = pagePulldownPoint;
        mWeexPageFragment = weexPageFragment;
        mContainerView = viewGroup;
        mEnablePullDown = enablePullDown;
    }

    public void init() {
        // Until this runs, helper is null and startApp is ignored.
        helper = new TriverViewHelper(mActivity) {
        };
    }

    public void onVisible() {
        if (mWeexInstance != null && mWeexInstance instanceof AliWXSDKInstance) {
            // An empty URL is skipped. TextUtils.isEmpty also treats the null that destroyApp
            // leaves as empty.
            if (!TextUtils.isEmpty(mFeedbackUrl)) {
                ((AliWXSDKInstance) mWeexInstance).putExtra("miniAppFeedBackUri", mFeedbackUrl);
            }
            if (mExtraInfo != null) {
                ((AliWXSDKInstance) mWeexInstance).putExtra("miniAppFeedBackExtraInfo", mExtraInfo);
            }
        }
    }

    /**
     * Clears the extras by overwriting them with an empty string and an empty object.
     */
    public void onHidden() {
        if (mWeexInstance != null && mWeexInstance instanceof AliWXSDKInstance) {
            ((AliWXSDKInstance) mWeexInstance).putExtra("miniAppFeedBackUri", "");
            ((AliWXSDKInstance) mWeexInstance).putExtra("miniAppFeedBackExtraInfo", new JSONObject());
        }
    }

    public void startApp(String renderUrl) {
        // A second call without a destroyApp in between is ignored, because mIsDestroy is then
        // false.
        if (mIsDestroy && helper != null) {
            Bundle sceneParams = new Bundle();
            sceneParams.putBoolean("embedInWeex", true);
            sceneParams.putBoolean("enablePullDown", mEnablePullDown);
            // The scene params reach the helper's render, telling the app it is embedded and
            // whether pull-down is on.
            helper.renderView(Uri.parse(renderUrl), sceneParams);
            mIsDestroy = false;
            JSONObject args = new JSONObject();
            args.put("render_url", renderUrl);
            args.put("app_name", RVProxy.get(IEnvProxy.class).getEnvValue("appName"));
            RVProxy.get(RVMonitor.class).flowLog("100002", "WXAriverComponent start render", "WXAriverComponent", "", "", args);

            // The helper is resumed at once. mIsResumed is still false here, so the call goes
            // through.
            onResume();
        }
    }


    public void destroyApp() {
        // Does nothing before the first startApp or after an earlier destroyApp.
        if (!mIsDestroy && helper != null) {
            helper.finish();
            mIsDestroy = true;
            mIsResumed = false;
            mIsPause = true;
            mIsStop = true;
            // With helper null, every forwarding method does nothing and startApp is blocked until
            // init is called again.
            helper = null;
            mActivity = null;
            mWeexInstance = null;
            mAriverComponentPagePulldownPoint = null;
            mWeexPageFragment = null;
            mContainerView = null;
            mFeedbackUrl = null;
            mExtraInfo = null;
        }
    }

    public boolean onBackPressed() {
        if (helper != null) {
            return helper.onBackPressed();
        }
        return false;
    }

    public void onResume() {
        // Fires once per transition. A second onResume is skipped until onPause or onStop clears
        // mIsResumed.
        if (helper != null && !mIsResumed) {
            helper.onResume();
            mIsResumed = true;
            mIsPause = false;
            mIsStop = false;
        }
    }

    public void onStop() {
        // A pause does not set mIsStop, so onStop after onPause still reaches the helper.
        if (helper != null && !mIsStop) {
            helper.onStop();
            mIsResumed = false;
            mIsPause = true;
            mIsStop = true;
        }
    }

    public void onPause() {
        // Skipped when already paused or stopped. Stop followed by pause therefore never calls
        // helper.onPause.
        if (helper != null && !mIsStop && !mIsPause) {
            helper.onPause();
            mIsResumed = false;
            mIsPause = true;
        }
    }

    public void onDestroy() {
        // This only forwards and resets the flags. It leaves mIsDestroy and the helper as they
        // are, so destroyApp can still finish the app.
        if (helper != null) {
            helper.onDestroy();
            mIsResumed = false;
            mIsPause = true;
            mIsStop = true;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        if (helper != null) {
            helper.onRequestPermissionResult(requestCode, permissions, grantResult);
        }
    }
}
