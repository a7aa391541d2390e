/*
 * Runs the consent-bound start (AppInitializer.init) and checks what its launcher steps leave
 * behind: data source routing, gateway instances, routing, share channels, DX handlers, sign-in
 * SDKs, error reporting, network environment and the monitor switch. Most tests call init
 * themselves so that none depends on another test having run first. Since the start runs once a
 * process, later calls only see the state the first call left. Some steps are also rerun directly
 * through their task's onComplete. Main-looper work is flushed by idling.
 */
package app.startup3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.netease.oauth.URSOauth;
import com.netease.oauth.expose.AuthConfig;
import com.quanoto.R;
import com.quanoto.interactor.CacheDataSourceFactory;
import com.quanoto.interactor.klnet.KlnetDataSource;
import com.quanoto.interactor.mtop.MtopDataSource;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.controller.HomeV7Repository;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.main.model.HomeV7ResponseModel;
import com.quanoto.modules.share.core.bridge.ShareChannelBridge;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.monitor.olympic.common.Global;

import account.AccountService;
import account.ServiceRegistry;

import app.config.ConfigListener;
import app.config.ConfigService;
import app.config.OrangeConfigManager;
import app.crash.CrashExtrasListener;
import app.crash.CrashReportConfig;
import app.garrarex.PelriToManager;
import app.log.ErrorLogReporter;
import app.log.KLog;
import app.util.PreferenceUtils;
import anet.channel.entity.ENV;
import netconfig.NetworkConfig;
import app.pelrito.event.ExposureEventHandler;
import dx.track.BizEventHandler;
import dynamicx.PelriToEngineHelper;
import io.reactivex.plugins.RxJavaPlugins;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopAccountSiteUtils;
import router.RouterInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The launcher graph's steps that the consent-bound start (AppInitializer) runs, once a process: each
 * test starts it (the first one does the work) and checks what its step left in place.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTasksTest {

    /** A started lifecycle, as the home page hands to the repository. */
    private static class StartedOwner implements LifecycleOwner {
        /**
         * The constructor moves the registry straight to RESUMED, so anything observing this owner
         * is active at once.
         */
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        StartedOwner() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    /**
     * Idles the main looper twenty times over, to flush work that posts further work.
     */
    private static void idleMain() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void consentStartRegistersTheDataSourcesSoTheHomeRequestGoesOut() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.init();

        assertTrue(CacheDataSourceFactory.INSTANCE.createDataSource("", String.class) instanceof MtopDataSource);
        assertTrue(CacheDataSourceFactory.INSTANCE.createDataSource("gw", String.class) instanceof KlnetDataSource);
        assertTrue(CacheDataSourceFactory.INSTANCE.createDataSource("faas", String.class) instanceof KlnetDataSource);
        // The network error text stored in SwitchConfig must come from the app's retry string
        // resource.
        assertEquals(app.getString(R.string.label_operate_failed_and_retry),
                SwitchConfig.errorMappingMsgMap.get("NETWORK_ERROR_MAPPING"));

        List<String> failures = new ArrayList<>();
        // No server is reachable, so only a failure is expected. A success is also recorded in
        // failures, so the size check below catches it.
        HomeV7Repository.fetchHome(false, null, new StartedOwner(),
                new CallbackHolder.ResultListener<HomeV7ResponseModel>() {
                    @Override
                    public void onResult(HomeV7ResponseModel model, boolean fromCache) {
                        failures.add("answered without a server");
                    }

                    @Override
                    public void onResultFail(int code, String msg, Object extra, boolean fromCache) {
                        failures.add(code + ":" + msg);
                    }
                });
        // The request runs on a worker dispatcher and answers on the main thread.
        for (int i = 0; i < 250 && failures.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }

        // Exactly one callback is expected, and it must fail with code -1. If its message
        // mentioned failing to create the data source, the sources would not have been registered.
        assertEquals(1, failures.size());
        assertTrue(failures.get(0), failures.get(0).startsWith("-1:"));
        assertTrue(failures.get(0), !failures.get(0).contains("Failed to create ApiDataSource"));
    }

    @Test
    public void mtopStepBindsTheGatewayInstancesToTheirSitesAndStartsTheAccountService() {
        AppInitializer.init();

        // Each account site maps to a gateway instance id; the first instance must also have been
        // given a context.
        assertEquals("havana-instance-taobao", MtopAccountSiteUtils.getInstanceId("taobao"));
        assertEquals("INNER", MtopAccountSiteUtils.getInstanceId("quanoto"));
        assertNotNull(Mtop.getInstance("havana-instance-taobao").getContext());
        // The same step starts the account service that ServiceRegistry hands out.
        assertTrue(ServiceRegistry.getService(AccountService.class).isInited());
    }

    @Test
    public void errorMessagesFallBackToTheServiceText() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs only the network task's completion step with the application, so the error mapping
        // is checked without calling the full start here.
        new NetworkInitTask("InitMainNetwork").onComplete(app, null);
        String serviceText = app.getString(R.string.label_error_err_bt_103);

        // A parse error, and a system failure with an empty message, both fall back to the service
        // error text. A business failure keeps its own message.
        assertEquals(serviceText, CacheDataSourceFactory.INSTANCE.resolveErrorMessage("DataParseError", "bad json"));
        assertEquals(serviceText, CacheDataSourceFactory.INSTANCE.resolveErrorMessage("FAIL_SYS", ""));
        assertEquals("sold out", CacheDataSourceFactory.INSTANCE.resolveErrorMessage("FAIL_BIZ", "sold out"));
        assertEquals(serviceText, SwitchConfig.errorMappingMsgMap.get("SERVICE_ERROR_MAPPING"));
    }

    @Test
    public void routerStepSendsShopLinksThroughTheLinkParsers() {
        AppInitializer.init();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The order detail link is routed to the order detail container, with its gid and orderId
        // query values passed as the gorder_id and order_id extras.
        RouterInitializer.createRouter(host).url("https://m.shop.example/order/detail.html?gid=G100&orderId=O200").start();
        // The main looper is flushed before the started intent is read, in case the router posts
        // its start.
        idleMain();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailDynamicContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("G100", next.getStringExtra("gorder_id"));
        assertEquals("O200", next.getStringExtra("order_id"));
    }

    @Test
    public void shareStepRegistersTheAppChannelsAndPlatformOptions() {
        AppInitializer.init();
        ShareChannelBridge bridge = ShareChannelBridge.Companion.getInstance();

        // The poster channel (type 115) can share; WeChat friends is found by its web index.
        assertTrue(bridge.matchesChannel(115, null));
        ShareChannelBridge.ShareBaseOption wechat = bridge.findOptionByWebIndex("weixin_appmessage");
        assertEquals(2, wechat.target);
        assertEquals("wx", wechat.getStatistics().getTail());
        // The step must also have set a logger on the bridge.
        assertNotNull(bridge.getLogger());
    }

    @Test
    public void dxStepHandsTheHomeFeedEngineItsHandlersAndThePageListenerItsBizEvents() {
        AppInitializer.init();

        // Builds the home feed's DX manager the way the feed does, so its engine carries the
        // handlers the step registered.
        PelriToManager feed = RecFeedManager2.createPelriToManager(RuntimeEnvironment.getApplication());
        DinamicXEngine engine = feed.engine;
        // Handlers are looked up by fixed long ids. Two distinct ExposureEventHandler classes,
        // from different packages, are expected.
        assertTrue(engine.getEventHandler(-7628109391399997604L) instanceof ExposureEventHandler);
        assertTrue(engine.getEventHandler(-8194721047710703197L) instanceof dx.track.ExposureEventHandler);
        BizEventHandler biz = (BizEventHandler) engine.getEventHandler(7573459838896398152L);

        List<Object[]> heard = new ArrayList<>();
        // The listener keeps each args array it gets; the assertSame below shows the biz handler
        // passes on the very same array.
        PelriToEngineHelper.registerEngineListener(engine, (event, args, context) -> heard.add(args));
        DXRuntimeContext context = new DXRuntimeContext(engine.getEngineContext());
        context.setBizType(engine.getConfig().getBizType());
        Object[] args = {"{}", "tag", null, "0"};
        biz.handleEvent(null, args, context);

        assertEquals(1, heard.size());
        assertSame(args, heard.get(0));
    }

    @Test
    public void accountStepStartsTheSignInSdksWithTheApplication() {
        AppInitializer.init();

        // The URS channels the login page's buttons ask for. (The start runs once a process: the
        // application is the one of the first test that started it.)
        URSOauth oauth = URSOauth.obtain();
        // The application is read back from the SDK rather than from RuntimeEnvironment, because
        // it belongs to whichever test ran the start first.
        Application app = (Application) oauth.getContext();
        assertNotNull(app);
        assertNotNull(oauth.getAuthorizer(AuthConfig.AuthChannel.QQ));
        assertNotNull(oauth.getAuthorizer(AuthConfig.AuthChannel.ALIPAY));

        // The login SDK has the context it opens its pages from (NeteaseAuth's authorize page).
        assertSame(app, DataProviderFactory.getApplicationContext());
    }

    @Test
    public void crashReportStepLogsRxErrorsThatNoSubscriberTakes() {
        AppInitializer.init();
        List<String> logged = new ArrayList<>();
        // KLog.errorReporter is a static, so a recorder is swapped in and the previous reporter is
        // restored in finally.
        ErrorLogReporter before = KLog.errorReporter;
        KLog.errorReporter = new ErrorLogReporter() {
            @Override
            public void log(String prefix, String tag, String msg, Throwable throwable) {
                logged.add(tag + ": " + msg);
            }
        };
        try {
            // An error handed to RxJavaPlugins.onError with no subscriber to take it must be
            // logged exactly once by the crash step's handler.
            RxJavaPlugins.onError(new IllegalStateException("late"));
        } finally {
            KLog.errorReporter = before;
        }
        assertEquals(1, logged.size());
        // The logged text is the tag, then the fixed message, then the throwable's message.
        assertEquals("InitBaseCrashReporter: rxjava error happened: late", logged.get(0));
    }

    @Test
    public void crashReportExtrasComeAfterTheFixedFieldsAndTheDeviceIdIsTheUserId() {
        CrashReportConfig config = CrashReportConfig.builder()
                .setContext(RuntimeEnvironment.getApplication())
                .setChannel("store")
                .setVersion("1.0")
                .setUserId("device-1")
                .putExtra("Version", "2.0")
                .putExtra("GitBranch", "main")
                .build();
        // onCrashCaught returns the map of fields attached to the crash report.
        Map<String, Object> report = new CrashExtrasListener(config).onCrashCaught(Thread.currentThread(),
                new RuntimeException());

        // The extra "Version" of 2.0 wins over the builder's version of 1.0 because extras are put
        // after the fixed fields. The user id ends up as deviceUdid inside the crashlytics_init
        // bundle.
        assertEquals("2.0", report.get("Version"));
        assertEquals("main", report.get("GitBranch"));
        assertEquals("store", report.get("Channel"));
        assertEquals("device-1", ((Bundle) report.get("crashlytics_init")).getString("deviceUdid"));
    }

    @Test
    public void requestManagerStepOpensTheNetworkSessionsForTheSwitchedEnvironment() {
        AppInitializer.init();
        // getEnv reads the stored preference at each call, so a new value takes effect without
        // another start.
        PreferenceUtils.putString("MtopEnvSwitch", "pre");
        assertEquals(ENV.PREPARE, NetworkConfig.getEnv());
        PreferenceUtils.putString("MtopEnvSwitch", "test");
        assertEquals(ENV.TEST, NetworkConfig.getEnv());
        PreferenceUtils.putString("MtopEnvSwitch", "daily");
        // "daily" does not get its own environment; it gives ONLINE.
        assertEquals(ENV.ONLINE, NetworkConfig.getEnv());
    }

    /** The observers of the performance monitor's remote switch that the config service holds. */
    @SuppressWarnings("unchecked")
    private static List<ConfigListener<Boolean>> olympicObservers() {
        // Casts to the concrete manager to read listenerKeys, which maps soft references to
        // listeners onto the key arrays they watch. Only references that still hold a listener and
        // watch exactly the single olympic config key are returned.
        OrangeConfigManager configs = (OrangeConfigManager) ServiceRegistry.getService(ConfigService.class);
        List<ConfigListener<Boolean>> found = new ArrayList<>();
        for (SoftReference<ConfigListener<?>> ref : configs.listenerKeys.keySet()) {
            if (Arrays.equals(new String[]{"quanoto_android_olympic_config"}, configs.listenerKeys.get(ref))
                    && ref.get() != null) {
                found.add((ConfigListener<Boolean>) ref.get());
            }
        }
        return found;
    }

    @Test
    public void olympicStepObservesTheMonitorSwitchAndStartsTheMonitorOnlyWhenSampled() {
        Application app = RuntimeEnvironment.getApplication();
        // Both stored values are reset before init, so the step starts with the switch off and a
        // rate of 0.
        PreferenceUtils.putBoolean("open_olympic_performance_task", false);
        PreferenceUtils.putInt("rate_of_open_olympic", 0);
        AppInitializer.init();
        List<ConfigListener<Boolean>> observers = olympicObservers();
        assertTrue(!observers.isEmpty());
        ConfigListener<Boolean> observer = observers.get(0);

        // Neither false nor null turns the stored switch on.
        observer.onServerConfigUpdate(false);
        observer.onServerConfigUpdate(null);
        assertTrue(!PreferenceUtils.getBoolean("open_olympic_performance_task", false));
        // The switch is kept; the server gives no rate here, so none is stored.
        observer.onServerConfigUpdate(true);
        assertTrue(PreferenceUtils.getBoolean("open_olympic_performance_task", false));
        assertEquals(0, PreferenceUtils.getInt("rate_of_open_olympic", 0));

        // Switch on, rate 0: no monitor, but the switch's observer is still registered.
        Global.instance().setContext(null);
        // The monitor context was cleared just above, so a non-null context afterwards can only
        // come from the task runs below; observer counts are measured from this point.
        int observersBefore = olympicObservers().size();
        // With the switch on and a rate of 0, the task registers one more observer but does not
        // start the monitor.
        new OlympicTask("InitMainOlympic").onComplete(app, null);
        assertNull(Global.instance().context());
        assertEquals(observersBefore + 1, olympicObservers().size());

        // The rate is in ten-thousandths: 10000 samples every start.
        PreferenceUtils.putInt("rate_of_open_olympic", 10000);
        // Each run of the task registers its own observer, so the count reaches the starting value
        // plus 2. With a rate of 10000, the monitor now gets the application as its context.
        new OlympicTask("InitMainOlympic").onComplete(app, null);
        assertSame(app, Global.instance().context());
        assertEquals(observersBefore + 2, olympicObservers().size());

        // The server switching it off is stored too, so the next start leaves the monitor off.
        observer.onServerConfigUpdate(false);
        assertTrue(!PreferenceUtils.getBoolean("open_olympic_performance_task", true));
    }
}
