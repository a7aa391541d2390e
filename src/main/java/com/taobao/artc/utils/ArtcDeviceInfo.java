/*
 * Collects device readings for the rest of the program: a battery receiver and a background thread
 * keep the static battery, temperature, CPU and memory fields current between init() and uninit(),
 * and static helpers report CPU strength, network type, hashes and zlib compression. init() must
 * run before uninit(), because uninit() unregisters the receiver and signals the waiter that
 * init() created. The worker samples memory on every cycle and samples CPU unless is_tmall_cc is
 * set. After five consecutive CPU readings above 80 it calls nativeCpuOverused once per streak.
 * The readings are plain static fields, written from the worker and receiver threads and readable
 * by any caller.
 */
package com.taobao.artc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.taobao.artc.internal.ArtcWaiter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ArtcDeviceInfo {

    public static final String NETWORN_NONE = "unknown";
    public static final String NETWORN_WIFI = "wifi";
    public static final String NETWORN_MOBILE = "mobile";
    public static final String NETWORN_2G = "2G";
    public static final String NETWORN_3G = "3G";
    public static final String NETWORN_4G = "4G";

    /**
     * Integer codes that NetworkToInt maps the string labels to; iNETWORN_5G has no matching
     * label, so NetworkToInt never returns it.
     */
    public static final int iNETWORN_NONE = -1;
    public static final int iNETWORN_WIFI = 0;
    public static final int iNETWORN_MOBILE = 1;
    public static final int iNETWORN_2G = 2;
    public static final int iNETWORN_3G = 3;
    public static final int iNETWORN_4G = 4;
    public static final int iNETWORN_5G = 5;

    /**
     * Latest published readings: battery in percent, temperature in whole degrees, CPU load times
     * 100, and total PSS in megabytes.
     */
    public static int battery_perc = 0;
    public static int temperature = 0;
    public static int cpu_usage = 0;
    public static int memory_in_mb = 0;
    /**
     * Counts consecutive CPU samples above 80; any sample at or below 80 resets it to zero.
     */
    private static int cpu_overuse_tick = 0;

    public static boolean frontCamera = true;
    public static String brand = android.os.Build.BRAND;
    public static boolean is_tmall_cc = false;

    /**
     * The worker loop reads runing, and uninit() clears it. uninit() then calls signal(1) on
     * cpu_waiter, the same id the worker passes to waitfor.
     */
    private WorkerThread wthread = null;
    private boolean runing = false;
    private ArtcWaiter cpu_waiter = null;

    private static final String TAG = "ArtcDeviceInfo";

    private Context ctx;
    private BatteryReceiver batteryReceiver = new BatteryReceiver();

    /**
     * Busy and idle tick totals from the previous /proc/stat read. readUsage reports the change
     * since these, so its first call returns 0.
     */
    private static long cpu_idle1 = 0;
    private static long cpu_cpu1 = 0;

    static {
        ReportUtil.addClassCallTime(-301387426);
    }

    /**
     * Stores the context and zeroes the shared battery fields; nothing is sampled until init()
     * runs.
     */
    public ArtcDeviceInfo(Context ctx) {
        this.ctx = ctx;
        this.battery_perc = 0;
        this.temperature = 0;
    }

    /**
     * Registers for ACTION_BATTERY_CHANGED, then starts the sampling thread named cpu-usage.
     */
    public void init() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        ctx.registerReceiver(batteryReceiver, intentFilter);

        runing = true;
        cpu_waiter = new ArtcWaiter();
        wthread = new WorkerThread();
        wthread.setName("cpu-usage");
        wthread.start();
    }

    /**
     * Clears runing before signalling so the worker leaves its loop once it wakes. It then joins
     * the thread, so unless the join is interrupted, no sample is taken after this returns.
     */
    public void uninit() {
        ctx.unregisterReceiver(batteryReceiver);

        runing = false;
        cpu_waiter.signal(1);
        try {
            wthread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        wthread = null;
    }

    private class WorkerThread extends Thread {
        {
            ReportUtil.addClassCallTime(-477762354);
        }

        @Override
        public void run() {
            while (runing) {
                // getUsedMemorySize returns kilobytes, so 204800 KB becomes 200 MB by integer
                // division.
                memory_in_mb = (getUsedMemorySize()/1024);
                if(!ArtcDeviceInfo.is_tmall_cc()) {
                    long now_ms = System.currentTimeMillis();
                    // readUsage returns a fraction, so 0.853 becomes 85 after the int cast.
                    cpu_usage = (int) (readUsage() * 100);
                    if (cpu_usage > 80) {
                        cpu_overuse_tick++;
                        // Testing for equality rather than >= makes the native call fire once per
                        // streak; a sixth or later high sample does nothing until a low sample
                        // resets the count.
                        if (cpu_overuse_tick == 5) {
                            nativeCpuOverused(true /*accurate value*/);
                        }
                    } else {
                        cpu_overuse_tick = 0;
                    }
                }
                // Waits up to 10000 ms between samples on id 1, which uninit() signals.
                cpu_waiter.waitfor(1, 10000);
            }
        }
    }

    /**
     * Writes straight into the outer class's static fields, so every instance shares one battery
     * reading.
     */
    static class BatteryReceiver extends BroadcastReceiver {
        static {
            ReportUtil.addClassCallTime(1422933942);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                if (scale > 0) {
                    // Level 45 at scale 50 gives 45*100/50 = 90. A zero or negative scale leaves
                    // the previous value in place.
                    battery_perc = level*100/scale; // convert to percentage
                }
                // The extra is in tenths of a degree, so 365 becomes 36 by integer division.
                temperature = intent.getIntExtra("temperature", 0) / 10;
            }
        }
    }


    /**
     * Runs top once for this process through sh and parses its text. On the line that starts with
     * the pid, the ninth column is a percentage, turned into a fraction. On a line ending in
     * %host, the digits divided by 100 form a divisor, so 160 with 800%host gives 1.6/8 = 0.2.
     * With no %host line the per-process fraction is returned unchanged, and on an I/O error
     * whatever was parsed so far is returned.
     */
    public float readUsageByCmd() {
        StringBuilder sb = new StringBuilder();
        int host = 0;
        float total24 = 0f;
        try {
            int pid = android.os.Process.myPid();
            String cmd = "top -n 1 -m 1 -d 0 -p " + pid;
            String[] command={"sh","-c",cmd};
            Process p = Runtime.getRuntime().exec(command);
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            int count = 0;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.startsWith(Integer.toString(pid))) {
                    String stp[] = line.split(" +");
                    total24 = Float.parseFloat(stp[8])/100f;
                } else if (line.endsWith("%host")) {
                    String[] stp = line.split(" +");
                    host = Integer.parseInt(Pattern.compile("[^0-9]")
                            .matcher(stp[0])
                            .replaceAll("")
                            .trim());
                    host /= 100;
                }
                // Reads at most ten lines, then still closes the stream and waits for the process.
                if (++count >= 10) {
                    break;
                }
            }
            br.close();
            try {
                p.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (host > 0) ? (total24 / (float)host) : total24;
    }

    /**
     * On API 25 and below, reads the aggregate cpu line of /proc/stat; newer releases use
     * readUsageByCmd instead.
     */
    public float readUsage() {
        RandomAccessFile reader = null;
        float ret = 0f;
        if (Build.VERSION.SDK_INT <= 25) {
            try {
            reader = new RandomAccessFile("/proc/stat", "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return ret;
            }
        } else {
            return readUsageByCmd();
        }

        if (null != reader) {
            try {
                String firstLine = reader.readLine();
                String stp[] = firstLine.split(" +");
                if (stp.length > 8) {
                    long idle = Long.parseLong(stp[4]);
                    // Fields 1 to 3 and 5 to 8 (user, nice, system, iowait, irq, softirq, steal)
                    // count as busy ticks; field 4 is idle.
                    long cpu = Long.parseLong(stp[1]) + Long.parseLong(stp[2]) + Long.parseLong(stp[3]) + Long.parseLong(stp[5]) + Long.parseLong(stp[6]) + Long.parseLong(stp[7]) + Long.parseLong(stp[8]);
                    if (cpu_cpu1 > 0 && cpu_idle1>0) {
                        // Busy share of the ticks since the last call: if busy rises by 300 while
                        // busy plus idle rises by 1000, the result is 0.3.
                        ret = ( (float)(cpu - cpu_cpu1)/(float)((cpu+idle) - (cpu_cpu1+cpu_idle1)) );
                    }
                    // Stores this sample as the baseline for the next call, including on the first
                    // call, which returns 0.
                    cpu_cpu1 = cpu;
                    cpu_idle1 = idle;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return 0f;
            }
            try {
                reader.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Total PSS of this process from Debug.getMemoryInfo, in kilobytes.
     */
    public int getUsedMemorySize() {
        android.os.Debug.MemoryInfo memoryInfo = new android.os.Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(memoryInfo);
        return memoryInfo.getTotalPss();
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String).
     * IllegalArgumentException is rethrown; any other failure yields the empty string.
     */
    static public String getBuildProp(Context c, String el) throws IllegalArgumentException {
        String value = "";

        try {
            ClassLoader cl = c.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = {String.class};
            Method get = SystemProperties.getMethod("get", paramTypes);

            //Parameters
            Object[] params = {new String(el)};
            value = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Takes the largest cpuinfo_max_freq over cores 0 to availableProcessors()-1, in the kHz units
     * of that sysfs file. Cores whose file cannot be opened are skipped, and the result is 0 if
     * none can be read.
     */
    static public int getHighCPUFrequncey(Context ctx) {
        int cores = Runtime.getRuntime().availableProcessors();
        RandomAccessFile reader = null;
        int max = 0;
        for (int i=0; i<cores; i++) {
            try {
                reader = new RandomAccessFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq", "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            if (null != reader) {
                try {
                    String firstLine = reader.readLine();
                    int f = Integer.parseInt(firstLine);
                    if (f > max) {
                        max = f;
                    }
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return max;
    }

    /**
     * Returns false below API 21 or with two or fewer cores. With more cores, a top frequency of
     * at least 2000*1000 kHz passes, while a slower chip passes only if its ro.board.platform is
     * on neither deny list. For example, 8 cores at 1.8 GHz on msm8937 give false, and on an
     * unlisted platform true.
     */
    static public boolean IsMyCPUStrong(Context ctx)
    {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }

        int cores = Runtime.getRuntime().availableProcessors();
        if (cores > 2) {
            int freq = getHighCPUFrequncey(ctx);
            if (freq < 2000*1000) {
                String p = getBuildProp(ctx, "ro.board.platform");
                if (p.equals("MT6795") || p.equals("MT6755") || p.equals("MT6750") || p.equals("MT6738") || p.equals("MT6737") ||
                        p.equals("MT6753") || p.equals("MT6735") || p.equals("MT6591") || p.equals("MT6732") || p.equals("MT6582") || p.equals("MT6589")) {
                    ArtcLog.w(TAG, "MTK CPU is within my black list: ", Build.BOARD);
                    return false;
                } else if (p.equals("msm8940") || p.equals("msm8937") || p.equals("msm8917") || p.equals("msm8929") ||p.equals("msm8916")) {
                    ArtcLog.w(TAG, "Qualcomm CPU is within my black list: ", Build.BOARD);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns unknown when there is no connectivity service or no available active network, and
     * wifi when Wi-Fi is connected or connecting. Otherwise, if the mobile network is connected or
     * connecting, it maps the subtype to a generation label; in every other case it returns
     * unknown.
     */
    private static String getNetworkType(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivity == null) {
            return NETWORN_NONE;
        }

        NetworkInfo netInfo = mConnectivity.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isAvailable()) {
            // No active network
            return NETWORN_NONE;
        }

        NetworkInfo info = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            NetworkInfo.State state = info.getState();
            if (state != null
                    && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return NETWORN_WIFI;
            }
        }

        info = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            NetworkInfo.State state = info.getState();
            String strSubTypeName = info.getSubtypeName();
            if (state != null
                    && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                // The subtype comes from the active network, not from the mobile entry read above.
                switch (netInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NETWORN_2G;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NETWORN_3G;

                    case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                        return NETWORN_4G;

                    default:
                        // in china, 3g type could be TD-SCDMA, WCDMA, CDMA2000
                        if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || strSubTypeName.equalsIgnoreCase("WCDMA")
                                || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            return NETWORN_3G;
                        } else {
                            return NETWORN_MOBILE;
                        }
                }
            }
        }

        return NETWORN_NONE;
    }

    /**
     * Wraps getNetworkType so that any Throwable is logged and reported as unknown.
     */
    static public String getNetworkState(Context context) {
        String ret = NETWORN_NONE;
        try {
            ret = getNetworkType(context);
        } catch (Throwable e) {
            ArtcLog.e(TAG, "getNetworkState error: " + e.toString() + ", stackTrace: "
                    + e.getStackTrace());
        }
        return ret;
    }

    /**
     * Maps each label to its integer code; unknown and any unrecognised string both give -1. A
     * null argument throws from the string switch.
     */
    static public int NetworkToInt(String networkType)
    {
        int i = -1;

        switch (networkType) {
            case NETWORN_WIFI:
                i = iNETWORN_WIFI;
                break;
            case NETWORN_MOBILE:
                i = iNETWORN_MOBILE;
                break;
            case NETWORN_2G:
                i = iNETWORN_2G;
                break;
            case NETWORN_3G:
                i = iNETWORN_3G;
                break;
            case NETWORN_4G:
                i = iNETWORN_4G;
                break;
            case NETWORN_NONE:
                i = iNETWORN_NONE;
                break;
            default:
                i = iNETWORN_NONE;
                break;
        }

        return i;
    }

    /**
     * Hashes uid, channel and the current millisecond together, so the id changes with the clock
     * and cannot be recomputed from uid and channel alone.
     */
    static public String UUID(String uid, String channel)
    {
        long now = System.currentTimeMillis();

        return md5(uid+channel+String.valueOf(now));
    }

    /**
     * Returns 32 lowercase hex characters, or null if the digest or the encoding fails. OR-ing
     * 0x100 forces three hex digits so that substring(1, 3) keeps a leading zero: byte 0x0a gives
     * 10a, then 0a.
     */
    static private String md5(String param) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            byte[] bytes = digest.digest(param.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).toLowerCase().substring(1, 3));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The output buffer starts at the input's size and grows until deflate finishes. The result is
     * trimmed to the bytes deflate wrote into it.
     */
    static public byte[] compress(byte[] data) {
        // An empty input starts with a zero-length buffer, which grows to 1, 3, 7 bytes and so on
        // until the zlib stream is complete.
        byte[] output = new byte[data.length];
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);
        deflater.finish();
        int compressedDataLength = deflater.deflate(output);
        while (!deflater.finished()) {
            output = Arrays.copyOf(output, output.length * 2 + 1);
            // Deflate resumes at the current length, so output already written is kept.
            compressedDataLength += deflater.deflate(output, compressedDataLength, output.length - compressedDataLength);
        }
        deflater.end();

        return Arrays.copyOfRange(output, 0, compressedDataLength);
    }

    static public byte[] decompress(byte[] input) {
        // Expects zlib-wrapped data such as compress produces, because the Inflater is created
        // without nowrap.
        Inflater decompresser = new Inflater();
        decompresser.setInput(input, 0, input.length);
        // The result buffer starts at ten times the input length and grows while inflate fills it.
        // On a format error resultLength is reset to 0 and an empty array is returned.
        byte[] result = new byte[input.length*10];
        int resultLength = 0;
        try {
            resultLength = decompresser.inflate(result);
            // Grows only when inflate filled the whole buffer; a shorter result with finished()
            // false means the input ran out, and the partial output is returned.
            while (!decompresser.finished() && resultLength == result.length) {
                result = Arrays.copyOf(result, result.length * 2 + 1);
                resultLength += decompresser.inflate(result, resultLength, result.length - resultLength);
            }
        } catch (DataFormatException e) {
            ArtcLog.e(TAG, "decompress exception");
            e.printStackTrace();
            resultLength = 0;
        }
        decompresser.end();

        return Arrays.copyOfRange(result, 0, resultLength);
    }

    /**
     * Returns false on every device.
     */
    static public boolean isIPv6Only() {
        return false;
    }

    /**
     * Logs the input and returns the empty string whatever ipv4 holds.
     */
    static public String convertIPv4ToIPv6(String ipv4) {
        String ipv6 = "";
        ArtcLog.w(TAG, "convertIPv4ToIPv6, ipv4:"+ipv4+", ipv6:"+ipv6);
        return ipv6;
    }

    /**
     * Setting true makes the worker skip CPU sampling, so cpu_usage and the overuse count keep
     * their last values.
     */
    static public void set_tmall_cc(boolean v){is_tmall_cc = v;};

    static public boolean is_tmall_cc(){return is_tmall_cc;}

    /**
     * Implemented in native code; the worker calls it with true on the fifth consecutive sample
     * above 80.
     */
    private static native void nativeCpuOverused(boolean accurate);
}
