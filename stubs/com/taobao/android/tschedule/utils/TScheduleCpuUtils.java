// Stand-in for the TSchedule SDK's CPU figures (com.taobao.android.tschedule.utils): the core count, and the
// first core's top frequency (kHz) as the kernel reports it, or -1 where it can't be read.
package com.taobao.android.tschedule.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class TScheduleCpuUtils {

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static long getCpuMaxHz() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
