// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the disk cache of offline resources, one file per key in a folder of the app's cache
// directory; when the folder outgrows its size, the least recently used files go first.
package com.taobao.pha.core.rescache.disk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class PackageCacheDiskLru implements IDiskCache {

    private final File dir;
    private long maxSize = Long.MAX_VALUE;

    public PackageCacheDiskLru(Context context, String name) {
        dir = new File(context.getCacheDir(), name);
    }

    public void setDiskCacheSize(long size) {
        maxSize = size;
    }

    @Override
    public synchronized void init() {
        dir.mkdirs();
        trim();
    }

    @Override
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    @Override
    public boolean checkExistFromDisk(String key) {
        return key != null && new File(dir, key).isFile();
    }

    @Override
    public String getContentFromDisk(String key) {
        byte[] raw = read(key);
        return raw == null ? null : new String(raw);
    }

    @Override
    public Object getContentObjectFromDisk(String key) {
        if (!checkExistFromDisk(key)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void putContentToDiskCache(String key, String content) {
        if (content != null) {
            putContentToDiskCache(key, content.getBytes());
        }
    }

    @Override
    public synchronized void putContentToDiskCache(String key, byte[] raw) {
        if (key == null || raw == null) {
            return;
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(raw);
        } catch (Exception e) {
            return;
        }
        trim();
    }

    @Override
    public synchronized void putContentObjectToDiskCache(String key, Object object) {
        if (key == null || object == null) {
            return;
        }
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            return;
        }
        trim();
    }

    @Override
    public void putContentOutputStreamToDiskCache(String key, ByteArrayOutputStream stream) {
        if (stream != null) {
            putContentToDiskCache(key, stream.toByteArray());
        }
    }

    @Override
    public synchronized void removeOneItemFromDisk(String key) {
        if (key != null) {
            new File(dir, key).delete();
        }
    }

    private byte[] read(String key) {
        if (!checkExistFromDisk(key)) {
            return null;
        }
        File file = new File(dir, key);
        file.setLastModified(System.currentTimeMillis());
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
