// Stand-in for the Cainiao logistics SDK's immersive status bar helper: when the host's DeviceService says
// the page draws under the status bar, a top bar is pushed down by the status bar's height.
package com.taobao.cainiao.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cainiao.service.DeviceService;
import com.taobao.cainiao.service.manager.CNServiceManager;

public final class ImmersiveUtil {
    private ImmersiveUtil() {
    }

    public static boolean supportImmersion() {
        DeviceService service = CNServiceManager.getInstance().findServiceByInterface(DeviceService.class.getName());
        return service != null && service.supportImmersion();
    }

    public static void setTopBarImmersion(View view) {
        if (view == null || !supportImmersion()) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(view.getContext());
            view.setLayoutParams(params);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
