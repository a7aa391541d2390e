// Stand-in for the file helpers of the Alibaba security SDK's real-person verification
// (com.alibaba.security.rp.utils).
package com.alibaba.security.rp.utils;

import java.io.File;

public class FileUtils {
    /** The file's size in bytes; 0 when there is no such file. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
