/*
 * File helpers for unpacking downloaded archives. renameExtractedFiles unzips an input into the
 * shared unzip directory through unzip and extractEntry. It then moves each extracted file whose
 * name appears in the task's file map to its output path. extractEntry keeps every entry inside
 * the target directory and creates missing parents through createFileIfAbsent and ensureDirectory.
 * The class also offers recursive deletion, the size of the edge database file, and IOException
 * subtypes for rename, delete and missing-parent failures.
 */
package com.tmall.android.dai.internal.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import edge.compute.client.sdk.app.AppContext;
import edge.compute.client.sdk.app.StoragePaths;
import edge.compute.client.sdk.app.util.IoUtil;
import edge.compute.client.sdk.app.util.PathUtil;
import edge.compute.client.sdk.task.Params;
import edge.compute.client.sdk.task.TaskInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtil {

    static {
        ReportUtil.addClassCallTime(-1366121327);
    }

    /**
     * 解压后按映射Map批量移动文件到具体路径
     * Key——解压后的文件名
     * Value——输出路径名称
     */
    public static List<File> renameExtractedFiles(TaskInfo taskInfo, File inputFile, Params params) {
        File tmpDir = PathUtil.getUnzipDir();
        List<File> res = new ArrayList<>();
        // Any exception from unzipping is printed and swallowed. The caller then gets only the
        // files moved before the failure, possibly an empty list. Files that are not in the map,
        // or whose rename fails, stay in the unzip directory.
        try {
            List<File> files = unzip(inputFile, tmpDir);
            if (files != null) {
                for (File file : files) {
                    // Matching uses only the last path component. For example, an entry "a/b.bin"
                    // is looked up under "b.bin". Directory entries are in the list too and are
                    // looked up the same way.
                    String key = file.getName();
                    String outFileName = (String) params.getFileMap().get(key);
                    if (!TextUtils.isEmpty(outFileName)) {
                        File dest = PathUtil.getOutputFile(key, outFileName);
                        if (!dest.getParentFile().exists()) {
                            dest.getParentFile().mkdirs();
                        }
                        // File.renameTo can fail, for example across file systems. Only files that
                        // were actually moved are added to the result.
                        if (file.renameTo(dest)) {
                            res.add(dest);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static List<File> unzip(File inputFile, File dir) throws Exception {
        // A null argument or a missing input file returns null rather than throwing, and
        // renameExtractedFiles treats that as nothing extracted.
        if (inputFile == null || dir == null) {
            return null;
        }
        if (!inputFile.exists()) {
            return null;
        }
        List<File> files = new ArrayList<>();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(inputFile);
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Extraction stops at the first entry that extractEntry rejects. Entries extracted
                // before it stay on disk and in the list. Exceptions are logged and rethrown, and
                // the zip is closed in the finally block either way.
                if (!extractEntry(dir, files, zipFile, entry, entry.getName())) {
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable("FileUtil", e.getMessage(), e);
            throw e;
        } finally {
            try {
                IoUtil.closeQuietly(zipFile);
            } catch (Exception ignored) {
                // ignored
            }
        }
        return files;
    }

    public static boolean extractEntry(File dir, List<File> files, ZipFile zipFile, ZipEntry entry, String entryName) throws IOException {
        String fullPath = dir + File.separator + entryName;
        File file = new File(fullPath);
        // 拒绝解压到目标目录之外的条目
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
            return false;
        }
        // The file is added to the list before it is written, so it stays listed even if creating
        // or writing it fails afterwards.
        files.add(file);

        if (!entry.isDirectory()) {
            if (!createFileIfAbsent(file)) {
                return false;
            }
            BufferedInputStream is = null;
            OutputStream os = null;

            try {
                is = new BufferedInputStream(zipFile.getInputStream(entry));
                os = new BufferedOutputStream(new FileOutputStream(file));
                // The copy runs in 8192-byte chunks. Both streams are closed in the finally block
                // even when the copy throws, and the IOException then propagates to unzip.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } finally {
                IoUtil.closeQuietly(is, os);
            }
        } else {
            // entry是文件夹
            if (!ensureDirectory(file)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 确保目录存在，
     * 如果目录及其上级目录不存在，会创建，
     * 如果目录已经存在，什么都不会做
     *
     * @return 若目录确认存在返回true，否则返回false
     */
    public static boolean ensureDirectory(File dir) {
        // An existing plain file at the path gives false rather than being replaced. A null dir
        // also gives false.
        return (dir != null) && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 如果文件及其父目录不存在的话，创建文件及其父目录；
     * 如果文件存在不做任何操作
     *
     * @return 若文件确认存在返回true，否则返回false
     */
    public static boolean createFileIfAbsent(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing directory at this path gives false.
            return file.isFile();
        }
        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared between the exists check and this
            // call. That case reports false, like an IOException does.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 递归删除path指定的文件或目录
     *
     * @return 所有文件都成功删除返回true，否则返回false
     */
    public static boolean deleteRecursively(File path) {
        boolean ok = true;
        if (path == null) {
            return false;
        }
        // A path that does not exist counts as a failure.
        if (!path.exists()) {
            return false;
        }
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            // listFiles returns null on an I/O error. In that case only the directory's own delete
            // is attempted, and that delete fails while the directory still has contents.
            if (files != null) {
                for (File f : files) {
                    // The &= keeps deleting the remaining children after a failure, while any
                    // single failure turns the overall result false.
                    ok &= deleteRecursively(f);
                }
            }
            ok &= path.delete();
        } else {
            ok &= path.delete();
        }
        return ok;
    }

    public static long getEdgeDbSize() {
        File dbFile = new File(AppContext.getInstance().getContext().getFilesDir() + StoragePaths.DATABASE_DIR, "edge_compute.db");
        // A missing database file reports 0 bytes instead of failing.
        return dbFile.exists() ? dbFile.length() : 0;
    }

    public static class RenameException extends IOException {
        static {
            ReportUtil.addClassCallTime(1728400510);
        }

        public RenameException(String message) {
            super(message);
        }

        public RenameException(String message, Throwable throwable) {
            super(message);
            initCause(throwable);
        }
    }

    public static class FileDeleteException extends IOException {
        static {
            ReportUtil.addClassCallTime(-1839016683);
        }

        public FileDeleteException(String path) {
            super(path);
        }
    }

    public static class ParentDirNotFoundException extends FileNotFoundException {
        static {
            ReportUtil.addClassCallTime(1016151920);
        }

        public ParentDirNotFoundException(String path) {
            super(path);
        }
    }
}
