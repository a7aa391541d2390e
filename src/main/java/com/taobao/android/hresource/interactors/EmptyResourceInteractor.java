/*
 * Fallback used when no device-specific interactor applies. It ignores status and scene calls,
 * refuses every resource and returns the "stub!" version.
 */
package com.taobao.android.hresource.interactors;

import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;
import com.taobao.codetrack.sdk.util.ReportUtil;

class EmptyResourceInteractor implements ResourceInteractor {
    static {
        ReportUtil.addClassCallTime(425954867);
        ReportUtil.addClassCallTime(1028114728);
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
        return "stub!";
    }

    /**
     * ERROR_INTERACTOR_DOES_NOT_WORK is neither success nor skip, so each submit routed here
     * through the agent raises its failure counter until the limit closes the path.
     */
    @Override
    public ErrorCodeMsg submit(int sceneBenchmarkId, String sceneDetail, String pkgName, String activityName, Object... data) {
        return new ErrorCodeMsg(ErrorCodeMsg.ERROR_INTERACTOR_DOES_NOT_WORK, "");
    }

    @Override
    public ErrorCodeMsg cancel(int vmId, Object... data) {
        return new ErrorCodeMsg(ErrorCodeMsg.ERROR_INTERACTOR_DOES_NOT_WORK, "");
    }

    @Override
    public String getName() {
        return "EmptyResourceInteractor";
    }

    @Override
    public String getSimpleName() {
        return "empty";
    }

    @Override
    public boolean works() {
        return false;
    }
}
