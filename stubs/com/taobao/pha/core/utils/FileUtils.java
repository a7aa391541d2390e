// Stand-in for the file helpers of the PHA SDK of Taobao (com.taobao.pha.core.utils), written for
// PHAGlobal, whose context it reads assets with.
package com.taobao.pha.core.utils;

import android.content.Context;

import com.taobao.pha.core.PHAGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class FileUtils {

    /** Reads the reader to its end and closes it. */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }

    /** An asset of the app as UTF-8 text; null when it is missing. */
    public static String loadAsset(String name) {
        return loadAsset(PHAGlobal.instance().context(), name);
    }

    public static String loadAsset(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            return readFully(new InputStreamReader(in, Charset.forName("UTF-8")));
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }
}
