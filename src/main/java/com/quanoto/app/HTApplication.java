package com.quanoto.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.Logger;
import com.quanoto.pushservice.PushManager;
import com.quanoto.spring.common.image.FrescoUtils;
import com.quanoto.spring.model.QuanotoMessage;
import com.netease.loginapi.LoginApiHolder;
import com.netease.nis.bugrpt.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * There is one instance per process. onCreate picks by process name what each process starts.
 */
public class HTApplication extends Application  {
    private  static HTApplication instance;
    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Created on first call; all callers share this one list.
     */
    private static List<Activity> activities = null;
    public static List<Activity> getActivities(){
        if(activities == null){
            activities = new ArrayList<>();
        }
        return activities;
    }

    /**
     * Throws until onCreate has run.
     */
    public static HTApplication getInstance()
    {
    	 if (instance == null) {
             throw new NullPointerException("app not create or be terminated!");
         }
         return instance;
    }
    /**
     * Same as getInstance: launch pages reach the application through this name.
     */
    public static HTApplication get() {
        return getInstance();
    }

    /**
     * Puts the subscriber's onEvent methods on the app's event bus; pages pair it with unregister.
     */
    public void register(Object subscriber) {
        getEventBus().register(subscriber);
    }

    public void unregister(Object subscriber) {
        getEventBus().unregister(subscriber);
    }

    /**
     * Application-level hook that a launch page calls when the privacy consent is given while it
     * shows. Every process-wide set-up of this application already runs in onCreate, so this only
     * logs the page; the consent-bound work is started by the page (AppInitializer).
     */
    public void onCreateAfterPermissionGrated(Activity activity) {
        Logger.info("privacy agreed on " + (activity != null ? activity.getClass().getSimpleName() : null));
    }

    public static boolean debugEnabled = false;
    /**
     * Runs CacheCleanTask on an AsyncTask background thread.
     */
    private void runCacheCleanup() {
        new CacheCleanTask(this).execute();
    }

    @Override
    public void onCreate() {
        Logger.info("onCreate");
        super.onCreate();
        // Crash reporting is installed only when debug is off.
        if(!AppInfo.debugEnabled) {
            CrashHandler.getInstance().init(getApplicationContext());
        }

        // Must come before the push setup, which reaches the context through getInstance().
        instance=this;
        // The page stack that launch pages and routing read is recorded from the first activity on.
        com.quanoto.base.util.ActivityUtils.init(this);
        // MainActivity reads its launch hook (first-run guide, privacy, cold start) from here.
        app.activity.ActivityHookHolder.setHook(new app.welcome.WelcomeGuide());
        // A push setup failure is only logged, and start-up continues.
        try{
          
            PushManager.getInstance(getInstance().getApplicationContext());
            
        }catch (Exception e) {
            Logger.info("start push service error!");
        }
        // Finds this process's name; it stays null if no running entry matches the pid.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = manager.getRunningAppProcesses();
        int pid = Process.myPid();
        String packageName = null;
        for (ActivityManager.RunningAppProcessInfo appProcInfo : runningAppProcessInfos) {
            packageName = (pid == appProcInfo.pid) ? appProcInfo.processName : packageName;
        }

        // The main process and the com.quanoto.web process both get cache cleanup and login API
        // init.
        if(packageName != null && ("com.quanoto.web".equals(packageName) || "com.quanoto".equals(packageName))){
            runCacheCleanup();

            LoginApiHolder.init(this.getApplicationContext(), "quanoto");
        }
        // Only the main process starts InitializeService and sets up image loading and Fresco.
        if (packageName != null && "com.quanoto".equals(packageName)) {
            Intent intentInit = new Intent("com.quanoto.intent.action.ACTION_INITIALIZE");
            intentInit.setAction("com.quanoto.intent.action.ACTION_INITIALIZE");
            // A service intent must name its package (Android 5 and later refuse an implicit one).
            intentInit.setPackage(getPackageName());
            startService(intentInit);

            // 10 * 1024 * 1024 below is 10485760 bytes.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .diskCacheSize(52428800)// 50 Mb
                    .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                    .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(10 * 1024 * 1024))
                    .denyCacheImageMultipleSizesInMemory()
                    .build();
            ImageLoader.getInstance().init(config);

            Fresco.initialize(this, FrescoUtils.getPipelineConfig(this));

            // Runtime permission requests go through the app's permission flow.
            permission.PermissionManager.init(new permission2.PermissionRequesterFactory(),
                    new permission2.DelegatingPermissionCallback(), new permission2.PermissionAcceptedCallback());
        }
    }

    /**
     * Does nothing with the message.
     */
    public void onEventMainThread(QuanotoMessage message){

    }
}
