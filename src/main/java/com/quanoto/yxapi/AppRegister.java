package com.quanoto.yxapi;

import app.util.AppContextHolder;
import app.log2.ConfigUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;

/**
 * 注册
 */
public class AppRegister extends YXAPIBaseBroadcastReceiver {
    static {
        ReportUtil.addClassCallTime(282079489);
    }

    /**
     * The id is looked up under the meta-data key com.quanoto.share.yixin.id. The method is final,
     * so subclasses cannot supply another id.
     */
    @Override
    protected final String getAppId() {
        return ConfigUtil.getMetaData(AppContextHolder.sApplication, "com.quanoto.share.yixin.id");
    }
}
