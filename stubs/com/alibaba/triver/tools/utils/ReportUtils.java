// Stand-in for the Triver tools' report helper (com.alibaba.triver.tools.utils), which is not in the
// tree: the version comparison that the environment detectors make.
package com.alibaba.triver.tools.utils;

public class ReportUtils {

    /**
     * Compares two dotted versions ("4.5.6.28", "2.0.2.16-android") part by part: the leading digits
     * of each part as numbers, then the rest of the part as text; a missing part counts as 0.
     * Negative when {@code first} is older, 0 when equal, positive when newer.
     */
    public static int compareVersion(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int nx = leadingDigits(x);
            int ny = leadingDigits(y);
            long vx = nx == 0 ? 0 : Long.parseLong(x.substring(0, nx));
            long vy = ny == 0 ? 0 : Long.parseLong(y.substring(0, ny));
            if (vx != vy) {
                return vx < vy ? -1 : 1;
            }
            int rest = x.substring(nx).compareTo(y.substring(ny));
            if (rest != 0) {
                return rest;
            }
        }
        return 0;
    }

    private static int leadingDigits(String part) {
        int n = 0;
        while (n < part.length() && Character.isDigit(part.charAt(n))) {
            n++;
        }
        return n;
    }
}
