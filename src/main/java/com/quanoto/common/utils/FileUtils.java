/*
 * Static file and stream helpers. The path-based readFile and writeFile work line by line or
 * through FileWriter and turn any IOException into a RuntimeException. readFile(File) and
 * readStream instead read whole contents as UTF-8 and return null on failure. writeFile calls
 * createParentDirs, which relies on getParentDir, and deleteRecursively walks directories depth
 * first.
 */
package com.quanoto.common.utils;

import com.quanoto.base.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * 获得父目录的路径
     */
    public static String getParentDir(String filePath) {
        // Cuts at the last separator: "a/b/c.log" gives "a/b", a name without a separator gives
        // "", and null or empty input comes back unchanged.
        if (!StringUtils.isEmpty(filePath)) {
            int index = filePath.lastIndexOf(File.separator);
            if (index == -1) {
                filePath = "";
            } else {
                filePath = filePath.substring(0, index);
            }
        }
        return filePath;
    }

    /**
     * 读取文件
     */
    public static StringBuilder readFile(String filePath, String charset) {
        File file = new File(filePath);
        StringBuilder result = new StringBuilder("");
        // Returns null only when the path is not a regular file; an existing empty file yields an
        // empty builder.
        if (file != null && file.isFile()) {
            BufferedReader bufferedReader = null;
            String line = null;
            try {

                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are rejoined with "\r\n" and the final terminator is dropped, so
                    // "a\nb\n" becomes "a\r\nb". Blank lines are not appended while the result is
                    // still empty, so leading empty lines vanish.
                    if (!result.toString().equals("")) {
                        result.append("\r\n").append(line);
                    } else {
                        result.append(line);
                    }
                }
                bufferedReader.close();
            } catch (IOException e) {
                // An unknown charset name also lands here, since UnsupportedEncodingException is
                // an IOException.
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * 写文件
     *
     * @param append      是否在原有的基础上追加
     */
    public static boolean writeFile(String filePath, String destination, boolean append) {
        // Empty or null content returns false without touching the file; true means the text was
        // written.
        if (!StringUtils.isEmpty(destination)) {
            FileWriter fileWriter = null;
            try {
                // The return value is ignored. When the directory cannot be made, FileWriter fails
                // and the IOException becomes a RuntimeException.
                createParentDirs(filePath);
                // FileWriter encodes with the platform default charset, and append true adds after
                // existing content instead of truncating.
                fileWriter = new FileWriter(filePath, append);
                fileWriter.write(destination);
                fileWriter.close();
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 创建指定路径的所有父目录
     */
    public static boolean createParentDirs(String filePath) {
        String path = getParentDir(filePath);
        // Returns false when the path has no parent part, true when the directory already exists,
        // and otherwise the mkdirs result.
        if (!StringUtils.isEmpty(path)) {
            File file = new File(path);
            if (!(file.exists() && file.isDirectory())) {
                return file.mkdirs();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isExistingFile(String filePath) {
        if (!StringUtils.isBlank(filePath)) {
            File file = new File(filePath);
            // Directories count as not existing here; exists accepts either kind.
            if (file.exists() && file.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 递归删除文件/文件夹
     */
    public static boolean deleteRecursively(String filePath) {
        boolean success = true;
        // A blank or absent path reports success, since there is nothing to remove.
        if (!StringUtils.isBlank(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isFile()) {
                    success = file.delete();
                } else if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    // listFiles returns null on an I/O error, and the method then gives up before
                    // deleting anything.
                    if (children == null) {
                        return false;
                    }
                    // Child results are ignored, so success reflects only the final delete of the
                    // directory, which fails if any child is left.
                    for (File f : children) {
                        if (f.isFile()) {
                            f.delete();
                        } else if (f.isDirectory()) {
                            deleteRecursively(f.getAbsolutePath());
                        }
                    }
                    success = file.delete();
                } else {
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * 文件或目录是否存在
     */
    public static boolean exists(String path) {
        return !StringUtils.isBlank(path) && new File(path).exists();
    }

    /**
     * 递归删除目录（或文件）
     */
    public static boolean deleteDirectory(String dirPath) {
        return deleteRecursively(dirPath);
    }

    /**
     * 以 UTF-8 读取整个文件，文件不存在或读取失败返回 null
     */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            // readStream closes the stream. A FileNotFoundException from opening is caught below
            // and yields null.
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 以 UTF-8 读取输入流的全部内容并关闭流，流为空时返回空串，读取失败返回 null
     */
    public static String readStream(InputStream is) {
        // A null stream gives "" while a read failure gives null, so callers can tell the two
        // apart.
        if (is == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until end of stream, then decodes all bytes at once, so
            // multi-byte characters split across chunks stay intact.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
