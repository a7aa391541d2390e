/*
 * Static helpers for the running app: version code and name, channel ID and name, build-flavor
 * checks, a main-activity check, and loading native libraries copied out of assets. Channel values
 * come first from PreferenceUtils storage tied to the current version code. If that yields
 * nothing, a "--"-separated channel string is read from the installed APK, split, and its parts
 * written back to storage. readCachedChannelInfo records each new version code and returns an
 * empty string on the first call after a change, which forces the APK read. Methods without a
 * Context parameter rely on HTApplication.getInstance().
 */
package com.quanoto.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import fileutil.FileUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import app.log2.ErrorReporter;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.tinker.TinkerUtils;
import com.quanoto.modules.walle.ApkChannelReader;
import com.quanoto.modules.walle.WalleChannelInfo;
import com.quanoto.modules.walle.WalleHelper;
import com.tencent.tinker.lib.tinker.Tinker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public final class AppUtils {
    public static final boolean IS_DEBUG = AppBuildConfig.DEBUG;//是否开启debug模式

    /**
     * 获取当前本地apk的版本
     */
    public static int getAppVersionCode(Context mContext) {
        // Stays -1 if the package lookup throws; readCachedChannelInfo treats -1 as an unknown
        // version.
        int versionCode = -1;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //检查主界面是否在运行
    public static boolean isMainActivityOnTop(Context context) {
        try {
            //得到正在运行的任务的信息
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            // Only the 10 most recent tasks are examined, and on newer Android releases this call
            // returns only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(10);
            if (!CollectionUtils.isEmpty(runningTaskInfos)) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                    // Matches the task's base (root) activity, not its top one, so this is true
                    // even when another activity covers MainActivity in that task.
                    if (runningTaskInfo != null && runningTaskInfo.baseActivity.getClassName().equals(MainActivity.class.getCanonicalName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            ErrorReporter.upload(e);
            return false;
        }
        return false;
    }

    /**
     * 获取渠道ID
     *
     * @return 渠道ID
     */
    public static String getChannelId(Context context) {
        String channelID = readCachedChannelInfo(context, 1);
        // Empty means the stored value was never set or the version code changed since it was
        // stored.
        if (channelID == null || channelID.equals("")) {
            channelID = readChannelFromApk(context, 1);
            // Stores whatever the APK read returned, which may be empty.
            PreferenceUtils.saveString("CHANNEL_ID", channelID);
        }
        // For example an APK channel string "18--Store" gives "18"; with no channel string the
        // result is "0".
        return channelID == null || channelID.equals("") ? "0" : channelID;
    }

    /**
     * 获取渠道名称
     *
     * @return 渠道名称
     */
    public static String getChannelName(Context context) {
        String channelName = readCachedChannelInfo(context, 2);
        if (channelName == null || channelName.equals("")) {
            channelName = readChannelFromApk(context, 2);
        }
        // The default name is stored, but readCachedChannelInfo still ignores it after the next
        // version change.
        if (channelName == null || channelName.equals("")) {
            String defaultChannelName = "Official_Channel";
            PreferenceUtils.saveString("CHANNEL_NAME", defaultChannelName);
            channelName = defaultChannelName;
        }
        return channelName;
    }

    public enum Flavor {

        DEFAULT_CHANNEL("default_channel"),
        DEV("dev"),
        QA("qa"),
        PUSH("push"),
        TRACK("track");

        final String value;

        Flavor(final String value) {
            this.value = value;
        }

        /**
         * Case-insensitive, so "QA" and "qa" both give QA; unknown or null input gives null, which
         * makes the isXxxFlavor checks return false.
         */
        public static Flavor parse(String value) {
            for (Flavor flavor : Flavor.values()) {
                if (flavor.value.equalsIgnoreCase(value)) {
                    return flavor;
                }
            }
            return null;
        }
    }

    /**
     * 从assets复制文件到指定路径
     */
    private static boolean copyFileFromAssets(Context context, String from, String to) {
        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = context.getAssets().open(from);
            File toFile = new File(to);
            // 创建文件
            File pFile = toFile.getParentFile();
            // A plain file sitting where the parent directory should be is deleted before mkdirs.
            if (pFile != null && (!pFile.exists() || !pFile.isDirectory())) {
                if (pFile.exists()) {
                    pFile.delete();
                }
                pFile.mkdirs();
            }
            // If the file already exists this does nothing, and the FileOutputStream below
            // truncates it.
            toFile.createNewFile();
            out = new FileOutputStream(toFile);

            byte[] buffer = new byte[10240];// 10K
            int len = -1;
            // Copies 10 KB at a time until read returns -1.
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            ErrorReporter.upload(e);
            Log.e("AppUtils", "[copyFileFromAssets] IOException " + e.toString());
        } finally {
            FileUtils2.closeQuietly(out);
            FileUtils2.closeQuietly(in);
        }

        // Reached only after an IOException.
        return false;
    }

    /**
     * 获取当前Android APP 版本号
     */
    public static int getVersionCode() {
        return getAppVersionCode(HTApplication.getInstance());
    }

    public static String getVersionName() {
        String version = null;
        Context context = HTApplication.getInstance();

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pi.versionName;
            // Cuts at the first "(", e.g. "3.2.1 (beta)" becomes "3.2.1 " and then "3.2.1" after
            // the trim below; a null versionName throws here, is caught, and null is returned.
            if (version.contains("(")) {
                version = version.substring(0, version.indexOf("("));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(version)) {
            return version.trim();
        }
        return version;
    }

    /**
     * 渠道ID是否为18
     */
    public static boolean isChannel18() {
        // getChannelId returns "0" when no channel is known, so that case is false.
        if ("18".equals(getChannelId(HTApplication.getInstance()))) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前渠道名
     */
    public static String getCurrentChannelName() {
        return AppUtils.getChannelName(HTApplication.getInstance());
    }

    /**
     * 获取当前渠道ID
     */
    public static String getCurrentChannelId() {
        return AppUtils.getChannelId(HTApplication.getInstance());
    }

    public static String getFullVersionName() {
        // For example "3.2.1 120": the name, a space, then the version code.
        String versionName = AppUtils.getVersionName() + " " + getAppVersionCode(HTApplication.getInstance());
        try {
            Tinker tinker = Tinker.with(HTApplication.getInstance());
            if (tinker.isTinkerLoaded()) {
                String tinkerId = AppBuildConfig.TINKER_ID;
                if (!TextUtils.isEmpty(tinkerId)) {
                    // Appends the last two characters, e.g. TINKER_ID "patch_07" gives "3.2.1
                    // 120.07"; an ID shorter than two characters throws, and the catch keeps the
                    // unsuffixed name.
                    tinkerId = tinkerId.substring(tinkerId.length() - 2, tinkerId.length());
                    versionName += "." + tinkerId;
                }
            }  else if (TinkerUtils.isPatchInstalled()){
                    String patchVersion = PreferenceUtils.getString("tinker_patch_version",null);
                    if (!TextUtils.isEmpty(patchVersion)) {
                        patchVersion = patchVersion.substring(patchVersion.length() - 2, patchVersion.length());
                        versionName += "." + patchVersion;
                    }

            }
        } catch (Exception e) {
        }

        return versionName;
    }

    public static boolean isQaFlavor() {
        // FLAVOR is parsed again on every call.
        Flavor flavor = Flavor.parse(AppBuildConfig.FLAVOR);
        return flavor == Flavor.QA;
    }

    public static boolean isDevFlavor() {
        Flavor flavor = Flavor.parse(AppBuildConfig.FLAVOR);
        return flavor == Flavor.DEV;
    }

    public static boolean isPushFlavor() {
        Flavor flavor = Flavor.parse(AppBuildConfig.FLAVOR);
        return flavor == Flavor.PUSH;
    }

    /**
     * 从存储里读；如果版本变了则返回空串
     *
     * @param flag 1:读取CHANNEL_ID  2:读取CHANNEL_NAME  3:读取CHANNEL_DESCRIPTION
     */
    private static String readCachedChannelInfo(Context mContext, int flag) {
        String returnStr = "";
        int appvc = getAppVersionCode(mContext);
        int oldAppvc = PreferenceUtils.getInt("QUANOTO_VERSION", -1);
        // Recording the new code means the next call on the same version sees a match and reads
        // the stored values.
        if ((-1 == oldAppvc) || (oldAppvc != appvc)) {//版本变化时记录当前版本号
            PreferenceUtils.saveInt("QUANOTO_VERSION", appvc);
        }
        // Returns "" on the first call after install or upgrade, or when the version is unknown.
        if (appvc == -1 || oldAppvc == -1 || appvc != oldAppvc) {
            return returnStr;
        }
        // A flag other than 1-3 returns "".
        switch (flag) {
            case 1:
                returnStr = PreferenceUtils.loadString("CHANNEL_ID", "");
                break;
            case 2:
                returnStr = PreferenceUtils.loadString("CHANNEL_NAME", "");
                break;
            case 3:
                returnStr = PreferenceUtils.loadString("CHANNEL_DESCRIPTION", "");
                break;
        }
        return returnStr;
    }

    private static String readChannelFromApk(Context context, int flag) {
        String returnStr = "";
        WalleChannelInfo info = null;
        final Context appContext = context.getApplicationContext();
        String sourceDir = WalleHelper.getApkPath(appContext);
        if (!TextUtils.isEmpty(sourceDir)) {
            Map<String, String> channelMap = ApkChannelReader.readChannelMap(new File(sourceDir));
            if (channelMap != null) {
                // "channel" is removed so the map passed on holds only the extra entries.
                String channelID = channelMap.get("channel");
                channelMap.remove("channel");
                info = new WalleChannelInfo(channelID, channelMap);
            }
        }
        String channelDescription = info == null ? "" : info.channel;
        // For example "18--Store--desc" gives ID "18", name "Store", description "desc"; an empty
        // string gives one empty element, so every result is "".
        String[] channel = channelDescription.split("--");
        if (channel.length <= 0)
            returnStr = "";
        else {
            String channelID = "";
            String channelName = "";
            String description = "";
            // Blank parts are not written, so any earlier stored value for that key stays.
            if (channel.length > 0 && StringUtils.isNotBlank(channel[0])) {
                channelID = channel[0];
                PreferenceUtils.putString("CHANNEL_ID", channelID);
            }
            if (channel.length >= 2 && StringUtils.isNotBlank(channel[1])) {
                channelName = channel[1];
                PreferenceUtils.putString("CHANNEL_NAME", channelName);
            }
            if (channel.length >= 3 && StringUtils.isNotBlank(channel[2])) {
                description = channel[2];
                PreferenceUtils.putString("CHANNEL_DESCRIPTION", description);
            }
            // Stamps the version code so that readCachedChannelInfo accepts these stored values
            // until the version changes.
            PreferenceUtils.putInt("QUANOTO_VERSION", getAppVersionCode(context));
            switch (flag) {
                case 1:
                    returnStr = channelID;
                    break;
                case 2:
                    returnStr = channelName;
                    break;
                // Flag 3, and any other value, returns the description.
                default:
                    returnStr = description;
                    break;
            }
        }
        return returnStr;
    }

    /**
     * 加载一个so库
     */
    public static boolean loadNativeLibrary(Context context, String libName) {
        if (StringUtils.isBlank(libName)) {
            return false;
        }
        try {
            File outdir = context.getDir("libs", 0);
            // For example "foo" becomes "foo.so", while "FOO.SO" is left unchanged.
            if (!libName.toLowerCase().endsWith(".so")) {
                libName = libName + ".so";
            }
            // The local copy is named with the version code in front, e.g. "120foo.so", so each
            // app version extracts its own copy; the asset itself is read under the plain name.
            File libFile = new File(outdir.getAbsolutePath() + File.separator
                    + getAppVersionCode(HTApplication.getInstance()) + libName);
            // An existing copy is loaded as-is, without copying again.
            boolean needCopy = !libFile.exists();
            if (needCopy) {
                if (copyFileFromAssets(context, libName, libFile.getAbsolutePath())) {
                    System.load(libFile.getAbsolutePath());
                    return true;
                } else {
                    return false;
                }
            } else {
                // An UnsatisfiedLinkError or any other Throwable from loading lands in the empty
                // catch, and false is returned.
                System.load(libFile.getAbsolutePath());
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }
}
