/*
 * Runs the splash screen's start-up steps and leaves every outcome to subclasses through abstract
 * hooks. getStartRouter asks SplashAdHelper for a StartRouterModel and passes it to
 * onStartRouterSuccess, or passes the error to onStartRouterFail. getAdResRouter takes such a
 * model and checks its ad. It stores the ad as JSON in preferences, tags the dot builder with the
 * ad's link, and calls onAdExist or onADisNotExist depending on whether the local resource exists.
 * getAdDownloadRouter downloads a resource and reports through onAdDownLoadSuccess or
 * onAdDownloadFailed.
 */
package com.quanoto.modules.boot.init;

import app.util.PreferenceUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.boot.splash.SplashAdHelper;
import com.quanoto.modules.boot.splash.SplashAdvertise;
import com.quanoto.modules.boot.splash.StartRouterModel;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.main.debug.DebugLog;
import com.quanoto.modules.net.ApkDownloader;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbsSplashActivity extends BaseStartActivity {
    /**
     * 启动路由
     * 开屏启动路由
     */
    protected void getStartRouter() {
        SplashAdHelper.requestStartRouter(new ComponentCallback.DataCallback() {
            @Override
            public final void onSuccess(Object o) {
                // The callback delivers a plain Object that is cast to StartRouterModel, so any
                // other type would throw ClassCastException here.
                StartRouterModel startRouterModel = (StartRouterModel) o;
                AbsSplashActivity.this.onStartRouterSuccess(startRouterModel);
            }


            @Override
            public void onFail(int i, String msg) {
                AbsSplashActivity.this.onStartRouterFail(i, msg);
            }
        });
    }

    /**
     * 广告资源路由
     * 检查本地广告资源是否存在
     */
    protected void getAdResRouter(StartRouterModel startRouterModel) {
        // A null model ends the call silently with no hook fired, whereas an invalid or missing ad
        // reaches onAdInvalidated.
        if (startRouterModel == null) {
            return;
        }
        SplashAdvertise openAD = startRouterModel.getOpenAD();
        if (openAD == null || !openAD.valid()) {
            onAdInvalidated();
            return;
        }
        DebugLog.trace();
        // The ad is saved before the resource check, so it is stored whether or not its file is
        // already present locally.
        PreferenceUtils.saveString("splash_request_data", JsonUtils.toJSONString(openAD));
        AbsSplashActivity.this.baseDotBuilder.commAttributeMap.put("ID", openAD.getLinkUrl());
        // Type 2 checks the video URL; every other type checks the image URL.
        if (SplashAdHelper.isResourceExist(
                openAD.getType() == 2 ? openAD.getOpenAdVideoUrl() :
                        openAD.getOpenAdImageUrl())) {
            onAdExist(openAD);
        } else {
            onADisNotExist(openAD);
        }
    }

    /**
     * 广告下载路由
     * 下载广告资源
     */
    protected void getAdDownloadRouter(String url, String outFile) {
        SplashAdHelper.downloadResource(url, outFile, new ApkDownloader.DownloadListener2() {
            @Override
            public void onProgress(long cur, long total) {

            }

            @Override
            public final void onDownloadSuccess(String url, String path) {
                AbsSplashActivity.this.onAdDownLoadSuccess(url, path);
            }


            @Override
            public final void onDownloadFailed(String url, int code, String msg) {
                AbsSplashActivity.this.onAdDownloadFailed(url, code, msg);
            }

        });
    }

    public abstract void onAdCountDownShow();

    public abstract void onAdDownLoadSuccess(String url, String filePath);

    public abstract void onAdDownloadFailed(String s, int i, String str);

    public abstract void onAdExist(SplashAdvertise ad);

    public abstract void onADisNotExist(SplashAdvertise ad);

    public abstract void onAdInvalidated();

    public abstract void onStartRouterFail(int errno, String msg);

    public abstract void onStartRouterSuccess(StartRouterModel model);

    static {
        ReportUtil.addClassCallTime(1763627503);
    }
}
