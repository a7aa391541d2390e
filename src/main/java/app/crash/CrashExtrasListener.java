/*
 * Builds the extra key-value data the crash reporter attaches to a caught crash. It adds whether
 * the process is 64-bit, then the user id, channel and version from a CrashReportConfig. It then
 * copies in any custom extras and adds a Bundle holding the device model and the user id under
 * "crashlytics_init".
 */
package app.crash;

import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

public class CrashExtrasListener implements IUTCrashCaughtListener {

    public final CrashReportConfig config;

    public CrashExtrasListener(CrashReportConfig config) {
        this.config = config;
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        Map<String, Object> jsonObject = new HashMap<>();

        boolean isProcess64;
        // Process.is64Bit exists only from API 23 (M), so older releases always report false here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isProcess64 = Process.is64Bit();
        } else {
            isProcess64 = false;
        }

        //是否64位
        jsonObject.put("isProcess64", isProcess64);
        jsonObject.put("UserId", config.userId);
        jsonObject.put("Channel", config.channel);
        jsonObject.put("Version", config.version);

        // Extras are copied after the fixed keys, so an extra named UserId, Channel or Version
        // overwrites that value.
        if (config.extras != null && config.extras.size() > 0) {
            for (Map.Entry<String, String> entry : config.extras.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("deviceModel", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
        bundle.putString("deviceUdid", config.userId);
        jsonObject.put("crashlytics_init", bundle);

        return jsonObject;
    }

}
