/*
 * Presents a single-web-view container as a TinyApp. Metadata getters read the AppModel parceled
 * into extraParams and fall back to fixed values when it or its nested models are absent.
 * Navigation acts on the web view of the page given to attachPage, and finishes the Activity when
 * there is no history left. exit also closes the client record tied to the start token before
 * finishing.
 */
package com.alibaba.triver.ttc.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.HideAbout;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.utils.CommonUtils;

public class TTCAppWrapper implements TinyApp {

    private Bundle mStartParams;
    private Bundle mExtraParams;
    private Activity mActivity;
    private TTCPageWrapper mPage;
    private AppModel mAppModel;
    private long mStartToken;

    /**
     * extraParams must be non-null because it is read here. A missing "appModel" leaves mAppModel
     * null. A missing "startToken" gives 0 through Bundle.getLong, which makes exit skip the app
     * record.
     */
    public TTCAppWrapper(Activity activity, Bundle startParams, Bundle extraParams) {
        mStartParams = startParams;
        mExtraParams = extraParams;
        mActivity = activity;
        mAppModel = extraParams.getParcelable("appModel");
        mStartToken = extraParams.getLong("startToken");
    }

    @Override
    public String getAppId() {
        return mAppModel != null ? mAppModel.getAppId() : null;
    }

    @Override
    public String getAppFrameType() {
        // Falls back to "priArea" only when the model or its extend infos are missing. If the map
        // exists but lacks the key, getString yields null.
        return mAppModel != null && mAppModel.getExtendInfos() != null ? mAppModel.getExtendInfos().getString("frameTempType") : "priArea";
    }

    @Override
    public String getAppType() {
        // The fallback here is the empty string, not null.
        return mAppModel != null && mAppModel.getExtendInfos() != null ? mAppModel.getExtendInfos().getString("bizType") : "";
    }

    @Override
    public String getAppSubType() {
        return mAppModel != null && mAppModel.getExtendInfos() != null ? mAppModel.getExtendInfos().getString("subBizType") : null;
    }

    @Override
    public String getTemplateId() {
        return mAppModel != null && mAppModel.getAppInfoModel() != null && mAppModel.getAppInfoModel().getTemplateConfig() != null ?
                mAppModel.getAppInfoModel().getTemplateConfig().getTemplateId() : null;
    }

    @Override
    public String getAppVersion() {
        return mAppModel != null ? mAppModel.getAppVersion() : null;
    }

    @Override
    public String getAppKey() {
        return mAppModel != null && mAppModel.getAppInfoModel() != null ? mAppModel.getAppInfoModel().getAppKey() : null;
    }

    @Override
    public String getAppDesc() {
        return mAppModel != null && mAppModel.getAppInfoModel() != null ? mAppModel.getAppInfoModel().getDesc() : null;
    }

    @Override
    public String getAppName() {
        return mAppModel != null && mAppModel.getAppInfoModel() != null ? mAppModel.getAppInfoModel().getName() : null;
    }

    @Override
    public String getAppLogo() {
        return mAppModel != null && mAppModel.getAppInfoModel() != null ? mAppModel.getAppInfoModel().getLogo() : null;
    }

    @Override
    public boolean isFavorEnable() {
        // getBooleanValue also yields false for a missing key, so both favor flags are false
        // unless explicitly set to true.
        return mAppModel != null && mAppModel.getExtendInfos() != null ? mAppModel.getExtendInfos().getBooleanValue("favorEnable") : false;
    }

    @Override
    public boolean isSpecialFavor() {
        return mAppModel != null && mAppModel.getExtendInfos() != null ? mAppModel.getExtendInfos().getBooleanValue("specialFavor") : false;
    }

    @Override
    public Page getActivePage() {
        return null;
    }

    /**
     * Loads the URL into the same web view instead of opening a new page; it does nothing until
     * attachPage has run.
     */
    @Override
    public void openPage(String url) {
        if (mPage != null && mPage.getWebView() != null) {
            mPage.getWebView().loadUrl(url);
        }
    }

    /**
     * The data argument is not used. Goes back in the web view history when possible, otherwise
     * finishes the Activity. With no page or web view it does nothing, unlike backPressed.
     */
    @Override
    public void pop(JSONObject data) {
        if (mPage != null && mPage.getWebView() != null) {
            if (mPage.getWebView().canGoBack()) {
                mPage.getWebView().goBack();
            } else if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    /**
     * Always returns true. Without a page or web view it still finishes the Activity, but logs
     * TTC_BACK_FAIL instead of TTC_BACK_FINISH.
     */
    @Override
    public boolean backPressed() {
        if (mPage != null && mPage.getWebView() != null) {
            if (mPage.getWebView().canGoBack()) {
                mPage.getWebView().goBack();
            } else if (mActivity != null) {
                mActivity.finish();
            }
            RVProxy.get(RVMonitor.class).flowLog("TTC_BACK_FINISH", "TTC back success", "TTC", getAppId(), null, null);
        } else {
            if (mActivity != null) {
                mActivity.finish();
            }
            RVProxy.get(RVMonitor.class).errorLog("TTC_BACK_FAIL", "TTC back fail", "TTC", getAppId(), null, null);
        }
        return true;
    }

    @Override
    public void exit() {
        // Only a positive token is looked up; 0 means extraParams carried none.
        if (mStartToken > 0) {
            RVAppRecord appRecord = RVMain.getAppRecord(mStartToken);
            if (appRecord != null) {
                appRecord.finishClient();
            }
        }
        if (mActivity != null) {
            mActivity.finish();
        }
        RVProxy.get(RVMonitor.class).flowLog("TTC_EXIT_FINISH", "TTC exit success", "TTC", getAppId(), null, null);
    }

    @Override
    public void popToHome() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Handled only for "onShare" with a non-null Activity. The URL comes from
     * CommonUtils.getSharedUrl with path "ttc", plus a query entry when extraParams has ttcInfo:
     * "abc" gives {"query":"ttcInfo=abc"}. Success and failure each send a local broadcast with
     * the app id. Only success adds result_code -1 and logs TTC_SHARE_FINISH; failure logs
     * TTC_SHARE_ERROR with the message.
     */
    @Override
    public void sendGlobalEvent(String event, JSONObject data) {
        if ("onShare".equals(event) && mActivity != null) {
            IShareProxy.ShareInfo shareInfo = new IShareProxy.ShareInfo();
            shareInfo.from = 1;
            shareInfo.shareType = "default";
            shareInfo.path = "ttc";
            String ttcInfo = mExtraParams.getString("ttcInfo");
            JSONObject query = new JSONObject();
            if (!TextUtils.isEmpty(ttcInfo)) {
                query.put("query", "ttcInfo=" + ttcInfo);
            }
            shareInfo.url = CommonUtils.getSharedUrl(this, null, query).toString();
            RVProxy.get(IShareProxy.class).share(mActivity, mPage, shareInfo, new IShareProxy.IShareListener() {
                @Override
                public void onShare() {
                    Intent broadcastIntent = new Intent("com.taobao.triver.api.taobao.onShare.Broadcast");
                    broadcastIntent.putExtra("app_id", getAppId());
                    broadcastIntent.putExtra("result_code", -1);
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(broadcastIntent);
                    RVProxy.get(RVMonitor.class).flowLog("TTC_SHARE_FINISH", "TTC share success", "TTC", getAppId(), null, null);
                }

                @Override
                public void onShareFinish(boolean b) {

                }

                @Override
                public void onFail(int i, String s) {
                    Intent broadcastIntent = new Intent("com.taobao.triver.api.taobao.onShare.Broadcast");
                    broadcastIntent.putExtra("app_id", getAppId());
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(broadcastIntent);
                    RVProxy.get(RVMonitor.class).errorLog("TTC_SHARE_ERROR", "TTC share fail:" + s, "TTC", getAppId(), null, null);
                }
            });
        }
    }

    @Override
    public long getStartToken() {
        return mStartToken;
    }

    @Override
    public <T> void addData(Class<T> clazz, T data) {

    }

    /**
     * For HideAbout it returns a new instance with isHide set to true; every other class gives
     * null.
     */
    @Override
    public <T> T getData(Class<T> clazz) {
        if (clazz == HideAbout.class) {
            HideAbout hideAbout = new HideAbout();
            hideAbout.isHide = true;
            return (T) hideAbout;
        }
        return null;
    }

    @Override
    public Bundle getSceneParams() {
        return null;
    }

    @Override
    public String getStartUrl() {
        // The start URL is the "ori_url" entry of startParams.
        return mStartParams != null ? mStartParams.getString("ori_url") : null;
    }

    @Override
    public boolean hasAuth() {
        // True whenever the model carries any permission model.
        return mAppModel != null && mAppModel.getPermissionModel() != null;
    }

    @Override
    public boolean isEmbedApp() {
        return false;
    }

    @Override
    public boolean isEmbedView() {
        return false;
    }

    @Override
    public void restart() {

    }

    @Override
    public boolean isWindmillApp() {
        return false;
    }

    @Override
    public int getPageCount() {
        // Fixed at 1, matching the single page set through attachPage.
        return 1;
    }

    @Override
    public Bundle getStartParams() {
        return mStartParams;
    }

    /**
     * Must run before navigation or sharing can reach the web view; TTContainerAdapter calls it
     * right after building the page.
     */
    public void attachPage(TTCPageWrapper page) {
        mPage = page;
    }
}
