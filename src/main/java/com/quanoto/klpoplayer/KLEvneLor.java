package com.quanoto.klpoplayer;

import android.app.Activity;
import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.adapterapi.AdapterApiManager;
import com.alibaba.poplayer.track.AppMonitorManager;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayerconsole.debug.PopLayerDebugManager;

import track.AppMonitorAdapterImpl;
import track.UserTrackAdapterImpl;

/**
 * Process-wide PopLayer, reached through getInstance.
 */
public class KLEvneLor extends PopLayer {

    public KLEvneLor() {
        // The layer manager adapter passed here is the shared KLLayerMgrAdapter singleton, not a
        // new instance.
        super(new KLPopFaceAdapter(),
                new PopConfigAdapter(2, "android_evnelor"),
                null, null,
                KLLayerMgrAdapter.getInstance());

        switchTrackLogMode(true);
    }

    public static final class KLEvneLorHolder {
        /**
         * Created when KLEvneLorHolder is first used, not when KLEvneLor is loaded.
         */
        public static KLEvneLor INSTANCE = new KLEvneLor();

        public static KLEvneLor getInstance() {
            return INSTANCE;
        }
    }

    public static KLEvneLor getInstance() {
        return KLEvneLorHolder.getInstance();
    }

    @Override
    public void setup(Application application, boolean isDebug) {
        // 注册弹层 UT 监听器
        UserTrackManager.instance().registerUserTrackAdapter(new UserTrackAdapterImpl());
        // 注册 AppMonitor 监听器
        AppMonitorManager.instance().registerAppMonitorAdapter(new AppMonitorAdapterImpl());
        // 注册日志监听器
        registerLogAdapter(new KLLogAdapter());
        // 注册开关监听器
        AdapterApiManager.instance().setModuleSwitchAdapter(new KLModuleSwitchAdapter());

        // 注册调试插件
        if (isDebug) {
            WVPluginManager.registerPlugin("WVEvneLorManager", PopLayerDebugManager.class, true);
        }

        // Trackers, log adapter, switches and, in debug builds, the debug plugin are registered before super.setup,
        // so they are in place when the base setup runs.
        super.setup(application,isDebug);
    }

    @Override
    public String getActivityInfo(Activity activity) {
        return super.getActivityInfo(activity);
    }
}
