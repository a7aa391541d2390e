// Stand-in for the PopLayer SDK's file helpers (com.alibaba.poplayer.utils.Utils): a string to and
// from a file, UTF-8.
package com.alibaba.poplayer.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class Utils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Utils() {
    }

    /** Writes the string to the file, creating its folder; an empty path writes nothing. */
    public static void saveStringToFile(String path, String content) throws IOException {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write((content == null ? "" : content).getBytes(UTF8));
        } finally {
            out.close();
        }
    }

    /** The file's contents, or "" when the path is empty or the file is missing. */
    public static String getStringFromFile(String path) throws IOException {
        if (path == null || path.length() == 0) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }
}
