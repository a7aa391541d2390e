/*
 * Reads Android system properties by running the getprop command in a child process and turns the
 * MIUI version code and version name into integers. isMiuiV7OrAbove needs both of them, and any
 * read or parse failure in the two getters yields 0.
 */
package app.util;

import fileutil.FileUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MiuiUtils {
    public static int getMiuiVersionCode() {
        try {
            // getSystemProperty returns null when the command cannot run, and parseInt then
            // throws. The catch turns that, or any non-numeric text, into 0.
            return Integer.parseInt(getSystemProperty("ro.miui.ui.version.code"));
        } catch (Exception e) {
        }
        return 0;
    }

    public static int getMiuiVersionName() {
        try {
            String result = StringHelper.objectToString(getSystemProperty("ro.miui.ui.version.name"));
            // Drops the first character before parsing. For example "V9" becomes "9", which gives
            // 9; anything still not numeric after that falls to the catch and gives 0.
            result = result.substring(1, result.length());
            return Integer.parseInt(result);
        } catch (Exception e) {
        }
        return 0;
    }


    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            // Each call starts a new process, and only the first line of its output is used. A
            // null line from readLine reaches the caller as null.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            return line;
        } catch (IOException ex) {
            return null;
        } finally {
            // Runs on both the return and the IOException paths, so the reader is closed and the
            // process destroyed every time.
            FileUtils2.closeQuietly(input);
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * 判断是否属于miui7
     */
    public static boolean isMiuiV7OrAbove() {
        // Both checks must pass. For example, code 7 with name "V9" gives true, while code 7 with
        // name "V8" gives false.
        return getMiuiVersionCode() >= 7 && getMiuiVersionName() >= 9;
    }
}
