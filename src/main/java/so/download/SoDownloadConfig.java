package so.download;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * 开关的控制
 */
public class SoDownloadConfig {

    /**
     * Returns the cached value, false by default. The listener only rewrites the cache, so an
     * update is seen on the next call. Each call registers another listener.
     */
    public static boolean loadSwitchConfig(Application application, final String key) {
        final SharedPreferences sharedPreferences = application.getSharedPreferences("so_download_config", Context.MODE_PRIVATE);
        boolean isOpen = sharedPreferences.getBoolean(key, false);
        //监听orange
        OrangeConfig.getInstance().registerListener(new String[]{"so_download_config"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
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
