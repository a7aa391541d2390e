/*
 * Static device helpers with no shared state: a free-space check on the data partition, a short
 * label for the active network, root-cause stack text cut at the first non-ASCII character, and a
 * scan of a throwable's frames for one fixed class name. getStackTraceString relies on
 * truncateAtNonAscii, isWifi on getNetworkType, and checkStorageRequirement on hasEnoughStorage.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class SystemUtils {

    /**
     * True only when the data directory's stats can be read and the free bytes exceed minBytes
     * strictly: 10 free blocks of 4096 bytes pass for 40959 but not for 40960.
     */
    @Deprecated
    public static boolean hasEnoughStorage(long minBytes) {
        long availableBytes = 0;
        long totalBytes;
        try {
            StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
            // Casting the block count to long before multiplying keeps large partitions from
            // overflowing int arithmetic.
            availableBytes = (long) sf.getAvailableBlocks() * sf.getBlockSize();
            totalBytes = (long) sf.getBlockCount() * sf.getBlockSize();
        } catch (Exception e) {
            // Any failure leaves totalBytes at zero, which the return turns into false.
            totalBytes = 0;
        }
        return ((totalBytes != 0) && availableBytes > minBytes);
    }

    /**
     * Walks to the deepest cause and prints only its trace, so wrapping exceptions are absent from
     * the text; a null tr throws at the first getCause call.
     */
    public static String getStackTraceString(Throwable tr) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(os);
        try {
            while (tr.getCause() != null) {
                tr = tr.getCause();
            }
            tr.printStackTrace(ps);
            String stack = os.toString();
            return truncateAtNonAscii(stack);

        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "disconnect" without a manager or an active network; WiFi, WiMAX and Ethernet give
     * "wifi", the listed cellular subtypes give "2g" or "3g", and any other type or subtype, such
     * as LTE, falls through to "4g".
     */
    public static String getNetworkType(Context context) {
        // 获取连接器
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo mobileInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(manager);
            // 获取网络状态
            if (mobileInfo != null) {
                int type = mobileInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX
                        || type == ConnectivityManager.TYPE_ETHERNET) {
                    return "wifi";
                }
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    int subType = mobileInfo.getSubtype();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            return "2g";
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            return "3g";

                    }
                }
                return "4g";
            }
        }
        return "disconnect";
    }

    /**
     * Also true on Ethernet and WiMAX, which getNetworkType labels "wifi".
     */
    public static boolean isWifi(Context context) {
        return "wifi".equalsIgnoreCase(getNetworkType(context));
    }

    /**
     * Scans only ex's own frames, not those of its causes, and returns on the first class name
     * containing the string.
     */
    public static boolean hasXposedInStack(Throwable ex) {
        boolean has = false;
        StackTraceElement[] traceElements = ex.getStackTrace();
        for (StackTraceElement element : traceElements) {
            String className = element.getClassName();
            if (className != null && (
                    className.contains("de.robv.android.xposed.XposedBridge")
                    ))
                return true;
        }
        return has;
    }

    /**
     * Keeps the chars before the first one above 127, so a string whose third char is accented
     * yields its first two chars; null yields null and all-ASCII input is returned as is.
     */
    public static String truncateAtNonAscii(String s) {

        if (s == null) {
            return null;
        }

        char[] chars = s.toCharArray();
        if (chars == null) {
            return null;
        }
        boolean replace = false;
        int i = 0;

        for (; i < chars.length; i++) {
            if (chars[i] > 127) {
                replace = true;
                chars[i] = '\0';
                break;
            }
        }

        if (replace) {
            return new String(chars, 0, i);
        } else {
            return s;
        }
    }

    /**
     * The API level is checked first, so below 45 storage is never read and -22 is returned; after
     * that -21 means storage is short, and 0 means both checks passed.
     */
    public static int checkStorageRequirement(long configSize, int apiLevel) {
        if (apiLevel < 45) return -22;
        if (!hasEnoughStorage(configSize)) return -21;
        return 0;
    }

}
