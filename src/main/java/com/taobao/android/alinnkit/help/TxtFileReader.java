/*
 * Reads lines from a text file one at a time through a small reader wrapper and returns up to a
 * requested number of them, stopping early at the end of the file or at an empty line.
 */
package com.taobao.android.alinnkit.help;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TxtFileReader {
    static {
        ReportUtil.addClassCallTime(-2137911291);
    }

    /**
     * Lines are kept in file order, duplicates included. A count of zero or less gives an empty
     * list, though the file is still opened and closed. A missing file throws from the constructor
     * before anything is read.
     */
    public static List<String> getUniqueUrls(Context context, File file, int count) throws IOException {
        List<String> result = new ArrayList<>();
        ImageUrlProvider provider = new ImageUrlProvider(context, file);

        while (result.size() < count) {
            String url = provider.getLine();
            if (TextUtils.isEmpty(url)) {
                break;
            } else {
                result.add(url);
            }
        }
        provider.close();
        return result;
    }

    private static class ImageUrlProvider {
        private BufferedReader reader;
        private InputStream input;
        private boolean visitEnd = false;

        static {
            ReportUtil.addClassCallTime(2062110468);
        }

        ImageUrlProvider(Context context, File file) throws IOException {
            input = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(input));
        }

        synchronized String getLine() {
            // visitEnd latches end of file, so later calls return null without touching the
            // reader. A read error is printed and also returns null, which ends the loop in
            // getUniqueUrls.
            if (!visitEnd) {
                try {
                    String line = reader.readLine();
                    if (line != null) {
                        return line;
                    } else {
                        visitEnd = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        void close() {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
