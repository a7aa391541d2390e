/*
 * Handles IPC messages that arrive in a client process, choosing the action by message code. Code
 * 201 releases process resources and then kills the current process. Code 204 reads app info, URL,
 * start token and start parameters from the data bundle and passes them to an OnPreloadPoint
 * extension so the app can be preloaded.
 */
package com.alibaba.triver.ipc.remote;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.ipc.ProcessResourceManager;
import com.alibaba.triver.point.OnPreloadPoint;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClientIpcCommonHandler implements IpcMessageHandler {
    /**
     * Used in place of a missing data bundle, so the key reads below return null or 0 rather than
     * failing.
     */
    private final Bundle EMPTY = new Bundle();

    static {
        ReportUtil.addClassCallTime(-416989874);
        ReportUtil.addClassCallTime(1780216157);
    }

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        Message msg = ipcMessage.bizMsg;
        Bundle ipcData = msg.getData() != null ? msg.getData() : EMPTY;
        switch (msg.what) {
            case 201:
                // Cleanup has to happen first, because nothing runs in this process after
                // killProcess.
                ProcessResourceManager.clean();
                android.os.Process.killProcess(ProcessUtils.getPid());
                break;
            case 204: {
                Parcelable appInfo = ipcData.getParcelable("appInfo");
                String url = ipcData.getString("url");
                long startToken = ipcData.getLong("startToken");
                Bundle startParams = ipcData.getBundle("startParams");
                // The instanceof check also skips preloading when appInfo is absent (null) or is
                // some other Parcelable; a missing startToken is read as 0.
                if (appInfo instanceof AppModel) {
                    OnPreloadPoint onPreloadPoint = ExtensionPoint.as(OnPreloadPoint.class).create();
                    onPreloadPoint.appInfoPointPreload(url, startToken, (AppModel) appInfo, startParams);
                }
                break;
            }
        }
    }
}
