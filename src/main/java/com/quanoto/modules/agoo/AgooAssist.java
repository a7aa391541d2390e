/*
 * Picks the vendor push channel for the current device and initializes all vendor channels at
 * startup. getPushRegId checks the device in a fixed order and returns the first matching
 * channel's name with its registration id. It returns ("unknown", "unknown") when nothing matches
 * or any check throws. initPush runs only in the main process. It reads the Xiaomi and OPPO
 * credentials from manifest meta-data, then registers the Huawei, vivo, OPPO and Xiaomi channels.
 * Each registration is in its own try block, so one failure does not stop the rest.
 */
package com.quanoto.modules.agoo;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.aaid.HmsInstanceId;
import com.taobao.accs.utl.UtilityImpl;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.log.KLog;

import app.util.ProcessUtils;

import push.huawei.HuaweiRegister;

import push.vivo.VivoRegister;

import push.oppo.OppoRegister;

import push.xiaomi.XiaomiRegister;

public class AgooAssist {
    /**
     * 判断通道，返回通道名及对应的regId
     *
     * @param context
     * @return
     */
    public static Pair<String, String> getPushRegId(Context context) {
        // The order matters. Huawei and Honor brands win first, then vivo if its client reports
        // support, then OPPO if Heytap reports support, and Xiaomi is last. Example: a Redmi
        // device where vivo and OPPO both report no support returns ("xiaomi", its regId).
        try {
            // 区分华为/荣耀机型，荣耀机型也可以走华为通道
            if ("huawei".equalsIgnoreCase(Build.getBRAND()) || "honor".equalsIgnoreCase(Build.getBRAND())) {
                return Pair.create("huawei", HmsInstanceId.getInstance(context).getToken());
            } else if (PushClient.getInstance(context).isSupport()) {
                // VIVO
                return Pair.create("vivo", PushClient.getInstance(context).getRegId());
            } else if (HeytapPushManager.isSupportPush(context)) {
                // OPPO
                return Pair.create("oppo", HeytapPushManager.getRegisterID());
            } else if ("xiaomi".equalsIgnoreCase(Build.getBRAND())
                    || "redmi".equalsIgnoreCase(Build.getBRAND())
                    || "blackshark".equalsIgnoreCase(Build.getBRAND())
                    || "xiaomi".equalsIgnoreCase(Build.getMANUFACTURER())
                    || "redmi".equalsIgnoreCase(Build.getMANUFACTURER())
                    || "blackshark".equalsIgnoreCase(Build.getMANUFACTURER())) {
                // Brand and manufacturer are both compared without case, so a device matching on
                // either one is treated as Xiaomi.
                return Pair.create("xiaomi", MiPushClient.getRegId(context));
            }
        } catch (Throwable e) {
            // Catching Throwable also covers errors such as a missing vendor class, which fall
            // through to the unknown pair.
            e.printStackTrace();
        }
        // Reached both when no branch matched and after any exception.
        return Pair.create("unknown", "unknown");
    }

    public static void initPush(Application application) {
        // With no Application, nothing is registered and only a warning is logged.
        if (application == null) {
            KLog.warn("KLMSG", "AgooAssist", "assist init push error, application == null");
            return;
        }

        try {
            // Secondary processes return before any meta-data is read or any channel is
            // registered.
            if (!UtilityImpl.isMainProcess(application)) {
                KLog.warnFormatted("KLMSG", "AgooAssist", "assist init only allowed in main process, ignore current process: %s", ProcessUtils.getCurrentProcessName());
                return;
            }

            // 从meta-data读取小米AppId、AppKey及OPPO AppKey、AppSecret
            String appId = null;
            // These stay null if the meta-data read below throws, for example when metaData is
            // null. The vendor registrations still run with those nulls.
            String appKey = null;
            String appSecret = null;
            String appKeyOppo = null;
            try {
                Context appContext = application.getApplicationContext();
                // GET_META_DATA is required for appInfo.metaData to hold the manifest entries.
                ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                        PackageManager.GET_META_DATA);
                // appId
                appId = appInfo.metaData.getString("org.android.agoo.xiaomi.app_id");
                // appKey
                appKey = appInfo.metaData.getString("org.android.agoo.xiaomi.app_key");
                // appKey
                appKeyOppo = appInfo.metaData.getString("org.android.agoo.oppo.app_key");
                // appSecret
                appSecret = appInfo.metaData.getString("org.android.agoo.oppo.app_secret");
                // Only the Xiaomi values are stripped of their prefix. For example "appid=123"
                // becomes "123", and a value without the prefix is left unchanged. The OPPO values
                // are used exactly as read.
                if (appId != null) {
                    appId = appId.replace("appid=", "");
                }
                if (appKey != null) {
                    appKey = appKey.replace("appkey=", "");
                }
            } catch (Throwable e) {
                KLog.errorWithThrowable("KLMSG", "AgooAssist", "assist get appId/appKey/appSecrect for xiaomi/oppo/meizu error", e);
            }

            // Each channel is isolated so an exception from one vendor SDK is logged and the next
            // one still registers.
            try {
                HuaweiRegister.register(application);
            } catch (Throwable e) {
                KLog.errorWithThrowable("KLMSG", "AgooAssist", "assist register huawei error", e);
            }

            try {
                VivoRegister.register(application);
            } catch (Throwable e) {
                KLog.errorWithThrowable("KLMSG", "AgooAssist", "assist register vivo error", e);
            }

            try {
                OppoRegister.register(application, appKeyOppo, appSecret);
            } catch (Throwable e) {
                KLog.errorWithThrowable("KLMSG", "AgooAssist", "assist register oppo error", e);
            }

            try {
                XiaomiRegister.register(application, appId, appKey);
            } catch (Throwable e) {
                KLog.errorWithThrowable("KLMSG", "AgooAssist", "assist register xiaomi error", e);
            }

            // Logged after all four attempts, whether or not each one succeeded, since their
            // failures were already caught above.
            KLog.debug("KLMSG", "AgooAssist", "assist register success");
        } catch (Throwable throwable) {
            KLog.errorWithThrowable("KLMSG", "AgooAssist", "assist register error", throwable);
        }
    }
}
