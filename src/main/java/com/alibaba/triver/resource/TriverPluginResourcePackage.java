/*
 * Plugin resource package that turns on verification only when the active RVPluginResourceManager
 * is a BasicPluginResourceManager. It also reports launch-monitor records around parsing:
 * "packageLoadStart" before parsing, "packageLoadFinish" with status 1 on success, and
 * "packageLoadFinish" with status 0 plus the error on a verify failure. Records are sent only when
 * a plugin model is present, and exceptions from reporting are caught and logged.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TriverPluginResourcePackage extends PluginResourcePackage {
    private static final String TAG = "TriverPluginResourcePac";

    /**
     * Both are kept so the hooks can fill in monitor fields; a null context leads to null start
     * params in each record.
     */
    private ResourceContext mResourceContext;
    private PluginModel mPluginModel;

    static {
        ReportUtil.addClassCallTime(-732580702);
    }

    public TriverPluginResourcePackage(PluginModel pluginModel, ResourceContext context) {
        super(pluginModel, context);
        this.mResourceContext = context;
        this.mPluginModel = pluginModel;
    }

    @Override
    protected void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // only verify when the basic plugin resource manager is in use
        RVPluginResourceManager resourceManager = RVProxy.get(RVPluginResourceManager.class);
        // A null or different manager turns verification off, and the flag is set even when no
        // plugin model exists.
        parseContext.needVerify = (resourceManager instanceof BasicPluginResourceManager);
        try{
            // Without a plugin model nothing is reported.
            if (mPluginModel != null) {
                TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer
                        .build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setStage("packageLoadStart")
                        .setStatus(1.0)
                        .create();

                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
            }
        }catch (Exception e){
            RVLogger.e(TAG, e);
        }
    }

    @Override
    protected void onParsePackageSuccess(ParseContext parseContext) {
        // The base class handles success before the finish record is sent.
        super.onParsePackageSuccess(parseContext);
        try{
            if (mPluginModel != null) {
                TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer
                        .build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion())
                        .setStage("packageLoadFinish")
                        .setStatus(1.0)
                        .create();

                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
            }
        }catch (Exception e){
            RVLogger.e(TAG, e);
        }
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        // The base class handles the verify error before reporting.
        super.onVerifyError(e);
        try{
            if (mPluginModel != null) {
                String errorCode = null;
                String errorMag = null;
                // A null exception leaves both the error code and the message null in the record.
                if (e != null) {
                    errorCode = String.valueOf(e.getCode());
                    errorMag = e.getMessage();
                }
                TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer
                        .build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion())
                        .setStage("packageLoadFinish")
                        .setStatus(0.0)
                        .setErrorCode(errorCode)
                        .setErrorMsg(errorMag)
                        .create();

                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
            }
        }catch (Exception exception){
            RVLogger.e(TAG, exception);
        }
    }
}
