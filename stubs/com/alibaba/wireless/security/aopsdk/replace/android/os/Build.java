// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it reads the Android value it wraps.
package com.alibaba.wireless.security.aopsdk.replace.android.os;

public final class Build {

    private Build() {
    }

    public static final class VERSION {
        public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;

        private VERSION() {
        }

        public static String getRELEASE() {
            return android.os.Build.VERSION.RELEASE;
        }
    }

    public static String getBRAND() {
        return android.os.Build.BRAND;
    }

    public static String getMODEL() {
        return android.os.Build.MODEL;
    }

    public static String getMANUFACTURER() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getPRODUCT() {
        return android.os.Build.PRODUCT;
    }

    public static String getDEVICE() {
        return android.os.Build.DEVICE;
    }
}
