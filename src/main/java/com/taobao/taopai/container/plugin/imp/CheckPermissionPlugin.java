/*
 * Treats the payload as a mode string. "record_mode_video" runs the video permission check, and
 * any other value runs the picture check. A null payload throws at equals.
 */
package com.taobao.taopai.container.plugin.imp;

import android.app.Activity;

import com.taobao.taopai.business.util.PermissionUtil;

public class CheckPermissionPlugin extends AbstractRecordPlugin {
    public CheckPermissionPlugin() {
    }

    @Override
    public String getName() {
        return "plugin_checkpermision";
    }

    @Override
    public void excute(Object cacheObject, PluginCallback callback) {
        String data = (String) cacheObject;
        checkPermissions(data);
    }

    private void checkPermissions(String modeStr) {

        if (modeStr.equals("record_mode_video")) {
            PermissionUtil.checkDrabeLorVideoPermissions((Activity) mContext.get());
            // The flag is set right after the check call, whatever that call's outcome: true for
            // video mode, false otherwise.
            mRecorderModel.getAudioCapture().setPermissionGranted(true);
        } else {
            PermissionUtil.checkDrabeLorPicPermissions((Activity) mContext.get());
            mRecorderModel.getAudioCapture().setPermissionGranted(false);
        }
    }

}
