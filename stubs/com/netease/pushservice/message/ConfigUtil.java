// Stand-in for the NetEase push SDK's shared files (com.netease.pushservice.message.ConfigUtil):
// properties files in the app's files folder (the domains each app registered, by package).
package com.netease.pushservice.message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import app.util.AppContextHolder;

public final class ConfigUtil {
    private ConfigUtil() {
    }

    private static File file(String name) {
        return new File(AppContextHolder.getAppContext().getFilesDir(), name);
    }

    /** The file's properties, or null when it can't be read. */
    public static synchronized Properties loadProperties(String name) {
        File f = file(name);
        if (!f.exists()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            properties.load(in);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void save(String name, String key, String value) {
        Properties properties = loadProperties(name);
        if (properties == null) {
            properties = new Properties();
        }
        properties.setProperty(key, value == null ? "" : value);
        try (OutputStream out = new FileOutputStream(file(name))) {
            properties.store(out, null);
        } catch (IOException e) {
            LogUtil.e("PushService.ConfigUtil", "save " + name + " failed", e);
        }
    }

    /** Values are kept as they were saved. */
    public static String decodeValue(String value) {
        return value == null ? "" : value;
    }
}
