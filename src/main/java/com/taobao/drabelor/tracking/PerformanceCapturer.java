/*
 * Samples the process's memory, battery level and CPU share and hands the result to a listener.
 * recordPerformanceInfo waits 150 ms on a Handler of the constructing thread, then runs
 * collectPerformance on an AsyncTask worker. That worker reads total PSS through ActivityManager
 * and the battery percent from BatteryManager. It gets CPU usage by reading /proc/stat and
 * /proc/<pid>/stat twice, 200 ms apart, through reflection on Process.readProcFile. The listener
 * is called on that worker thread.
 */
package com.taobao.drabelor.tracking;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Handler;

import com.taobao.drabelor.business.session.DefaultSessionClient;
import com.taobao.tixel.logging.Log;

import java.lang.reflect.Method;

public class PerformanceCapturer {
    /**
     * Format arrays passed to Process.readProcFile for /proc/stat and for /proc/<pid>/stat; the
     * parsed longs land in the rawUsage arrays of getTotalCpuTime and getProcessCpuTime.
     */
    private static final int[] SYSTEM_CPU_FORMAT = new int[]{288, 8224, 8224, 8224, 8224, 8224, 8224, 8224};
    private static final int[] PROCESS_STATS_FORMAT = new int[]{32, 544, 32, 32, 32, 32, 32, 32, 32, 8224, 32, 8224, 32, 8224, 8224};
    private Context mContext;
    private BatteryManager mBatteryManager;

    /**
     * Created on the constructing thread, so that thread needs a Looper; the delayed runnable in
     * recordPerformanceInfo runs there.
     */
    private Handler mHandler = new Handler();

    public PerformanceCapturer(DefaultSessionClient sessionClient) {
        // getPSS later reaches ActivityManager through this application context.
        mContext = sessionClient.getContext().getApplicationContext();
        mBatteryManager = (BatteryManager) sessionClient.getContext().getSystemService(Context.BATTERY_SERVICE);
    }

    public interface OnPerformanceListener {
        public void onComplete(PerformanceInfo info);
    }

    /**
     * collectPerformance fills memory in MB, batteryRemain as a percent and cpuUsage as a percent.
     */
    public static class PerformanceInfo {
        public float memory;

        public float memoryIncrement;
        public float cpuUsage;
        public int batteryRemain;
        public double batteryCapacity;

        @Override
        public String toString() {
            return "PerformanceInfo{" +
                    "memory=" + memory +
                    ", memoryIncrement=" + memoryIncrement +
                    ", batteryRemain=" + batteryRemain +
                    ", batteryCapacity=" + batteryCapacity +
                    ", cpuUsage=" + cpuUsage +
                    '}';
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void recordPerformanceInfo(OnPerformanceListener listener) {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sampling runs in doInBackground because getProcessCpuUsage sleeps 200 ms. A
                // fresh AsyncTask is made on each call because one instance can execute only once.
                AsyncTask asyncTask = new AsyncTask() {
                    @Override
                    public Object doInBackground(Object[] params) {
                        collectPerformance(listener);
                        return null;
                    }
                };
                asyncTask.execute();
            }
        }, 150);
    }

    private void collectPerformance(OnPerformanceListener listener) {
        // getPSS returns {dalvik, native, total} PSS in kB. Index 2, the total, is divided by 1024
        // to give MB, so 204800 kB gives 200.0.
        long[] kb = getPSS(mContext, android.os.Process.myPid());
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as an integer percent.
        int remainingPercent = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        PerformanceInfo info = new PerformanceInfo();
        info.memory = kb[2] * 1.0f / 1024;
        info.batteryRemain = remainingPercent;
        info.cpuUsage = getProcessCpuUsage();
        if(listener != null){
            listener.onComplete(info);
        }
    }

    /**
     * 获取进程Cpu使用率
     * @return
     */
    private float getProcessCpuUsage(){
        float cpuUsage = 0;
        try {
            long totalCpuTime1 = getTotalCpuTime();
            long processCpuTime1 = getProcessCpuTime();
            // Two samples are taken 200 ms apart; the share is the process's tick delta over the
            // system's tick delta.
            Thread.sleep(200);
            long totalCpuTime2 = getTotalCpuTime();
            long processCpuTime2 = getProcessCpuTime();
            long totalCpuTime = totalCpuTime2 - totalCpuTime1;
            // A zero system delta, as when both reads fail and return 0, leaves usage at 0 instead
            // of dividing by zero.
            if (0 != totalCpuTime) {
                long processCpuTime = processCpuTime2 - processCpuTime1;
                // Long division happens before the cast, so the result is a whole percent: 7
                // process ticks of 40 total gives 700 / 40 = 17.
                cpuUsage = (float) (100L * processCpuTime / totalCpuTime);
            }
        } catch (Exception e) {
            Log.e("Tracking","", e);
        }
        return cpuUsage;
    }

    private long getTotalCpuTime() {
        long totalCpuTime = 0;
        try {
            long[] rawUsage = new long[7];
            // readProcFile is reached by reflection; any failure is logged and leaves the total at
            // 0.
            Method readProcFile = android.os.Process.class.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            readProcFile.setAccessible(true);
            boolean result = (boolean) readProcFile.invoke(null, "/proc/stat", SYSTEM_CPU_FORMAT, null, rawUsage, null);
            if (result){
                // The total is the sum of all seven parsed fields.
                totalCpuTime = rawUsage[0] + rawUsage[1] + rawUsage[2] + rawUsage[3] + rawUsage[4]
                        + rawUsage[5] + rawUsage[6];
            }
        } catch (Exception e) {
            Log.e("Tracking","", e);
        }
        return totalCpuTime;
    }

    public double getBatteryCapacity(Context context) {
        Object mPowerProfile;
        double mBatteryCapacity = 0;
        try {
            // Reads the capacity from the internal PowerProfile class by reflection; any failure
            // is logged and 0 is returned.
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                .getConstructor(Context.class).newInstance(context);


            mBatteryCapacity = (double) Class.forName("com.android.internal.os.PowerProfile")
            .getMethod("getBatteryCapacity").invoke(mPowerProfile);
        } catch (Exception e) {
            Log.e("Tracking","", e);
        }
        return mBatteryCapacity;
    }

    public long[] getPSS(Context context, int pid) {
        long[] result = new long[3];

        try {
            // A negative pid yields all zeros without querying ActivityManager.
            if (pid >= 0) {
                ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                // Only one pid is requested, so element 0 is its MemoryInfo.
                Debug.MemoryInfo memoryInfo = am.getProcessMemoryInfo(new int[]{pid})[0];
                result[0] = memoryInfo.dalvikPss;
                result[1] = memoryInfo.nativePss;
                result[2] = memoryInfo.getTotalPss();
            } else {
                result[0] = 0;
                result[1] = 0;
                result[2] = 0;
            }
        } catch (Throwable e) {
            // Callers get a three-element array even when the lookup throws.
            Log.e("Tracking", "", e);
        }
        return result;
    }

    /**
     * 获取进程Cpu时间：包括用户态时间和系统态时间
     * @return
     */
    public long getProcessCpuTime() {
        try {
            long cpuTime = 0;
            long[] rawUsage = new long[4];
            String pid = "/proc/" + android.os.Process.myPid() + "/stat";
            Method readProcFile = android.os.Process.class.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            readProcFile.setAccessible(true);
            boolean result = (boolean) readProcFile.invoke(null, pid, PROCESS_STATS_FORMAT, null, rawUsage, null);
            if (result){
                // Parsed indices 2 and 3 are summed; a failed read or any exception returns 0.
                cpuTime = rawUsage[2] + rawUsage[3];
                return cpuTime;
            }
        } catch (Exception e) {
            Log.e("Tracking", "", e);
        }
        return 0;
    }

}
