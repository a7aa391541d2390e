/*
 * Bridges app scenes to the iAware SDK. It registers the package, translates the scene id, and
 * notifies the scene with 1 on submit and 2 on cancel. The registration flag is static and shared
 * with works(), which the agent's constructor calls during selection, so a successful works() lets
 * later submits skip registering.
 */
package com.taobao.android.hresource.interactors;

import com.huawei.emui.hiexperience.iaware.sdk.appsdk.IAwareAppSdk;
import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

public class HuaWeiResourceInteractor implements ResourceInteractor {
    static {
        ReportUtil.addClassCallTime(1781743247);
        ReportUtil.addClassCallTime(1028114728);
    }

    private static final IAwareAppSdk IAWARE_APP_SDK = new IAwareAppSdk();

    /**
     * Shared by all instances. works() sets it, and submit retries registration while it is false.
     */
    private static boolean registered = false;

    HuaWeiResourceInteractor() {

    }

    @Override
    public void querySystemStatus(SystemStatusCallback callback) {

    }

    @Override
    public void updateSceneStatus(SceneStatus sceneStatus) {

    }

    @Override
    public boolean applyResource(ResourceInfo resourceInfo) {
        return false;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public ErrorCodeMsg submit(int sceneId, String sceneDetail, String packageName, String activityName, Object... data) {
        try {
            TLog.logd("HuaWeiResource", "", "submit sceneId:" + sceneId);

            if (!registered) {
                TLog.logd("HuaWeiResource", "", "call IAWARE_APP_SDK registerApp");
                // Retried on every submit until it succeeds. A false result returns
                // ERROR_HUAWEI_REG_FAILED, which the agent counts as a failure.
                registered = IAWARE_APP_SDK.registerApp(packageName);
            }

            if (!registered) {
                TLog.logd("HuaWeiResource", "", "after call IAWARE_APP_SDK registerApp again, still not registered, return failed");
                return new ErrorCodeMsg(ErrorCodeMsg.ERROR_HUAWEI_REG_FAILED);
            }

            // map the scene id to the scene passed to the iAware SDK; scene 17 is skipped
            if (sceneId == 17) {
                return new ErrorCodeMsg(2);
            } else if (sceneId == 16) {
                sceneId = 7;
            } else if (sceneId != 1) {
                sceneId = 2;
            }

            TLog.logd("HuaWeiResource", "", "invoke huawei sdk, sceneId = " + sceneId);
            // Examples of the mapping: 16 becomes 7, 1 stays 1, and 5 becomes 2.
            IAWARE_APP_SDK.notifyAppScene(sceneId, 1);
            return new ErrorCodeMsg(1);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return new ErrorCodeMsg(-2);
        }
    }


    @Override
    public ErrorCodeMsg cancel(int vmId, Object... data) {
        try {
            // The id is passed through as given, without the mapping submit applies. Here only
            // Exception is caught, whereas submit catches Throwable.
            IAWARE_APP_SDK.notifyAppScene(vmId, 2);
            return new ErrorCodeMsg(1);
        } catch (Exception e) {
            e.printStackTrace();
            return new ErrorCodeMsg(-2);
        }
    }

    @Override
    public String getName() {
        return "HuaWeiResourceInteractor";
    }

    @Override
    public String getSimpleName() {
        return "huawei";
    }

    @Override
    public boolean works() {

        boolean register = false;
        try {
            // Registers a fixed package name rather than the caller's and stores the outcome in
            // registered, so calling works() has that side effect.
            register = IAWARE_APP_SDK.registerApp("com.taobao.taobao");
            registered = register;
        } catch (Throwable t) {
            t.printStackTrace();
            register = false;
        }
        return register;
    }
}
