/*
 * Holds one process-wide player configuration and derives from it whether a local caching proxy
 * rewrites video URLs. The single instance builds the configuration when it is created and
 * rebuilds it on each server config push. init first parses the copy saved in preferences under
 * sp_tbPlayer, then listens on the tbPlayer config group, whose updates run the same parse and
 * overwrite the saved copy. The flag getters read the current PlayerConfig, while getProxyUrl
 * reads the proxy server that setProxyEnable creates or shuts down.
 */
package com.alibaba.kl_graphics.ifish.video;

import android.text.TextUtils;
import android.util.Log;

import account.ServiceRegistry;

import com.alibaba.kl_graphics.ifish.model.PlayerConfig;
import com.taobao.android.nativelib.updater.SoLoaderManager;
import com.taobao.taobaoavsdk.cache.PlayerEnvironment;
import com.taobao.taobaoavsdk.cache.library.HttpProxyCacheServer;

import app.config.ConfigListener;
import app.config.ConfigService;
import app.util.AppContextHolder;
import app.json.TimedJson;
import app.util.PreferenceUtils;

import so.download.SoModules;

public class PlayerCenterManager {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private volatile static PlayerCenterManager sInstance;
    private PlayerConfig mPlayerConfig;
    private HttpProxyCacheServer mProxyCacheServer;

    /**
     * Boxed so that null means setProxyEnable has never run, which makes the first call always
     * apply its value.
     */
    private Boolean mProxyEnable;

    private PlayerCenterManager() {
        init();
    }

    public static PlayerCenterManager getInstance() {
        if (sInstance == null) {
            synchronized (PlayerCenterManager.class) {
                // Checked again under the lock because two threads can both pass the first check
                // before either creates the instance.
                if (sInstance == null) {
                    sInstance = new PlayerCenterManager();
                }
            }
        }
        return sInstance;
    }

    private void initConfigData(String config) {
        // The loader must be initialised before a module can be registered with it.
        if (!SoLoaderManager.getInstance().isInited()) {
            SoLoaderManager.getInstance().init(AppContextHolder.application);
        }
        // Without the player native module only the default config is used
        if (!SoLoaderManager.getInstance().register(SoModules.playerModule)) {
            mPlayerConfig = new PlayerConfig();
        } else {
            // An empty string, which is what init reads when nothing was saved yet, falls back to
            // a default PlayerConfig.
            if (!TextUtils.isEmpty(config)) {
                mPlayerConfig = TimedJson.parseBean(config, PlayerConfig.class);
            } else {
                mPlayerConfig = new PlayerConfig();
            }
        }
        setProxyEnable(mPlayerConfig.isLocalProxy());
        Log.e("engine_type", "flutter player= " + mPlayerConfig.isOpenFlutterTBPlayer());

    }

    private void setProxyEnable(boolean enable) {
        // Repeating the current setting is a no-op, so config pushes that leave localProxy
        // unchanged neither recreate nor shut down the server.
        if (mProxyEnable != null && mProxyEnable == enable) {
            return;
        }
        mProxyEnable = enable;
        if (mProxyEnable && mProxyCacheServer == null) {
            mProxyCacheServer = PlayerEnvironment.getProxy(AppContextHolder.application);
        } else {
            if (mProxyCacheServer != null) {
                mProxyCacheServer.shutdown();
            }
            mProxyCacheServer = null;
        }
    }

    public String getProxyUrl(String url) {
        // The server is null while the proxy is disabled, so the URL then comes back unchanged.
        if (mProxyCacheServer != null) {
            return mProxyCacheServer.getProxyUrl(url);
        }
        return url;
    }

    public void init() {
        String config = PreferenceUtils.getString("sp_tbPlayer", "");
        initConfigData(config);
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("tbPlayer", "quanoto_android_flutter_tb_player_swtich", String.class, new ConfigListener<String>() {
            @Override
            public void onServerConfigUpdate(String config) {
                // The raw pushed string is saved, so the next start parses exactly what was last
                // received.
                initConfigData(config);
                PreferenceUtils.putString("sp_tbPlayer", config);
                if (mPlayerConfig != null) {
                    PreferenceUtils.putLong("quanoto_android_flutter_first_delay_play", mPlayerConfig.getFirstDelayTime());
                }
            }

        });
    }

    /**
     * Reads the parsed config rather than mProxyEnable, so it can report true even when the proxy
     * server failed to start.
     */
    public boolean isProxyEnable() {
        return mPlayerConfig != null && mPlayerConfig.isLocalProxy();
    }

    public boolean isTBPlayerOpen() {
        return mPlayerConfig != null && mPlayerConfig.isOpenFlutterTBPlayer();
    }

    public boolean preLoadOpen() {
        return mPlayerConfig != null && mPlayerConfig.isPreLoad();
    }
}
