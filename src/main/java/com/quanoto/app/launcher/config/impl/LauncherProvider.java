/*
 * Maps each startup step name to one task object so the launcher can look tasks up by the string
 * names that LauncherTaskGraph uses in its stage graphs. All tasks are built once, while a
 * LauncherProvider is being constructed, and provideTask hands out those same instances on every
 * lookup instead of creating new ones. Every name used in LauncherTaskGraph has an entry here, so
 * adding a step to a graph needs a matching put in taskMap, and renaming a key means renaming it
 * in both files.
 */
package com.quanoto.app.launcher.config.impl;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;

import app.startup3.AccountInitTask;
import app.startup3.AccsBindTask;
import app.startup3.AccsInitTask;
import app.startup3.ActivityStackTask;
import app.startup3.AlivfsTask;
import app.startup3.ApmInitTask;
import app.startup3.AppShareChannelTask;
import app.startup3.ABTestInitTask;
import app.startup3.ArupTask;
import app.startup3.BkInitTask;
import app.startup3.BroughtFixTask;
import app.startup3.CategorySwitchTask;
import app.startup3.CodeTrackTask;
import app.startup3.CrashReporterTask;
import app.startup3.DaiTask;
import app.startup3.DatabaseInitTask;
import app.startup3.DeferredInitTask;
import app.startup3.DeviceTrackTask;
import app.startup3.PelriToInitTask;
import app.startup3.EventBusInitTask;
import app.startup3.ExceptionHandlerTask;
import app.startup3.FrescoInitTask;
import app.startup3.HttpDnsInitTask;
import app.startup3.HttpDnsTask;
import app.startup3.ImageInitTask;
import app.startup3.LaunchTraceTask;
import app.startup3.LoadingViewTask;
import app.startup3.LottieInitTask;
import app.startup3.MainServicesInitTask;
import app.startup3.MemoryPushServiceTask;
import app.startup3.ModuleInitTask;
import app.startup3.MobileSpaceReportTask;
import app.startup3.MtopEnvTask;
import app.startup3.NetworkInitTask;
import app.startup3.OlympicTask;
import app.startup3.OneLinkTask;
import app.startup3.OpenTracingTask;
import app.startup3.PhaTask;
import app.startup3.PhoneInfoTask;
import app.startup3.EvneLorTask;
import app.startup3.PreloadIdleTask;
import app.startup3.PreloadNavTask;
import app.startup3.PrivacyDoubleListTask;
import app.startup3.PrivacyUpdateTask;
import app.startup3.PushServiceTask;
import app.startup3.RecommendPrivacyTask;
import app.startup3.RegisterListenerTask;
import app.startup3.RouterInitTask;
import app.startup3.SecurityGuardInitTask;
import app.startup3.ServiceWarmupTask;
import app.startup3.SilentLoginInitTask;
import app.startup3.SoLoadTask;
import app.startup3.StatisticsSubmitTask;
import app.startup3.StrictModeTask;
import app.startup3.TaskManagerTask;
import app.startup3.TaskModuleInitTask;
import app.startup3.TLogInitTask;
import app.startup3.TLogSecondaryTask;
import app.startup3.TrackSendTask;
import app.startup3.TrackTask;
import app.startup3.UcInitTask;
import app.startup3.WebViewDataDirTask;
import app.startup3.WebViewStackControlTask;
import app.startup5.MainInitTask;
import app.startup.DeferredPatronsInit;
import app.launch.CancelKillTask;
import app.launch.InitMainOnBackgroundTask;
import app.launch.InitMainOnForegroundTask;
import app.launch.ScheduleKillTask;
import app.startup6.NetInitTask;
import app.flutter.FlutterRouterPreloader;
import app.flutter.PreWarmAccountTask;
import app.flutter.PreWarmCookieTask;
import app.flutter.PreWarmDeviceScoreTask;
import app.flutter.PreWarmFrescoConfigTask;
import app.flutter.PreWarmHomeDataTask;
import app.flutter.PreWarmHomeV7Task;
import app.flutter.PreWarmHomeViewTask;
import app.flutter.PreWarmStartupTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements TaskProvider with String keys and Void results and keeps no state besides taskMap.
 * taskMap is filled through an anonymous HashMap subclass whose instance initializer runs all the
 * put calls during field initialization.
 */
public class LauncherProvider implements TaskProvider<String, Void> {
    // 记录下任务名和任务的映射关系
    public final Map<String, Task<String, Void>> taskMap = new HashMap<String, Task<String, Void>>() {{
        // In every entry the key and the constructor argument are the same string, so each task
        // carries the name the graph knows it by; keep them identical when adding entries. The
        // class need not echo the key (InitMainDX is served by PelriToInitTask), so search by key,
        // not by class.
        put("InitLaunchTrace", new LaunchTraceTask("InitLaunchTrace"));
        // InitBaseRequestManager is the root of both addBaseTasks and configMainLaunch, and both
        // get this one instance.
        put("InitBaseRequestManager", new ModuleInitTask("InitBaseRequestManager"));
        // The _1/_2 suffixed pairs are separate tasks: TrackManager3_1 is paired with 3_2 in the
        // graphs, HttpDns2_1 and TLog2_1 sit in the main launch graph, and HttpDns2_2 and TLog2_2
        // sit in the delayed graph.
        put("InitBaseTrackManager3_1", new TrackSendTask("InitBaseTrackManager3_1"));
        put("InitMainUTABTest", new ABTestInitTask("InitMainUTABTest"));
        put("InitBaseTrackManager3_2", new TrackTask("InitBaseTrackManager3_2"));
        put("InitBaseTinker", new ExceptionHandlerTask("InitBaseTinker"));
        put("InitBaseCrashReporter", new CrashReporterTask("InitBaseCrashReporter"));
        put("InitBaseDatabase", new DatabaseInitTask("InitBaseDatabase"));
        put("InitBaseLoadingTrack", new LoadingViewTask("InitBaseLoadingTrack"));
        put("InitBaseAliAPM", new ApmInitTask("InitBaseAliAPM"));
        put("InitBaseWebView", new WebViewDataDirTask("InitBaseWebView"));
        put("InitMainOlympic", new OlympicTask("InitMainOlympic"));
        put("InitMainPrivacyDoubleList", new PrivacyDoubleListTask("InitMainPrivacyDoubleList"));
        put("InitMainFresco", new FrescoInitTask("InitMainFresco"));
        put("InitMainLottie", new LottieInitTask("InitMainLottie"));
        put("InitMainSecurityGuard", new SecurityGuardInitTask("InitMainSecurityGuard"));
        put("InitMainAccsInit", new AccsInitTask("InitMainAccsInit"));
        put("InitMainAccsBind", new AccsBindTask("InitMainAccsBind"));
        put("InitMainHttpDns2_1", new HttpDnsInitTask("InitMainHttpDns2_1"));
        put("InitMainHttpDns2_2", new HttpDnsTask("InitMainHttpDns2_2"));
        put("InitMainRouter", new RouterInitTask("InitMainRouter"));
        put("InitMainDX", new PelriToInitTask("InitMainDX"));
        put("InitMainAppShareChannel", new AppShareChannelTask("InitMainAppShareChannel"));
        put("InitMainServices", new MainServicesInitTask("InitMainServices"));
        put("InitMainSubThreadServices", new ServiceWarmupTask("InitMainSubThreadServices"));
        put("InitMainAccount", new AccountInitTask("InitMainAccount"));
        put("InitMainKLWeb", new ActivityStackTask("InitMainKLWeb"));
        put("InitMainMtop", new MtopEnvTask("InitMainMtop"));
        put("InitMainArup", new ArupTask("InitMainArup"));
        put("InitMainNetwork", new NetworkInitTask("InitMainNetwork"));
        put("InitMainTimestampAdjustor", new BkInitTask("InitMainTimestampAdjustor"));
        put("InitMainUMID", new PhoneInfoTask("InitMainUMID"));
        put("InitMainSecComponent", new DeferredInitTask("InitMainSecComponent"));
        put("InitMainNetWorkMonitor", new ImageInitTask("InitMainNetWorkMonitor"));
        put("InitMainKLUI", new EventBusInitTask("InitMainKLUI"));
        put("InitMainEvneLor", new EvneLorTask("InitMainEvneLor"));
        put("InitMainFlutter", new TaskModuleInitTask("InitMainFlutter"));
        put("InitMainStrictMode", new StrictModeTask("InitMainStrictMode"));
        put("InitMainRegisterListener", new RegisterListenerTask("InitMainRegisterListener"));
        put("InitMainWindvaneByScheme", new TaskManagerTask("InitMainWindvaneByScheme"));
        put("InitMainKLPHA", new PhaTask("InitMainKLPHA"));
        put("InitMainWindVane", new MainInitTask("InitMainWindVane"));
        put("InitMainTLog2_1", new TLogInitTask("InitMainTLog2_1"));
        put("InitMainTLog2_2", new TLogSecondaryTask("InitMainTLog2_2"));
        put("InitMainCodeTrack", new CodeTrackTask("InitMainCodeTrack"));
        put("InitMainDAI", new DaiTask("InitMainDAI"));
        put("InitMainSilentLogin", new SilentLoginInitTask("InitMainSilentLogin"));
        put("InitMainWebViewPool", new UcInitTask("InitMainWebViewPool"));
        // Fully qualified because app.startup3.DeferredInitTask is already imported for
        // InitMainSecComponent; this entry uses the app.startup5 class with the same simple name.
        put("InitMainWebViewPool_l", new app.startup5.DeferredInitTask("InitMainWebViewPool_l"));
        put("InitMainPatronsTask", new DeferredPatronsInit("InitMainPatronsTask"));
        put("InitMainOneLink", new OneLinkTask("InitMainOneLink"));
        put("InitPreloadIdle", new PreloadIdleTask("InitPreloadIdle"));
        put("InitPreloadNav", new PreloadNavTask("InitPreloadNav"));
        put("InitMainAlivfs", new AlivfsTask("InitMainAlivfs"));
        put("InitMainOpenTracing", new OpenTracingTask("InitMainOpenTracing"));
        put("InitPushPushService", new PushServiceTask("InitPushPushService"));
        // These four names make up the whole foreground and background graphs, each graph being a
        // single Tinker-to-Main pair.
        put("InitTinkerOnForeground", new CancelKillTask("InitTinkerOnForeground"));
        put("InitMainOnForeground", new InitMainOnForegroundTask("InitMainOnForeground"));
        put("InitTinkerOnBackground", new ScheduleKillTask("InitTinkerOnBackground"));
        put("InitMainOnBackground", new InitMainOnBackgroundTask("InitMainOnBackground"));
        put("InitStatisticsSubmit", new StatisticsSubmitTask("InitStatisticsSubmit"));
        put("InitPreWarmFlutterPages", new FlutterRouterPreloader("InitPreWarmFlutterPages"));
        put("InitPreWarmFrescoConfig", new PreWarmFrescoConfigTask("InitPreWarmFrescoConfig"));
        put("InitPreWarmAccount", new PreWarmAccountTask("InitPreWarmAccount"));
        put("InitPreWarmDeviceScore", new PreWarmDeviceScoreTask("InitPreWarmDeviceScore"));
        put("InitPreWarmCookie", new PreWarmCookieTask("InitPreWarmCookie"));
        put("InitCartPreLoadAct", new PreWarmStartupTask("InitCartPreLoadAct"));
        put("InitWarmHomeCacheAct", new PreWarmHomeViewTask("InitWarmHomeCacheAct"));
        put("InitHomeDX", new PreWarmHomeV7Task("InitHomeDX"));
        put("InitHomeData", new PreWarmHomeDataTask("InitHomeData"));
        put("InitMemoryPushService", new MemoryPushServiceTask("InitMemoryPushService"));
        put("InitMainBroughtFix", new BroughtFixTask("InitMainBroughtFix"));
        put("InitDetailCategorySwitcher", new CategorySwitchTask("InitDetailCategorySwitcher"));
        put("InitRequestBefore", new NetInitTask("InitRequestBefore"));
        put("InitMainSoLoader", new SoLoadTask("InitMainSoLoader"));
        put("InitRecommendPrivacyManager", new RecommendPrivacyTask("InitRecommendPrivacyManager"));
        put("InitWebViewStackControlManager", new WebViewStackControlTask("InitWebViewStackControlManager"));
        // Appears only in configMainLaunch, as a child of InitBaseAliAPM, and never in
        // addBaseTasks.
        put("InitBaseAPMMonitor", new DeviceTrackTask("InitBaseAPMMonitor"));
        put("InitMobileSpaceReport", new MobileSpaceReportTask("InitMobileSpaceReport"));
        put("InitMainPrivacyUpdate", new PrivacyUpdateTask("InitMainPrivacyUpdate"));
    }};

    /**
     * A plain HashMap lookup: an unknown or null name returns null instead of throwing, and a
     * known name returns the same Task object every time. Any state a task keeps therefore carries
     * over between stages that reuse its name, such as InitBaseRequestManager in the base and main
     * launch graphs, or InitMainKLPHA in the launch and idle graphs.
     */
    @Override
    public Task<String, Void> provideTask(String param) {
        return taskMap.get(param);
    }
}
