/*
 * Builds a SystemReport from three sources: build constants, package-manager features, and the
 * output of the getprop command. Each source becomes a flat String array that alternates key and
 * value, so index 2k is a key and 2k+1 is its value. sendSystemReportAsync passes a lambda that
 * builds the report and serializes it to JSON to DeviceReportSupport under the "SYSTEM" key, so
 * the report is only built when that lambda runs.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.tracking.model.android.SystemReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemReportSupport {
    /**
     * Captures the two bracketed parts of a getprop line with optional spaces after the colon:
     * "[ro.build.id]: [ABC]" yields key "ro.build.id" and value "ABC"; bracket contents cannot
     * contain ']'.
     */
    static final Pattern PROPERTY_LINE_PATTERN = Pattern.compile("\\[([^]]*)\\]: *\\[([^]]*)\\]");

    public static SystemReport createSystemReport(Context context) {
        final SystemReport report = new SystemReport();
        // The order of the three steps does not matter, and only systemProperties can end up null.
        report.systemBuildProperties = getSystemBuildProperties();
        report.systemAvailableFeatures = getSystemAvailableFeatures(context);
        report.systemProperties = getSystemProperties();
        return report;
    }

    /**
     * FeatureInfo.version exists from API 24, so older devices report version 0 for every named
     * feature.
     */
    private static int getFeatureVersion(FeatureInfo featureInfo) {
        if (24 <= Build.VERSION.SDK_INT) {
            return featureInfo.version;
        }

        return 0;
    }

    /**
     * Appends a name and version pair for each feature; a null or absent feature array yields an
     * empty array, not null.
     */
    private static String[] getSystemAvailableFeatures(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
        final ArrayList<String> list = new ArrayList<>();
        if (null != features) {
            for (final FeatureInfo feature : features) {
                final String name = feature.name;
                // A FeatureInfo with no name describes the OpenGL ES requirement, so it is
                // recorded under a fixed key with reqGlEsVersion as a decimal integer string.
                if (null == name) {
                    list.add("ro.opengles.version");
                    list.add("" + feature.reqGlEsVersion);
                } else {
                    list.add(name);
                    list.add("" + getFeatureVersion(feature));
                }
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * Emits a fixed list of 17 key/value pairs in a fixed order; the keys use system property
     * names, while the values come from Build fields or from the Build accessor class in the
     * aopsdk package.
     */
    private static String[] getSystemBuildProperties() {
        final ArrayList<String> list = new ArrayList<>();

        list.add("ro.product.board");
        list.add(Build.BOARD);

        list.add("ro.product.name");
        list.add(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getPRODUCT());

        list.add("ro.product.device");
        list.add(Build.DEVICE);

        list.add("ro.hardware");
        list.add(Build.HARDWARE);

        list.add("ro.build.id");
        list.add(Build.ID);

        list.add("ro.build.display.id");
        list.add(Build.DISPLAY);

        list.add("ro.bootloader");
        list.add(Build.BOOTLOADER);

        list.add("ro.product.manufacturer");
        list.add(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMANUFACTURER());

        list.add("ro.product.brand");
        list.add(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND());

        list.add("ro.product.model");
        list.add(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());

        list.add("ro.build.version.base_os");
        // BASE_OS and SECURITY_PATCH exist from API 23; below that an empty string is added so
        // that the key/value pairs stay aligned.
        if (23 <= Build.VERSION.SDK_INT) {
            list.add(Build.VERSION.BASE_OS);
        } else {
            list.add("");
        }

        list.add("ro.build.version.codename");
        list.add(Build.VERSION.CODENAME);

        list.add("ro.build.version.incremental");
        list.add(Build.VERSION.INCREMENTAL);

        list.add("ro.build.version.release");
        list.add(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE());

        list.add("ro.build.version.sdk");
        list.add("" + Build.VERSION.SDK_INT);

        list.add("ro.build.version.security_patch");
        if (23 <= Build.VERSION.SDK_INT) {
            list.add(Build.VERSION.SECURITY_PATCH);
        } else {
            list.add("");
        }

        return list.toArray(new String[0]);
    }

    /**
     * Runs getprop, keeps only the lines the pattern matches and returns their key/value pairs;
     * any IOException from starting or reading propagates to the caller.
     */
    private static String[] guardedGetSystemProperties() throws IOException {
        final Process process = new ProcessBuilder("getprop").start();
        final ArrayList<String> list = new ArrayList<>();

        try {
            final InputStream input = process.getInputStream();
            // ISO-8859-1 maps every byte to one char, so no input byte can cause a decoding error.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.ISO_8859_1));

            for (; ; ) {
                final String line = reader.readLine();
                if (null == line) {
                    break;
                }

                final Matcher matcher = PROPERTY_LINE_PATTERN.matcher(line);
                // Lines without a bracketed pair are skipped, so a property value that spans
                // several lines keeps only the part on its first line, if that part matches.
                if (matcher.find()) {
                    final String key = matcher.group(1);
                    final String value = matcher.group(2);
                    list.add(key);
                    list.add(value);
                }
            }
        } finally {
            // The process is destroyed even when reading throws; its exit status is never checked.
            process.destroy();
        }

        return list.toArray(new String[0]);
    }

    /**
     * Any failure, including a missing getprop binary, yields null rather than an empty array, so
     * a null systemProperties means the command failed and an empty array means no lines matched.
     */
    private static String[] getSystemProperties() {
        try {
            return guardedGetSystemProperties();
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Serializes the whole report as one JSON string built by fastjson through the SystemReport
     * field annotations.
     */
    public static void sendSystemReportAsync(Context context, Tracker tracker) {
        DeviceReportSupport.sendReportIfChangedAsync(context, tracker, "SYSTEM", () -> JSON.toJSONString(createSystemReport(context)));
    }
}
