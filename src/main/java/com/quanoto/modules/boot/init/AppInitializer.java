package com.quanoto.modules.boot.init;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.startup3.AccountInitTask;
import app.startup3.AppShareChannelTask;
import app.startup3.CrashReporterTask;
import app.startup3.ModuleInitTask;
import app.startup3.MtopEnvTask;
import app.startup3.NetworkInitTask;
import app.startup3.OlympicTask;
import app.startup3.PelriToInitTask;
import app.startup3.RouterInitTask;
import app.util.AppContextHolder;

import com.quanoto.modules.track.TrackHelper;

/**
 * Start-up work that waits for the privacy consent: once per process it starts page and event
 * tracking (as the launcher's track tasks do), runs the launcher's crash-report step (the Rx error
 * handler, the crash reporter and its report extras), its request-manager step (the network library's
 * session environment), its performance-monitor step (the sampled Olympic monitor and the observer of
 * its remote switch), its MTOP, network, router, DX, share
 * and account steps (gateway instances, the data layer's data sources, the router's interceptors,
 * the template engines' registrars, the share channels, the sign-in SDKs) and hands
 * ACTION_INITIALIZE to InitializeService,
 * which loads the navigation, network and player configuration and opens the login.
 */
public class AppInitializer {
    public static final String ACTION_INITIALIZE = "com.quanoto.intent.action.ACTION_INITIALIZE";
    private static boolean sInitialized;

    private AppInitializer() {
    }

    public static void init() {
        Context context = AppContextHolder.getAppContext();
        synchronized (AppInitializer.class) {
            if (sInitialized || context == null) {
                return;
            }
            sInitialized = true;
        }
        if (context instanceof Application) {
            TrackHelper.initUTAnalytics((Application) context);
            TrackHelper.initTrack((Application) context);
            new CrashReporterTask("InitBaseCrashReporter").onComplete((Application) context, null);
            new ModuleInitTask("InitBaseRequestManager").onComplete((Application) context, null);
            new OlympicTask("InitMainOlympic").onComplete((Application) context, null);
            new MtopEnvTask("InitMainMtop").onComplete((Application) context, null);
            new NetworkInitTask("InitMainNetwork").onComplete((Application) context, null);
            new RouterInitTask("InitMainRouter").onComplete((Application) context, null);
            new PelriToInitTask("InitMainDX").onComplete((Application) context, null);
            new AppShareChannelTask("InitMainAppShareChannel").onComplete((Application) context, null);
            new AccountInitTask("InitMainAccount").onComplete((Application) context, null);
        }
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INITIALIZE);
        context.startService(intent);
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }
}
