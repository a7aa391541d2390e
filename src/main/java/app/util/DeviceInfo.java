/*
 * Static helpers that report device facts: storage sizes, build strings, identifiers, CPU ABI,
 * screen and navigation-bar traits, and checks against fixed model and manufacturer names. The
 * identifier getters keep their result in public static fields, so once a non-null value is read
 * every later call returns it, while a null result is retried. The ABI is cached in preferences
 * under "CPU_INFO" instead. Most build and identifier reads go through the imported replacement
 * wrappers rather than the platform classes, and most helpers turn a Throwable into null, 0 or
 * false instead of throwing. Checks that need a context take it from AppContextHolder.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.alibaba.wireless.security.aopsdk.replace.android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import com.quanoto.base.util.ObjectUtils;
import fileutil.FileUtils2;

public class DeviceInfo {
    /**
     * Cache for getMacAddress; it stays null until a non-null address is read, so a failed read is
     * retried on the next call.
     */
    public static String macAddress = null;
    /**
     * Cache for getAndroidId, with the same rule: only a non-null value short-circuits later
     * calls.
     */
    public static String androidId = null;
    /**
     * Cache for getDeviceId, again filled only by a non-null id.
     */
    public static String deviceId = null;
    /**
     * Holds the last value seen by getCpuAbi. It is overwritten from preferences on every call, so
     * it is not a read-through cache.
     */
    public static String cpuAbi = "";

    public static long getAvailableStorage(){
        // Free bytes on the external storage volume, computed as available blocks times block
        // size. Both are long, so large volumes do not overflow; for example, 1,000,000 blocks of
        // 4096 bytes gives 4,096,000,000.
        StatFs stat = new StatFs(StorageUtils2.getExternalStorageDir().getPath());
        return  stat.getAvailableBlocksLong() *stat.getBlockSizeLong();
    }

    public static long getTotalStorage() {
        StatFs stat = new StatFs(StorageUtils2.getExternalStorageDir().getPath());
        // Uses the same volume, but counts every block, free or used.
        return  stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * 品牌
     */
    public static String getBrand() {
        return com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND();
    }

    /**
     * 机型
     */
    public static String getModel() {
        return com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
    }

    public static String getOsVersion() {
        // Returns the same release string as getOsVersionName.
        return com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE();
    }

    public static boolean isXiaomi(){
        // The comparison ignores case, so a lower-case manufacturer value still matches, and a
        // null manufacturer gives false rather than an exception.
        return "Xiaomi".equalsIgnoreCase(getManufacturer());
    }

    public static boolean isHuawei(){
        return "Huawei".equalsIgnoreCase(getManufacturer());
    }

    /**
     * 厂商
     */
    public static String getManufacturer() {
        return com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMANUFACTURER();
    }

    public static int getSdkInt() {
        // Read straight from the platform Build class, unlike the wrapped string getters.
        return Build.VERSION.SDK_INT;
    }
    public static String getOsVersionName() {
        return com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE();
    }

    public static String getAndroidId() {
        // Returns the cached id when one is set. Otherwise it queries the secure setting by key
        // and caches the result, which may itself be null. Any failure, including a missing app
        // context, returns null and leaves the cache as it was.
        if(null != androidId){
            return androidId;
        }
        try{
            androidId = Settings.Secure.getString(AppContextHolder.getAppContext().getContentResolver(), "android_id");
            return androidId;
        }catch (final Throwable e){
             return null;
        }
    }


    /**
     * CPU ABI，优先取缓存，没有时从build.prop读取并缓存
     */
    public static String getCpuAbi() {
        try{
            // Preferences are read first on every call. Only when that value is empty is
            // build.prop parsed, and the parsed result, possibly "", is written back, so an empty
            // result triggers a fresh parse next time.
            cpuAbi = PreferenceUtils.getString("CPU_INFO", null);
            if (ObjectUtils.isEmpty(cpuAbi)) {
                cpuAbi = readCpuAbiFromBuildProp();
                PreferenceUtils.putString("CPU_INFO", cpuAbi);
            }
        }catch (Throwable e){
            // After a failure the method returns whatever cpuAbi held at that point, which may be
            // an earlier call's value or the freshly parsed one.
            e.printStackTrace();
        }
        return cpuAbi;
    }

    public static String readCpuAbiFromBuildProp(){
        // Scans /system/build.prop line by line and returns the first entry of the first ABI key
        // it meets. It returns "" when the file is absent, when neither key appears, or when
        // reading fails.
        String abi = "";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        if (!FileUtils2.fileExists("/system/build.prop")) {
            return abi;
        }
        try {
            fileReader = new FileReader("/system/build.prop");
            bufferedReader = new BufferedReader(fileReader, 2048);
            String abiOld = null;
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // The limit of 2 splits only at the first '=', so values that contain '=' stay
                // whole. Lines without '=' give one element and are skipped.
                String[] keyValue = line.split("=", 2);
                if (keyValue.length != 2) {
                    continue;
                }
                // Whichever of the two keys comes first in the file wins, because the loop breaks
                // right after either one.
                if (keyValue[0].equals("ro.product.cpu.abilist")) {
                    abiOld = keyValue[1];
                } else if (keyValue[0].equals("ro.product.cpu.abi")) {
                    abiOld = keyValue[1];
                } else {
                    continue;
                }
                break;
            }
            if (abiOld != null) {
                // Example: "ro.product.cpu.abilist=arm64-v8a,armeabi-v7a" gives abiOld
                // "arm64-v8a,armeabi-v7a" and abi "arm64-v8a". A single value with no comma is
                // returned whole.
                abi = abiOld.split(",")[0];
            }
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Both readers are closed and any close error is ignored, since the result is already
            // decided by now.
            if(null != bufferedReader){
                try {
                    bufferedReader.close();
                }catch (Exception e){
                }
            }
            if(null != fileReader){
                try {
                    fileReader.close();
                }catch (Exception e){
                }
            }
        }
        return abi;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        // Only a non-null id is cached, so null results are retried on each call.
        if(deviceId != null){
            return deviceId;
        }
        try{
            Context context = AppContextHolder.getAppContext();
            // Without READ_PHONE_STATE, as judged by PermissionUtils, the telephony service is
            // never touched and null is returned.
            if(PermissionUtils.checkPermission("android.permission.READ_PHONE_STATE")){
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) ;
                if(null != telephonyManager){
                    // The id may be null here and is stored as it is, which keeps the next call
                    // retrying.
                    String did = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(telephonyManager) ;
                    deviceId = did;
                    return deviceId;
                }
            }
        }catch (final Throwable e){
        }
        return null;
    }

    /**
     * 获取MAC地址
     * @return String MAC地址
     */
    public static String getMacAddress() {
        if(macAddress != null){
            return macAddress;
        }
        // From API 23 the address comes from the network interface list instead of WifiInfo. That
        // result is cached even when null, which only means the next call tries again.
        if(getSdkInt() >= Build.VERSION_CODES.M){
            macAddress = getWlanMacAddress();
            return macAddress;
        }
        try {
            Context context = AppContextHolder.getAppContext().getApplicationContext();
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager throws here; the catch swallows it and the method returns null.
            WifiInfo winfo = wifiMgr.getConnectionInfo();
            if( winfo != null){
                String mac= com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiInfo.getMacAddress(winfo);
                macAddress = mac;
                return macAddress;
            }
        }catch (final Throwable e){
        }
        return null;
    }

    public static String getWlanMacAddress() {
        // Finds the interface named wlan0, ignoring case, and formats its hardware address as
        // colon-separated upper-case hex. It returns null when the interface is missing, has no
        // address, or enumeration fails.
        try {
            String interfaceName = "wlan0";
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(interfaceName)){
                    continue;
                }
                byte[] mac = com.alibaba.wireless.security.aopsdk.replace.java.net.NetworkInterface.getHardwareAddress(intf);
                if (mac==null){
                    return null;
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // Each byte becomes two hex digits plus a colon, and %X treats a negative byte
                    // as unsigned, so (byte)0xFF prints "FF". For example, bytes 0A, 1B, FF build
                    // "0A:1B:FF:" before the trailing colon is dropped.
                    buf.append(String.format("%02X:", aMac));
                }
                // This guards the empty-array case, which returns "" rather than null.
                if (buf.length()>0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (final Throwable e) {

        }
        return null;
    }

    public static boolean isKntAl20(){
        // Compares the wrapped model string, ignoring case, against one fixed model name.
        return "KNT-AL20".equalsIgnoreCase(DeviceInfo.getModel());
    }

    /**
     * 获取操作栏按钮的最小高度
     */
    public static int getActionButtonMinHeight(Context context) {
        try {
            // Reads an int resource id from a field of the internal dimen class by reflection,
            // then resolves it to pixels with the given context. A missing class or field, or any
            // other failure, returns 0.
            Class dimenClass =Class.forName("com.android.internal.R$dimen");
            Object instance =dimenClass.newInstance();
            Field field =dimenClass.getField("mz_action_button_min_height");
            // The field's value is parsed through its string form to get the resource id.
            int height = Integer.parseInt(field.get(instance).toString());
            return context.getResources().getDimensionPixelSize(height);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 是否有SmartBar
     */
    public static boolean hasSmartBar() {
        String device=Build.DEVICE;
        // Two device names return true without reflection. Every other device asks
        // Build.hasSmartBar reflectively.
        if(device.equals("m1note")){
            return true;
        }
        if(device.equals("mx3")){
            return true;
        }
        try {
            // 反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            // When the reflective call fails, three more device names are decided by name, and
            // every other device falls through to false.
            if(Build.DEVICE.equals("mx2")){
                return true;
            }
            if(Build.DEVICE.equals("mx")){
                return false;
            }
            if(Build.DEVICE.equals("m9")){
                return false;
            }
        }
        return false;
    }

    /**
     * Devices below Android 6 count as old: heavy effects (shared element transitions) are
     * skipped there.
     */
    public static boolean isOldDevice() {
        return Build.VERSION.SDK_INT < 23;
    }

    /**
     * True from API 26 upward.
     */
    public static boolean isHighSystemVersion() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Whether the user switched transition animations off in the developer settings.
     */
    public static boolean isAnimationDisabled() {
        android.content.Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        // Defaults to 1 when the setting is unset, so only an explicit 0 counts as disabled; any
        // other scale, such as 0.5, returns false.
        float scale = android.provider.Settings.Global.getFloat(context.getContentResolver(),
                android.provider.Settings.Global.TRANSITION_ANIMATION_SCALE, 1f);
        return scale == 0f;
    }

    public static boolean isSdCardMounted() {
        // True only in the fully mounted state; read-only and all other states return false.
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public static boolean isPad() {
        android.content.Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        // Masks out the size bits. LARGE (3) and XLARGE (4) pass, while SMALL (1) and NORMAL (2)
        // fail.
        return (context.getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
                >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean hasNavigationBar() {
        android.content.Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        // Looks up the framework's own boolean resource by name. An id of 0 means the resource is
        // absent, which gives false.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    public static int getNavigationBarHeight(android.content.Context context) {
        // hasNavigationBar uses the application context, while the height lookup below uses the
        // given one; if either is missing the result is 0.
        if (context == null || !hasNavigationBar()) {
            return 0;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns the framework dimension in pixels, or 0 when the resource name is unknown.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
