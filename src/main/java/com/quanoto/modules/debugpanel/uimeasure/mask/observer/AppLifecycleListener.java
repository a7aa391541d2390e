/*
 * Keeps the measurement mask's visibility across the app leaving and returning to the foreground.
 * On stop it records whether the shared MeasureMaskController's mask view is visible and then
 * calls didHideActivity; on start it restores that recorded visibility.
 */
package com.quanoto.modules.debugpanel.uimeasure.mask.observer;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.d;
import android.arch.lifecycle.l;
import android.view.View;

import com.quanoto.modules.debugpanel.uimeasure.MeasureMaskController;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * App 前后台切换时调用
 */
public class AppLifecycleListener implements d {
    private static final String logTag;
    /**
     * Defaults to false, so a start that comes before any stop hides an existing mask view.
     */
    private boolean wasMaskVisible;

    static {
        ReportUtil.addClassCallTime(912420863);
        logTag = AppLifecycleListener.class.getSimpleName();
    }

    public AppLifecycleListener() {
    }

    @l(an = Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // 恢复进入后台前记录的蒙层可见状态
        MeasureMaskController mask = MeasureMaskController.getInstance();
        boolean visible = wasMaskVisible;
        // With no mask view there is nothing to restore, and the recorded flag is left as it is.
        if (mask.maskView != null) {
            if (visible) {
                mask.maskView.setVisibility(View.VISIBLE);
            } else {
                mask.maskView.setVisibility(View.GONE);
            }
        }
    }

    @l(an = Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        MeasureMaskController mask = MeasureMaskController.getInstance();
        // Read before didHideActivity runs, so the stored value reflects the mask as it was before
        // that call.
        wasMaskVisible = mask.maskView != null && mask.maskView.getVisibility() == View.VISIBLE;
        MeasureMaskController.getInstance().didHideActivity();
    }
}
