package so.download;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 开关的控制
 */
public class SoDownloadConfig {

    private static final Set<String> REGISTERED_KEYS = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Returns the cached value, false by default. The listener only rewrites the cache, so an
     * update is seen on the next call. The listener is registered once per key.
     */
    public static boolean loadSwitchConfig(Application application, final String key) {
        final SharedPreferences sharedPreferences = application.getSharedPreferences("so_download_config", Context.MODE_PRIVATE);
        boolean isOpen = sharedPreferences.getBoolean(key, false);
        if (!REGISTERED_KEYS.add(key)) {
            return isOpen;
        }
        //监听orange
        OrangeConfig.getInstance().registerListener(new String[]{"so_download_config"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                try {
                    String isOpenstr = OrangeConfig.getInstance().getConfig("so_download_config", key, "");
                    // An empty or missing remote value keeps the cached one.
                    if (!TextUtils.isEmpty(isOpenstr)) {//写orange覆盖
                        sharedPreferences.edit().putBoolean(key, Boolean.parseBoolean(isOpenstr)).apply();
                    }
                } catch (Exception e) {
                }
            }
        }, false);
        return isOpen;
    }
}
