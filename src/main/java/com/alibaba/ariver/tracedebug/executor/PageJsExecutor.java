/*
 * Reads a raw Android resource into a String, line by line, appending "\n" after every line. On a
 * read error it returns an empty string, and the reader is closed in finally either way.
 */
package com.alibaba.ariver.tracedebug.executor;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PageJsExecutor {

    static {
        ReportUtil.addClassCallTime(-1411281559);
    }

    public static String collectFromRaw(Context context, int resId) {
        // No charset is given, so bytes are decoded with the platform default charset.
        InputStream rawRes = context.getResources().openRawResource(resId);
        BufferedReader br = new BufferedReader(new InputStreamReader(rawRes));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            sb = new StringBuilder();
        } finally {
            try {
                br.close();
            } catch (IOException ignored) {
            }
        }
        return sb.toString();
    }
}
