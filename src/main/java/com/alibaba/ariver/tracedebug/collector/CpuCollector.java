/*
 * Estimates this process's share of total device CPU time as an integer percentage by sampling
 * kernel jiffy counters from /proc/stat and /proc/<pid>/stat. Each getCpuUsage call reads fresh
 * counters into the two after snapshots and compares them with the before snapshots kept from the
 * previous call. It then copies after into before, so the four snapshots are state shared across
 * calls and the first call only primes them. Reading and splitting go through file2String and the
 * two extract helpers. isEnableCpu is a separate cached check that callers can use to decide
 * whether sampling /proc/stat is possible.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpuCollector {
    public static final String TAG;
    /**
     * The before snapshots hold counters from the previous getCpuUsage call and the after
     * snapshots hold those of the current one; only readSystemCpuUsage and readAlipayCpuUsage
     * write the after pair.
     */
    private CpuSnapshot system_before = new CpuSnapshot();
    private CpuSnapshot app_before = new CpuSnapshot();
    private CpuSnapshot system_after = new CpuSnapshot();
    private CpuSnapshot app_after = new CpuSnapshot();

    /**
     * Public flag that makes the next getCpuUsage call a priming sample that returns null; setting
     * it back to true restarts the baseline.
     */
    public boolean isFirst = true;

    /**
     * Null until isEnableCpu first runs; afterwards it caches that first result, so the file
     * checks are done only once.
     */
    private AtomicBoolean bReadCpuFile;

    static {
        ReportUtil.addClassCallTime(450488965);
        TAG = "TraceDebugLog_" + CpuCollector.class.getSimpleName();
    }

    public boolean isEnableCpu() {
        try {
            if (bReadCpuFile != null) {
                return bReadCpuFile.get();
            } else {
                // Created before the checks, so if anything below throws, later calls return the
                // cached false instead of retrying.
                bReadCpuFile = new AtomicBoolean();
                File stat = new File("/proc/stat");
                // Sampling counts as enabled only when /proc/stat exists, is readable and the SDK
                // is below O, the same version gate that readSystemCpuUsage applies.
                if (stat.exists() && stat.canRead() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    bReadCpuFile.set(true);
                    return true;
                } else {
                    bReadCpuFile.set(false);
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    /**
     * Synchronized because the snapshot fields are read, compared and overwritten in one sequence.
     * Returns null on the priming call or on any throwable, otherwise the percentage as a decimal
     * string.
     */
    public synchronized String getCpuUsage() {
        String ret = null;
        try {
            int me = android.os.Process.myPid();
            if (isFirst) {
                long current_time = System.currentTimeMillis();
                readSystemCpuUsage(current_time);
                readAlipayCpuUsage(me, current_time);

                // Priming: the freshly read counters become the baseline, so the next call
                // measures only the interval starting now. Every CpuSnapshot field is copied by
                // hand here and in the branch below, so a new field must be added to all four copy
                // blocks.
                app_before.userTime = app_after.userTime;
                app_before.systemTime = app_after.systemTime;
                app_before.niceTime = app_after.niceTime;
                app_before.idleTime = app_after.idleTime;
                app_before.iowaitTime = app_after.iowaitTime;
                app_before.irqTime = app_after.irqTime;
                app_before.softirqTime = app_after.softirqTime;
                app_before.stealstolenTime = app_after.stealstolenTime;
                app_before.guestTime = app_after.guestTime;
                app_before.guestNiceTime = app_after.guestNiceTime;
                app_before.childrenUserTime = app_after.childrenUserTime;
                app_before.childrenSystemTime = app_after.childrenSystemTime;
                app_before.deviceUptimeMillis = app_after.deviceUptimeMillis;

                system_before.userTime = system_after.userTime;
                system_before.systemTime = system_after.systemTime;
                system_before.niceTime = system_after.niceTime;
                system_before.idleTime = system_after.idleTime;
                system_before.iowaitTime = system_after.iowaitTime;
                system_before.irqTime = system_after.irqTime;
                system_before.softirqTime = system_after.softirqTime;
                system_before.stealstolenTime = system_after.stealstolenTime;
                system_before.guestTime = system_after.guestTime;
                system_before.guestNiceTime = system_after.guestNiceTime;
                system_before.childrenUserTime = system_after.childrenUserTime;
                system_before.childrenSystemTime = system_after.childrenSystemTime;
                system_before.deviceUptimeMillis = system_after.deviceUptimeMillis;
                isFirst = false;
            } else {
                long current_time = System.currentTimeMillis();
                readSystemCpuUsage(current_time);
                readAlipayCpuUsage(me, current_time);

                // Total jiffies spent by the CPUs in the interval, summed over every state
                // including idle, and used as the denominator. On SDK O and above
                // readSystemCpuUsage leaves the system snapshots untouched, so this sum stays 0
                // and the result is "0".
                long cpu_time = (system_after.userTime - system_before.userTime) + (system_after.niceTime - system_before.niceTime)
                        + (system_after.systemTime - system_before.systemTime) + (system_after.idleTime - system_before.idleTime)
                        + (system_after.iowaitTime - system_before.iowaitTime) + (system_after.irqTime - system_before.irqTime)
                        + (system_after.softirqTime - system_before.softirqTime) + (system_after.stealstolenTime - system_before.stealstolenTime)
                        + (system_after.guestTime - system_before.guestTime) + (system_after.guestNiceTime - system_before.guestNiceTime);

                long alipay_cpu_time = getAlipayCpuUsage(app_before, app_after, cpu_time);

                // Roll the current sample into the baseline only after computing, so consecutive
                // calls measure back-to-back intervals.
                app_before.userTime = app_after.userTime;
                app_before.systemTime = app_after.systemTime;
                app_before.niceTime = app_after.niceTime;
                app_before.idleTime = app_after.idleTime;
                app_before.iowaitTime = app_after.iowaitTime;
                app_before.irqTime = app_after.irqTime;
                app_before.softirqTime = app_after.softirqTime;
                app_before.stealstolenTime = app_after.stealstolenTime;
                app_before.guestTime = app_after.guestTime;
                app_before.guestNiceTime = app_after.guestNiceTime;
                app_before.childrenUserTime = app_after.childrenUserTime;
                app_before.childrenSystemTime = app_after.childrenSystemTime;
                app_before.deviceUptimeMillis = app_after.deviceUptimeMillis;

                system_before.userTime = system_after.userTime;
                system_before.systemTime = system_after.systemTime;
                system_before.niceTime = system_after.niceTime;
                system_before.idleTime = system_after.idleTime;
                system_before.iowaitTime = system_after.iowaitTime;
                system_before.irqTime = system_after.irqTime;
                system_before.softirqTime = system_after.softirqTime;
                system_before.stealstolenTime = system_after.stealstolenTime;
                system_before.guestTime = system_after.guestTime;
                system_before.guestNiceTime = system_after.guestNiceTime;
                system_before.childrenUserTime = system_after.childrenUserTime;
                system_before.childrenSystemTime = system_after.childrenSystemTime;
                system_before.deviceUptimeMillis = system_after.deviceUptimeMillis;

                ret = String.valueOf(alipay_cpu_time);
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        return ret;

    }

    /**
     * Reads a whole file line by line and rejoins the lines with newlines. Returns null for an
     * empty path or any read error, and the file is closed in finally on both paths.
     */
    private String file2String(String path) {
        String str = null;
        if (!TextUtils.isEmpty(path)) {
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(path, "r");
                StringBuilder localStringBuilder = new StringBuilder();
                localStringBuilder.setLength(0);
                for (; ; ) {
                    String localObject = file.readLine();
                    if (localObject == null) {
                        break;
                    }
                    localStringBuilder.append(localObject).append("\n");
                }
                return localStringBuilder.toString();
            } catch (Throwable e) {
                RVLogger.e(TAG, "file2String, can't read file, path: " + path, e);
            } finally {
                if (file != null) {
                    try {
                        file.close();

                    } catch (IOException e) {
                        RVLogger.e(TAG, e);

                    }
                }
            }
        }
        return str;
    }

    /**
     * Adds the deltas of the process's user and system jiffies and of its waited-for children's
     * user and system jiffies, then scales by the device total with integer division. For example,
     * 30 process jiffies over 600 device jiffies gives 100*30/600 = 5. A zero or negative total,
     * or a negative process delta, yields 0 instead of dividing or reporting a negative
     * percentage.
     */
    private long getAlipayCpuUsage(CpuSnapshot before, CpuSnapshot after, long count) {
        long alipay_cputime = (after.userTime - before.userTime) + (after.systemTime - before.systemTime)
                + (after.childrenUserTime - before.childrenUserTime) + (after.childrenSystemTime - before.childrenSystemTime);

        if (count > 0 && alipay_cputime >= 0) {
            return 100L * alipay_cputime / count;
        } else {
            return 0;
        }
    }

    /**
     * Fills the app after snapshot from /proc/<pid>/stat; if the file can't be read or split, the
     * previous values stay in place. The uptime argument is the wall-clock time passed from
     * getCpuUsage and is stored as is.
     */
    private void readAlipayCpuUsage(int pid, long uptime) {
        String appCpuStatus = file2String("/proc/" + pid + "/stat");
        if (!TextUtils.isEmpty(appCpuStatus)) {
            String[] appCpuStatusSplit = extractNonDeviceStatFileContent(appCpuStatus);
            // After extraction, zero-based tokens 13 to 16 are utime, stime, cutime and cstime in
            // the standard stat layout, so at least 17 tokens are required.
            if (appCpuStatusSplit != null && appCpuStatusSplit.length >= 17) {
                try {
                    app_after.userTime = Long.parseLong(appCpuStatusSplit[13]);
                    app_after.systemTime = Long.parseLong(appCpuStatusSplit[14]);
                    app_after.childrenUserTime = Long.parseLong(appCpuStatusSplit[15]);
                    app_after.childrenSystemTime = Long.parseLong(appCpuStatusSplit[16]);
                    app_after.deviceUptimeMillis = uptime;

                } catch (NumberFormatException e) {
                    RVLogger.e(TAG, "cpu data format exception");

                }
            } else {
                RVLogger.e(TAG, "cpu data length exception");

            }
        } else {
            RVLogger.e(TAG, "readCpuStatus, empty alipay cpu usage status");

        }
    }

    /**
     * Fills the system after snapshot from the aggregate cpu line of /proc/stat, and does nothing
     * at all on SDK O and above.
     */
    private void readSystemCpuUsage(long uptime) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String systemCpuStatus = file2String("/proc/stat");
            if (!TextUtils.isEmpty(systemCpuStatus)) {
                String[] systemCpuStatusSplit = extractDeviceStatFileForCpuLine(systemCpuStatus);
                if (systemCpuStatusSplit == null) {
                    RVLogger.e(TAG, "readCpuStatus, can't find system cpu usage status");

                } else if (systemCpuStatusSplit.length >= 10) {
                    try {
                        // Token 0 is the label cpu, so the nine counters user, nice, system, idle,
                        // iowait, irq, softirq, steal and guest start at index 1.
                        system_after.userTime = Long.parseLong(systemCpuStatusSplit[1]);
                        system_after.niceTime = Long.parseLong(systemCpuStatusSplit[2]);
                        system_after.systemTime = Long.parseLong(systemCpuStatusSplit[3]);
                        system_after.idleTime = Long.parseLong(systemCpuStatusSplit[4]);
                        system_after.iowaitTime = Long.parseLong(systemCpuStatusSplit[5]);
                        system_after.irqTime = Long.parseLong(systemCpuStatusSplit[6]);
                        system_after.softirqTime = Long.parseLong(systemCpuStatusSplit[7]);
                        system_after.stealstolenTime = Long.parseLong(systemCpuStatusSplit[8]);
                        system_after.guestTime = Long.parseLong(systemCpuStatusSplit[9]);
                        system_after.deviceUptimeMillis = uptime;

                    } catch (NumberFormatException e) {
                        RVLogger.e(TAG, "cpu data format exception");

                    }
                } else {
                    RVLogger.e(TAG, "cpu data length exception");

                }
            } else {
                RVLogger.e(TAG, "readCpuStatus, empty system cpu usage status");

            }
        }
    }

    /**
     * The process name in parentheses may contain spaces or parentheses. So the text between the
     * first '(' and the last ')' is replaced by a single X before splitting on single whitespace,
     * then put back as token 1. For example, "123 (my app) S 1" becomes "123 X S 1", which splits
     * to 123, X, S, 1, and token 1 is then set to my app. A result with one token or fewer returns
     * null.
     */
    private String[] extractNonDeviceStatFileContent(String statFileContent) {
        int i = statFileContent.indexOf('(');
        int k = statFileContent.lastIndexOf(')');
        String str1 = statFileContent.substring(0, i);
        String processName = statFileContent.substring(i + 1, k);
        String str3 = statFileContent.substring(k + 1);
        String str4 = str1 + "X" + str3;
        String[] arrayOfString = str4.split("\\s");
        if (arrayOfString.length > 1) {
            arrayOfString[1] = processName;
        } else {
            arrayOfString = null;
        }
        return arrayOfString;
    }

    private String[] extractDeviceStatFileForCpuLine(String statFileContent) {
        String[] arrayOfString = null;
        String arrayOfStr[] = statFileContent.split("\\n");
        for (String arrayOfStr1 : arrayOfStr) {
            // The trailing space matches only the aggregate line, not per-core lines such as cpu0.
            // Splitting on runs of whitespace copes with the padding after the label. Returns null
            // when no such line exists.
            if (arrayOfStr1.startsWith("cpu ")) {
                return arrayOfStr1.split("\\s+");
            }
        }
        return arrayOfString;
    }

    /**
     * Counter values in kernel clock ticks. The system snapshots fill user through guest from
     * /proc/stat, and the app snapshots fill user, system and the two children fields.
     */
    private static class CpuSnapshot {
        public long userTime = 0;         //用户模式所花费的时间
        public long systemTime = 0;       //内核空间所花费的时间
        public long niceTime = 0;         //在用户优先级较高的时间
        public long idleTime = 0;         //空闲任务所花费的时间
        public long iowaitTime = 0;       //硬盘操作等待时间
        public long irqTime = 0;          //处理硬中断所用的时间
        public long softirqTime = 0;      //处理系统调用的中断请求所用时间
        public long stealstolenTime = 0;  //系统在处理虚拟环境所用时间
        public long guestTime = 0;        //在虚拟环境下操作系统运行虚拟CPU所用的时间
        public long guestNiceTime = 0;    //在niced客人的虚拟CPU所用时间
        public long childrenUserTime = 0;
        public long childrenSystemTime = 0;
        public long deviceUptimeMillis = 0;

        static {
            ReportUtil.addClassCallTime(275826637);
        }
    }
}
