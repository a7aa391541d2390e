// Stand-in for the file helpers of Taobao's Taopai video SDK (com.taobao.taopai.business.util).
package com.taobao.taopai.business.util;

import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {

    private FileUtil() {
    }

    /** Size of the file in bytes; 0 when it does not exist. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File f = new File(path);
        return f.isFile() ? f.length() : 0;
    }

    /** Copies the content of the descriptor into the file, and closes the descriptor. */
    public static void copy(ParcelFileDescriptor source, File target) throws IOException {
        if (source == null) {
            throw new IOException("no source");
        }
        try (InputStream in = new FileInputStream(source.getFileDescriptor());
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            source.close();
        }
    }

    /** Deletes the file or the folder with everything in it. */
    /** The whole file's bytes; a read error is thrown unchecked. */
    public static byte[] readUnchecked(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static void recursiveDelete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                recursiveDelete(c);
            }
        }
        file.delete();
    }

    /** Free space on the external storage, in megabytes. */
    public static long megabytesAvailable() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() / (1024 * 1024);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
