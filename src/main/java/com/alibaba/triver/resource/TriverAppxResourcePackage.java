/*
 * Appx resource package that turns on signature verification only when the active
 * RVResourceManager is a BasicResourceManager. When verification fails, it sends a launch-monitor
 * record: stage "package", status 0, the app id from the parse context, version data from the app
 * model, and the error code and message.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TriverAppxResourcePackage extends AppxResourcePackage {
    private static final String TAG = "TriverAppxResourcePacka";

    private ResourceContext resourceContext;

    static {
        ReportUtil.addClassCallTime(-1343372258);
    }

    public TriverAppxResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.resourceContext = resourceContext;
    }

    @Override
    protected void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // only verify when the basic resource manager is in use
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        // Any other manager, or none at all (instanceof on null is false), leaves verification
        // off.
        parseContext.needVerify = (resourceManager instanceof BasicResourceManager);
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
        try {
            // A null app model still produces a record, with version, developer version and
            // template id left null.
            AppModel appModel = getAppModel();
            String version = null;
            String developerVersion = null;
            String templateId = null;
            if (appModel != null) {
                version = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                if (appModel.getAppInfoModel().getTemplateConfig() != null) {
                    templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }

            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer
                    .build()
                    .setAppId(e.getParseContext().appId)
                    .setVersion(version)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStage("package")
                    .setStatus(0.0)
                    .setErrorCode(e.getCode()+"")
                    .setErrorMsg(e.getMessage())
                    .create();

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
        } catch (Exception exception) {
            RVLogger.e(TAG, exception);
        }
    }
}
