package com.quanoto.base.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import app.util.AppContextHolder;

/**
 * Strings kept in files under the app's cache folder ("disk_cache"), one file a key, the file
 * named by the MD5 of the key. A value is written to a temporary file first and then renamed, so
 * a reader never sees half a value. The cache is the system's to clear: a missing file reads as
 * null.
 */
public final class DiskCache {

    private static final String DIR_NAME = "disk_cache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static volatile DiskCache sInstance;

    private File mDir;

    private DiskCache() {
    }

    public static DiskCache getInstance() {
        if (sInstance == null) {
            synchronized (DiskCache.class) {
                if (sInstance == null) {
                    sInstance = new DiskCache();
                }
            }
        }
        return sInstance;
    }

    /** The folder, made on first use; null while no application context is known. */
    private synchronized File dir() {
        if (mDir == null) {
            Context context = AppContextHolder.getAppContext();
            if (context == null) {
                return null;
            }
            mDir = new File(context.getCacheDir(), DIR_NAME);
        }
        if (!mDir.exists() && !mDir.mkdirs() && !mDir.isDirectory()) {
            return null;
        }
        return mDir;
    }

    private File fileFor(String key) {
        File dir = dir();
        return dir == null || key == null ? null : new File(dir, md5(key));
    }

    /** The value stored under the key, or null when there is none. */
    public synchronized String getString(String key) {
        File file = fileFor(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(16, file.length()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Stores the value under the key; a null value removes the key. Returns whether it was kept. */
    public synchronized boolean putString(String key, String value) {
        File file = fileFor(key);
        if (file == null) {
            return false;
        }
        if (value == null) {
            return !file.exists() || file.delete();
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(value.getBytes(UTF_8));
            out.flush();
            close(out);
            out = null;
            if (file.exists() && !file.delete()) {
                tmp.delete();
                return false;
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            tmp.delete();
            return false;
        } finally {
            close(out);
        }
    }

    public synchronized boolean remove(String key) {
        return putString(key, null);
    }

    public synchronized boolean contains(String key) {
        File file = fileFor(key);
        return file != null && file.isFile();
    }

    /** Removes every stored value. */
    public synchronized void clear() {
        File dir = dir();
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    private static String md5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
