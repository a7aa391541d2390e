package com.quanoto.onelink.utils;

import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * The device's CPU architecture and the one this process runs with (a 64-bit device can run the
 * app as a 32-bit process).
 */
public final class CpuArchUtils {

    private CpuArchUtils() {
    }

    /**
     * The device's primary ABI, e.g. "arm64-v8a"; "" when the system reports none.
     */
    public static String getCpuArch() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0] != null ? abis[0] : "";
    }

    /**
     * The ABI of the running process: the device's first 64-bit ABI when the process is 64-bit,
     * its first 32-bit ABI otherwise.
     */
    public static String getRuntimeCpuArch(Context context) {
        boolean is64;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            is64 = Process.is64Bit();
        } else {
            String libDir = context == null || context.getApplicationInfo() == null
                    ? null : context.getApplicationInfo().nativeLibraryDir;
            is64 = libDir != null && libDir.contains("64");
        }
        String[] abis = is64 ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        if (abis != null && abis.length > 0 && abis[0] != null) {
            return abis[0];
        }
        return getCpuArch();
    }
}
