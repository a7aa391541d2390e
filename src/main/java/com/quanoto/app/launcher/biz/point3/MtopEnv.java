/*
 * Configures two Mtop instances, "INNER" and "havana-instance-taobao". Each gets an app key index,
 * version, stats uploader, three environment hosts, custom headers and an environment mode read
 * from preferences. A request interceptor tags each request with an account site chosen by
 * resolveSite. resolveSite reads a JSON site config kept in preferences, and observeSiteConfig
 * keeps that config updated from the config service. Because the config is re-read on every call,
 * remote updates take effect on the next request without re-initialising.
 */
package com.quanoto.app.launcher.biz.point3;

import app.startup.AppInfo2;

import android.app.Application;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import app.config.ConfigListener;
import app.config.ConfigService;
import app.launcher.LauncherRuntime;
import app.ui.DeviceIdProvider;
import app.util.PreferenceUtils;
import app.util.StringHelper;

import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.mtop.UccRemoteLogin;
import com.quanoto.base.util.collections.CollectionUtils;
import com.alibaba.fastjson.JSON;
import com.quanoto.modules.net.DebugHostManager;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.config.MtopConfigOrangeListenerImpl;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.IWVRequestInterceptor;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopAccountSiteUtils;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.stat.UploadStatAppMonitorImpl;

/**
 * mtop环境配置
 * MTOP环境(TEST -> PREPARE -> ONLINE)
 */
public class MtopEnv {

    /**
     * The entranceEnv header is added only when environment switching is allowed and the value is
     * non-empty. The device id is set last inside a try, so a failure to obtain it leaves the
     * other headers in place.
     */
    public static void setupEnvHeaders(String instanceId) {
        String headEnv  = "";
        if (DebugHostManager.isEnvChangeable()){
            headEnv = DebugHostManager.getInstance().currentEnv.entranceEnv;
        }
        //测试环境添加指定部署分支的header
        if (StringHelper.isValidString(headEnv)) {
            MtopSetting.setParam(instanceId, "HEADER", "entranceEnv", headEnv);
        }
        MtopSetting.setParam(instanceId, "HEADER", "appChannel", AppInfo2.getAppNameFromContext());
        MtopSetting.setParam(instanceId, "HEADER", "version", String.valueOf(AppInfo2.getVersionCodeInt()));
        try {
            MtopSetting.setParam(instanceId, "HEADER", "deviceUdID", DeviceIdProvider.getUtdid());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Example values: "pre" maps to PREPARE and "test" to TEST. "online", a missing key or any
     * other string falls through to ONLINE.
     */
    public static EnvModeEnum getEnvMode() {
        String defaultEnv = PreferenceUtils.getString("MtopEnvSwitch", "online");
        switch (defaultEnv) {
            case "pre":
                return EnvModeEnum.PREPARE;
            case "test":
                return EnvModeEnum.TEST;
            case "online":
            default:
                return EnvModeEnum.ONLINE;
        }
    }
    /**
     * JSON shape of the remote site config: two lists of substrings matched against API names.
     */
    public static class SiteConfig implements Serializable {
        public List<String> taobaoSite;
        public List<String> quanotoSite;
    }

    /**
     * Decides which account site an API name belongs to. Remote config comes first, taobaoSite
     * before quanotoSite, and matching uses substrings. apiName must not be null.
     */
    public static String resolveSite(String apiName) {

        // Read and parsed again on every call; an empty value skips straight to the built-in
        // rules.
        String config = PreferenceUtils.getString("key_quanoto_aos_internation_config", "");

        if (!TextUtils.isEmpty(config)) {
            SiteConfig siteConfig = JSON.parseObject(config, SiteConfig.class);

            if (containsAnySite(apiName, siteConfig.taobaoSite)) {
                return "taobao";
            }
            if (containsAnySite(apiName, siteConfig.quanotoSite)) {
                return "quanoto";
            }
        }

        // Checked before the general rules: this name contains "quanoto" but still maps to "taobao".
        if (apiName.contains("mtop.quanoto.front.global.channel.list.get")) {
            return "taobao";
        } else if (apiName.contains("fc") || apiName.contains("quanoto")
                || apiName.contains("mtop.taobao.aq")
                || apiName.contains("mtop.tmall.jiuxi")
                || apiName.contains("mtop.darter.doublegift")
                || apiName.contains("mtop.dsm.compliance")
                || apiName.contains("mtop.cashierplatform.raw")
                || apiName.contains("mtop.tmall.interactive")
                || apiName.contains("mtop.alishield.privacy")
                || apiName.contains("mtop.com.alibaba.cro.reportcenter.page.rend")
        ) {

            return "quanoto";
        }
        return "taobao";  // 默认淘宝域

    }

    /**
     * 初始化Mtop
     */
    public static void initMtop(Application application) {


        // INNER 实例
        MtopSetting.setAppKeyIndex("INNER", 0, 2);
        MtopSetting.setAppVersion("INNER", AppInfo2.getVersionName());
        MtopSetting.setMtopConfigListener(new MtopConfigOrangeListenerImpl());
        MtopSetting.setUploadStats("INNER", new MtopStatsUploader());
        // Hosts are given in online, pre, test order, and switchEnvMode picks one of them.
        MtopSetting.setMtopDomain("INNER", "api.shop.example", "pre-api.shop.example", "test-api.shop.example");
        setupEnvHeaders("INNER");
        Mtop.instance("INNER", application, AppInfo2.getUserAgent(application))
                .switchEnvMode(getEnvMode());

        String instanceId = "havana-instance-taobao";

        MtopSetting.setAppKeyIndex(instanceId, 0, 2);
        MtopSetting.setAppVersion(instanceId, AppInfo2.getVersionName());

        MtopSetting.setUploadStats(instanceId, new MtopStatsUploader());
        MtopSetting.setMtopDomain(instanceId, "api.market.example", "pre-api.market.example", "test-api.market.example");

        Mtop mtopInstance = Mtop.instance(
                instanceId,
                application,
                AppInfo2.getUserAgent(application),
                0);
        // The first argument is treated as the API name, and every intercepted request gets an
        // "accountSite" entry from resolveSite.
        MtopSetting.registerWVRequestInterceptor(new IWVRequestInterceptor() {
            @Override
            public HashMap<String, String> intercept(String s, String s1, String s2) {

                String site = getAccountSite(s);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("accountSite", site);
                return map;
            }
        });
        mtopInstance.switchEnvMode(getEnvMode());

        //添加登录选项
        ConfigManager.getInstance().setRegisterSidToMtopDefault(false);
        // Login for requests on this instance goes through the login implementation created for
        // the default site.
        RemoteLogin.setLoginImpl(mtopInstance, UccRemoteLogin.getUccLoginImplWithSite("taobao"));

        setupEnvHeaders(instanceId);

        // Registers the config listener so later server updates overwrite the stored site config.
        observeSiteConfig();

        // 绑定实例与账号站点
        MtopAccountSiteUtils.bindInstanceId(instanceId, "taobao");
        MtopAccountSiteUtils.bindInstanceId("INNER", "quanoto");

        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        // Initialises the account service only once, even if initMtop runs again.
        if (!accountService.isInited()) {
            accountService.init(application, "task");
        }

    }



    public static boolean containsAnySite(String apiName, List<String> sites) {
        // A null or empty list matches nothing. Otherwise the first entry that appears in apiName
        // returns true, so apiName must be non-null.
        if (CollectionUtils.isEmpty(sites)) {
            return false;
        }
        for (String s : sites) {
            if (apiName.contains(s)) {
                return true;
            }
        }
        return false;
    }

    public static void saveSiteConfig(String config) {

        // An empty config or "{}" is stored as the empty string, so resolveSite ignores it and
        // uses only the built-in rules.
        if (!TextUtils.isEmpty(config) && !config.equals("{}")) {
            PreferenceUtils.putString("key_quanoto_aos_internation_config", config);
        } else {
            PreferenceUtils.putString("key_quanoto_aos_internation_config", "");
        }
    }


    public static String getAccountSite(String apiName) {
        return resolveSite(apiName);
    }

    public static void observeSiteConfig() {

        ServiceRegistry.getService(ConfigService.class)
                .observeConfig("quanoto_aos_internation_config", String.class, new ConfigListener<String>() {
                    @Override
                    public void onServerConfigUpdate(String config) {
                        saveSiteConfig(config);
                    }
                });
    }

    public static class MtopStatsUploader extends UploadStatAppMonitorImpl {
        @Override
        public void onCommit(String module, String point, Map<String, String> dimensionValues, Map<String, Double> measureValues) {
            recordLaunchInterval(module, point, dimensionValues, measureValues);
            super.onCommit(module, point, dimensionValues, measureValues);
        }

        @Override
        public void onRegister(String module, String point, Set<String> dimensions, Set<String> measures, boolean isCommitDetail) {
            super.onRegister(module, point, dimensions, measures, isCommitDetail);
        }

        public static void recordLaunchInterval(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
            // Only the "mtopStats" point with a non-null measures map is touched. Because && binds
            // tighter than ||, the result is -1 when lastResumeTime is not positive, or when
            // totalTime exists and now minus totalTime is below lastResumeTime. In every other
            // case, including a missing totalTime with lastResumeTime at 5000, it is 1.
            if ("mtopStats".equals(point) && measures != null) {
                if (LauncherRuntime.lastResumeTime <= 0
                    || measures.get("totalTime") != null
                        && System.currentTimeMillis() - measures.get("totalTime") < LauncherRuntime.lastResumeTime) {
                    measures.put("sinceAppLaunchInterval", -1d);
                } else {
                    measures.put("sinceAppLaunchInterval", 1d);
                }
            }
        }
    }
}
