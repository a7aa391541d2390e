/*
 * Static helpers for file-system work on Android: existence and emptiness checks, breadth-first
 * listing, recursive deletion, renaming, copying, whole-file reads and writes, zip packing and
 * unpacking, and name, suffix, size, time and MIME lookups on paths, URLs and content URIs. There
 * is no shared state and each call stands alone. Some methods build on others: renameAndDelete
 * uses delete, isEmptyFolder uses listFiles, unZipFolder uses isFileInFolder to keep output under
 * the target folder, and ZipFolder drives the recursive ZipFiles. Most methods catch their own
 * exceptions and report failure as false, an empty string or 0. unZipFolder and ZipFolder declare
 * exceptions and let them reach the caller.
 */
package com.taobao.drabelor.business.material.utils.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.io.IOUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil {

    static {
        ReportUtil.addClassCallTime(-786791116);
    }

    /**
     * A null or empty path counts as absent, so no File is built for it.
     */
    public static boolean isFileExist(String path) {
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            result = file.exists();
        }
        return result;
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    /**
     * True when the path does not exist or has no entries. A path naming a regular file also
     * yields true, because listFiles returns an empty list for it.
     */
    public static boolean isEmptyFolder(String path) {

        File file = new File(path);
        return !file.exists() || listFiles(file, null, false).size() <= 0;
    }

    /**
     * A null filter accepts every entry. Without recursion the result is the fixed-size list
     * backed by the array from File.listFiles, so callers cannot add or remove items; with
     * recursion it is a new ArrayList. A missing folder, a regular file or an unlistable folder
     * gives an empty list.
     */
    public static List<File> listFiles(File folder, FileFilter filter, boolean recursive) {

        List<File> resultList = new ArrayList<>();
        if (!folder.exists() || folder.isFile()) {
            return resultList;
        }
        File[] files = folder.listFiles(filter);
        if (files == null) {
            return resultList;
        }

        List<File> fileList = Arrays.asList(files);
        if (recursive) {
            // Breadth-first walk: each entry is emitted before its children, which are queued at
            // the tail. The filter applies at every level, so a directory it rejects is neither
            // listed nor entered. For a folder holding x and b/y, the result is x, b, y, with
            // siblings in File.listFiles order.
            LinkedList<File> list = new LinkedList<>(fileList);
            while (!list.isEmpty()) {
                File file = list.removeFirst();
                resultList.add(file);
                if (file.isDirectory()) {
                    File[] tmpFileArr = file.listFiles(filter);
                    if (tmpFileArr != null) {
                        for (File temp : tmpFileArr) {
                            list.addLast(temp);
                        }
                    }
                }
            }
            return resultList;
        }
        return fileList;
    }

    public static boolean renameAndDelete(String filePath) {
        return renameAndDelete(new File(filePath));
    }

    /**
     * The file is first moved to a sibling named to_be_delete in the same parent, and only the
     * renamed entry is deleted, so the original path is free once the rename succeeds. If the
     * rename fails, nothing is deleted and false is returned.
     */
    public static boolean renameAndDelete(File file) {
        boolean ret = false;
        File toBeDeleted = new File(file.getParent(), "to_be_delete");
        if (file.renameTo(toBeDeleted)) {
            ret = delete(toBeDeleted);
        }
        return ret;
    }

    /**
     * Any existing target is deleted first, then the source is renamed onto it. A false from
     * renameTo or an exception gives false, and by then the old target has already been removed.
     */
    public static boolean rename(String path,String target) {
        boolean b = true;
        try {
            File file = new File(path);
            File t = new File(target);
            if(t.exists()){
                t.delete();
            }
            b = file.renameTo(t);
        } catch (Exception e) {
            b = false;
            e.printStackTrace();
        }

        return b;
    }

    public static boolean delete(String path) {
        File file = new File(path);
        return delete(file);
    }

    /**
     * Deletes depth-first and returns true only if the file itself is finally deleted. A path that
     * does not exist yields false, because File.delete returns false for it.
     */
    public static boolean delete(File file) {
        boolean result = false;
        // Children go first because File.delete cannot remove a non-empty directory. The loop
        // stops at the first child that fails and returns false, leaving the remaining entries and
        // the directory in place.
        if (file.isDirectory()) {
            String[] files = file.list();
            if (files != null && files.length > 0) {
                for (String tmpPath : files) {
                    File tmpFile = new File(file, tmpPath);
                    // 不删除失败or是不存在的文件
                    if (!delete(tmpFile)) {
                        return false;
                    }
                }
            }
        }
        // A thrown error, such as a SecurityException, is printed and the result stays false.
        try {
            result = file.delete();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false when either argument is null or canonical resolution throws.
     */
    public static boolean isFileInFolder(File file, File folder) {
        boolean isInFolder = false;
        if (file != null && folder != null) {
            try {
                // Canonical paths resolve '..' segments and symbolic links before the prefix test,
                // so a path that only looks nested is judged by where it really points.
                String filePath = file.getCanonicalPath();
                String folderPath = folder.getCanonicalPath();
                if (!folderPath.endsWith("/")) { // must end with char '/'
                    folderPath += "/";
                }
                // The appended '/' keeps sibling names with a shared prefix apart. For folder
                // /data/a and file /data/ab/x the prefix is /data/a/, so the answer is false, and
                // the folder /data/a itself also gives false.
                if (filePath.startsWith(folderPath)) {
                    isInFolder = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isInFolder;
    }

    /**
     * Extracts every entry of the zip at srcPath under dstPath, creating folders as needed and
     * overwriting files of the same name. Stream and I/O errors propagate to the caller, and both
     * streams are closed in finally blocks.
     */
    public static void unZipFolder(String srcPath, String dstPath) throws Throwable {
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(srcPath));
            ZipEntry zipEntry = null;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                String szName = zipEntry.getName();
                // An entry name holding ../ aborts the whole extraction with a SecurityException,
                // and files already written stay on disk.
                if (szName.contains("../")) {
                    throw new SecurityException("Invalid zip entry found!");
                }
                if (zipEntry.isDirectory()) {
                    // Directory entries end in a separator, so the last character is dropped
                    // before mkdirs. For dir/sub/ the folder dstPath/dir/sub is created.
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(dstPath + File.separator + szName);
                    folder.mkdirs();
                } else {
                    File file = new File(dstPath + File.separator + szName);
                    // A file whose canonical path falls outside dstPath ends the loop without an
                    // exception. That entry and every later one are skipped, while earlier ones
                    // remain extracted.
                    if (!isFileInFolder(file, new File(dstPath))) {
                        break;
                    }

                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    FileOutputStream outStream = null;
                    try {
                        outStream = new FileOutputStream(file);
                        // 获取文件的输出流
                        int len = 0;
                        byte[] buffer = new byte[1024];
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so each file receives only its own bytes. The 1 KB buffer
                        // is flushed after every chunk.
                        while ((len = inZip.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                            outStream.flush();
                        }
                    } finally {
                        IOUtil.safeClose(outStream);
                    }
                }
            }
        } finally {
            IOUtil.safeClose(inZip);
        }
    }

    /**
     * Overwrites the file at filePath with data encoded in the platform default charset, creating
     * missing parent folders and the file first. A failed mkdirs or createNewFile returns false
     * before any write, and a null data throws inside the try and gives false.
     */
    public static boolean saveToFile(String filePath, String data) {
        boolean result = false;
        File file = new File(filePath);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            try {
                if (!folder.mkdirs()) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    return result;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }
        }

        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(data.getBytes());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered stream flushes it and also closes the file stream beneath,
                // so the second close has nothing left to do.
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Same steps as the string version, but writes the bytes as given and closes both streams
     * through IOUtil.safeClose.
     */
    public static boolean saveToFile(String filePath, byte[] data) {
        boolean result = false;
        File file = new File(filePath);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            try {
                if (!folder.mkdirs()) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    return result;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }
        }
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(data);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                IOUtil.safeClose(bufferedOutputStream);
                IOUtil.safeClose(outputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns the whole file decoded with the platform default charset. It returns an empty
     * string, never null, when the path is missing, is a directory, yields fewer bytes than
     * File.length reported, or throws.
     */
    public static String readFromFile(String filePath) {
        File file = new File(filePath);
        String result = null;
        if (!file.exists() || file.isDirectory()) {
            result = "";
            return result;
        }

        FileInputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        // The buffer is sized from File.length up front and filled by one read call. An empty file
        // gives size 0, the read returns 0, and the result is an empty string.
        int size = (int) file.length();
        byte[] data = new byte[size];

        try {
            inputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(inputStream);
            if (bufferedInputStream.read(data, 0, size) < size) {
                result = "";
            } else {
                result = new String(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Copies in 8 KB chunks, replacing any content at dstSubPath. On any exception, including a
     * missing source, the destination path is deleted even if it existed before the call, and
     * false is returned.
     */
    public static boolean copyFile(String srcSubPath, String dstSubPath) {
        boolean result = false;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(srcSubPath);
            File dstFile = new File(dstSubPath);
            if (!dstFile.exists()) {
                dstFile.createNewFile();
            }
            outputStream = new FileOutputStream(dstSubPath);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            new File(dstSubPath).delete();
        } finally {
            IOUtil.safeClose(inputStream);
            IOUtil.safeClose(outputStream);
        }
        return result;
    }

    /**
     * Same copy loop reading from a caller-supplied stream. The stream is closed here in every
     * case, so the caller must not reuse it.
     */
    public static boolean copyFile(InputStream inputStream, String dstSubPath) {
        boolean result = false;
        FileOutputStream outputStream = null;
        try {
            File dstFile = new File(dstSubPath);
            if (!dstFile.exists()) {
                dstFile.createNewFile();
            }
            outputStream = new FileOutputStream(dstSubPath);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            new File(dstSubPath).delete();
        } finally {
            IOUtil.safeClose(inputStream);
            IOUtil.safeClose(outputStream);
        }
        return result;
    }

    /**
     * True when the path already exists, whether as a file or a directory, or when it is created
     * now. A missing parent folder makes createNewFile throw, which is printed and gives false.
     */
    public static boolean createNewFile(String file) {
        boolean result = false;
        File f = new File(file);
        if (f.exists()) {
            result = true;
        } else {
            try {
                result = f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Last name segment of the path, or an empty string for null or empty input; for a/b/c.txt it
     * returns c.txt.
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        return file.getName();
    }

    /**
     * Takes the text between the last '/' and the last '?': both a/b.png?x=1 and a/b.png give
     * b.png. A null url, or a '?' that sits before the last '/', throws inside the try and gives
     * an empty string.
     */
    public static String getFileNameFromUrl(String url) {
        String result = "";
        try {
            if (url.contains("?")) {
                result = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("?"));
            } else {
                result = url.substring(url.lastIndexOf("/") + 1);
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * A regular file reports its length and a directory the recursive sum of everything under it.
     * A missing path, or an empty or unlistable directory, gives 0.
     */
    public static long getFileLength(String path) {
        long length = 0;
        File file = new File(path);
        if (file.isFile()) {
            length = file.length();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return length;
            } else {
                for (File temp : files) {
                    length += getFileLength(temp.getAbsolutePath());
                }
            }
        }
        return length;
    }

    // Total size of the file system holding the file, not the file's own length.
    public static long getFileSize(File file) {
        // A null or missing file and any Throwable from StatFs all give 0.
        if (file == null || !file.exists()) {
            return 0L;
        }
        try {
            long blockSize;
            long blockCount;
            StatFs fs = new StatFs(file.getPath());
            // API 18 added the long getters, and earlier levels use the int ones. Both values are
            // held as long before the multiply, so the product is computed in 64 bits.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = fs.getBlockSizeLong();
                blockCount = fs.getBlockCountLong();
            } else {
                blockSize = fs.getBlockSize();
                blockCount = fs.getBlockCount();
            }

            return blockSize * blockCount;
        } catch (Throwable e) {
            e.printStackTrace();
            e.getMessage();
            return 0L;
        }
    }

    /**
     * Modification time in milliseconds since the epoch, or 0 for a null or empty path or a path
     * that does not exist.
     */
    public static long getFileLastModifyTime(String path) {
        long time = 0;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if(file.exists()) {
                time = file.lastModified();
            }else{
                time = 0;
            }
        }
        return time;
    }

    /**
     * Returns the text from the last '.' onward, dot included, or an empty string when there is no
     * dot. a/b.tar.gz gives .gz, but dir.v1/file gives .v1/file because the whole path is
     * searched.
     */
    public static String getFileSubffix(String path) {
        String tips = "";
        if (!TextUtils.isEmpty(path)) {
            if (path.contains(".")) {
                int index = path.lastIndexOf(".");
                tips = path.substring(index);
            }
        }
        return tips;
    }

    /**
     * Expects a URL whose last segment is followed by '?', so x/clip.mp4?t=1 gives clip. Without a
     * '?' after the last '/', or without a '.' in the name, substring throws and the decimal
     * hashCode of the url is returned instead.
     */
    public static String getNameWithoutSuffix(String url) {
        String tips;
        try {
            int startIndex = url.lastIndexOf("/") + 1;
            int endIndex = url.lastIndexOf("?");
            String fileName = url.substring(startIndex, endIndex);
            tips = fileName.substring(0, fileName.lastIndexOf("."));
        } catch (Exception e) {
            tips = String.valueOf(url.hashCode());
        }
        return tips;
    }

    /**
     * Reads the _data column of the content URI through the ContentResolver and returns its value
     * from the first row. An empty string comes back when the query gives null or no rows, or when
     * any step throws, such as getColumnIndexOrThrow on a provider without that column. The cursor
     * is closed in every case.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        String path = "";
        Cursor cursor = null;
        try {
            final String[] filePathColumn = {"_data"};
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return path;
            }
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            if (columnIndex >= 0) {
                path = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Maps the path's extension through the system MimeTypeMap, and an unknown or absent extension
     * gives null.
     */
    public static String getMimeType(String path) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(extension);
        return type;
    }

    /**
     * Entry names are made relative to the folder's parent, so zipping /sd/out/pics gives entries
     * such as pics/a.jpg, and a single file path gives one entry with its own name. An error
     * opening the zip file is thrown before the try. finish and close run inside the try so their
     * errors reach the caller, and safeClose in finally covers exits before them.
     */
    public static void ZipFolder(String folderPath, String zipPath) throws Exception {
        ZipOutputStream outputStream = new ZipOutputStream(
                new FileOutputStream(zipPath));
        try {
            File file = new File(folderPath);
            ZipFiles(file.getParent() + File.separator, file.getName(),
                    outputStream);
            outputStream.finish();
            outputStream.close();
        } finally {
            IOUtil.safeClose(outputStream);
        }
    }

    /**
     * Recursively adds folderPath + filePath to the archive under the entry name filePath, so
     * folderPath must end with a separator and never appears in entry names. A null stream makes
     * it return without writing.
     */
    static void ZipFiles(String folderPath, String filePath,
            ZipOutputStream zipOutputSteam) throws Exception {

        if (zipOutputSteam == null) return;
        File file = new File(folderPath + filePath);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePath);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                // File content is copied in 4 KB chunks between putNextEntry and closeEntry, which
                // mark the bounds of the entry.
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                zipOutputSteam.closeEntry();
            } finally {
                IOUtil.safeClose(inputStream);
            }
        } else {
            //文件夹
            String fileList[] = file.list();
            //没有子文件和压缩
            if (fileList.length <= 0) {
                // Only empty folders get an entry of their own, named with a trailing separator so
                // unzipping recreates them. Non-empty folders exist in the archive only through
                // their files' paths.
                ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            //子文件和递归
            for (int i = 0; i < fileList.length; i++) {
                // Children are joined with '/', the separator zip entry names use, so nested
                // entries read like pics/sub/a.jpg.
                ZipFiles(folderPath, filePath + "/" + fileList[i], zipOutputSteam);
            }
        }
    }
}
