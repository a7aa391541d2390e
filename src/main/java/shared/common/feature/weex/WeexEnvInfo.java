package shared.common.feature.weex;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import account.ServiceRegistry;
import app.util.DensityUtils;
import shared.common.base.service.weex.WeexService;

/**
 * The environment a Weex page ran in, sent with its error reports: system, device, screen width and whether the
 * app's Weex setup had run.
 */
public final class WeexEnvInfo {

    public static final WeexEnvInfo INSTANCE = new WeexEnvInfo();

    private WeexEnvInfo() {
    }

    public Map<String, String> getEnvInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("deviceModel", Build.MODEL);
        info.put("screenWidth", String.valueOf(DensityUtils.getScreenWidth()));
        WeexService weex = ServiceRegistry.getService(WeexService.class);
        info.put("weexInited", String.valueOf(weex != null && weex.isInited()));
        return info;
    }
}
