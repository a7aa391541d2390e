/*
 * Extracts downloaded zip archives into per-URL cache folders and reports the result to a native
 * callback, and also copies asset trees and deletes files. doUnZipFile prepares the target, then
 * unZipFile runs unzip and unzipUnchecked on a pool thread and calls the listener from
 * onPostExecute. LOCK makes extractions run one at a time, because each one first wipes its target
 * folder. upZipFile is a second, ZipFile-based extractor; both extractors reject entries whose
 * canonical path falls outside the target.
 */
package com.taobao.android.librace.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.taobao.android.pissarro.util.MD5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

@SuppressLint("StaticFieldLeak")
public class UnZipManager {

    /**
     * volatile lets the double-checked null test in getInstance see a fully built instance without
     * taking the lock.
     */
    private static volatile UnZipManager instance = null;
    /**
     * Shared by every background task so two extractions never interleave deleting and writing
     * folders.
     */
    private static final Object LOCK = new Object();

    private UnZipManager() {
    }

    /**
     * The instance holds no state; every other member is static.
     */
    public static UnZipManager getInstance() {
        if (instance == null) {
            synchronized (UnZipManager.class) {
                if (instance == null) {
                    instance = new UnZipManager();
                }
            }
        }
        return instance;
    }

    /**
     * Target is cacheDir/race_res/<MD5 of url>, the path RaceDownLoader.isExistZipCacheFile
     * checks. It must exist beforehand because unZipFile returns without calling the listener, and
     * so without any native callback, when the target or zip is missing.
     */
    public static void doUnZipFile(String zipDir, String cacheDir, final String url, final long callBackFuncPtr) {
        String cacheDirName = cacheDir + "/race_res/" + MD5Utils.encrypt(url);
        File fileCacheDir = new File(cacheDirName);
        if (!fileCacheDir.exists()) {
            // 如果目标文件夹不存在，则创建一个
            fileCacheDir.mkdirs();
        }

        unZipFile(new File(zipDir), url, fileCacheDir, new UnZipManager.UnZipListener() {
            @Override
            public void unZipSuccess(UnZipManager.UnZipEvent unZipEvent) {
                if (null != unZipEvent.targetDir) {
                    RaceResourceManager.runCallBackFunc(callBackFuncPtr, unZipEvent.targetDir.getAbsolutePath());
                }
            }

            @Override
            public void unZipFailure(UnZipManager.UnZipEvent unZipEvent) {
                RaceResourceManager.runCallBackFunc(callBackFuncPtr, "");
                Log.e("RaceDownLoader", "UnZipFailure!");
            }
        });
    }

    /**
     * AssetManager.list returning a non-empty array marks oldPath as a directory, which is
     * recreated and walked recursively; otherwise it is opened as a file. Example: "race" holding
     * "a.png" copies to newPath/a.png. An empty asset folder falls to the file branch, and any
     * exception ends the copy with only a stack trace and no result to the caller.
     */
    public static void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);
            if (fileNames.length > 0) {
                // directory
                File file = new File(newPath);
                file.mkdirs();
                // copy recursively
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {
                // file
                InputStream is = context.getAssets().open(oldPath);
                try {
                    FileOutputStream fos = new FileOutputStream(new File(newPath));
                    try {
                        byte[] buffer = new byte[1024];
                        int byteCount;
                        while ((byteCount = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, byteCount);
                        }
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true also when the path is missing or is a directory, with nothing deleted; false
     * only for null or a failed delete.
     */
    public static boolean deleteFile(String fileName) {
        if (null == fileName) {
            return false;
        }

        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }

        return true;
    }

    /**
     * Children are deleted before the parent because File.delete fails on a non-empty directory;
     * delete results are ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursive(child);
        }

        fileOrDirectory.delete();
    }

    /**
     * A null targetDir is what onPostExecute reads as failure.
     */
    public static class UnZipEvent {
        public File targetDir;
        public String url;

        public UnZipEvent(File targetDir, String url) {
            this.targetDir = targetDir;
            this.url = url;
        }
    }

    /**
     * Splits the entry name on "/", nests all but the last part under baseDir, creates those
     * folders, and appends the last part. Example: base "/c", name "a/b/x.txt" makes /c/a/b and
     * returns /c/a/b/x.txt; a name with no slash returns /c/name directly.
     */
    public static File getRealFileName(final String baseDir, String absFileName) {
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                ret = new File(ret, substr);

            }
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);
            return ret;
        } else
            return new File(ret, absFileName);
    }

    /**
     * Appending the separator to both paths keeps a sibling such as "/d/res2/" from passing for
     * base "/d/res/" while still accepting the base itself.
     */
    private static void checkInsideDir(File baseDir, File file, String entryName) throws IOException {
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!(file.getCanonicalPath() + File.separator).startsWith(basePath)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
    }

    /**
     * Directory entries are built by string concatenation, so folderPath must end with a separator
     * or the check rejects them; mkdir also needs the parent to exist. Always returns 0; failures
     * surface as exceptions.
     */
    public static int upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
        ZipFile zf = new ZipFile(zipFile);
        try {
            File baseDir = new File(folderPath);
            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                if (entry.isDirectory() == true) {
                    String str = folderPath + entry.getName();
                    File desFile = new File(str);
                    checkInsideDir(baseDir, desFile, entry.getName());
                    desFile.mkdir();
                } else {
                    // The entry is checked on both the raw name and the path getRealFileName
                    // builds.
                    checkInsideDir(baseDir, new File(folderPath, entry.getName()), entry.getName());
                    File outFile = getRealFileName(folderPath, entry.getName());
                    checkInsideDir(baseDir, outFile, entry.getName());
                    OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));
                    try {
                        InputStream in2 = new BufferedInputStream(zf.getInputStream(entry));
                        try {
                            int count;
                            byte data[] = new byte[1024];
                            while ((count = in2.read(data, 0, 1024)) != -1) {
                                out.write(data, 0, count);
                            }
                        } finally {
                            in2.close();
                        }
                    } finally {
                        out.close();
                    }

                }
            }
        } finally {
            zf.close();
        }
        return 0;
    }

    public interface UnZipListener {
        void unZipSuccess(UnZipEvent unZipEvent);

        void unZipFailure(UnZipEvent unZipEvent);
    }

    public static void unZipFile(File zipFile, final String url, final File targetDir, final UnZipListener listener) {
        if (!zipFile.exists() || !targetDir.exists()) {
            return;
        }

        // Runs on the thread pool executor; onPostExecute then runs on the main thread, where the
        // listener is called.
        new AsyncTask<Void, Void, UnZipEvent>() {

            @Override
            protected UnZipEvent doInBackground(Void... voids) {
                File dir = null;
                synchronized (LOCK) {
                    try {
                        // isDir true wipes the target first, so the folder holds only this
                        // archive's contents. A caught IOException leaves dir null and is reported
                        // as failure.
                        dir = unzip(zipFile, targetDir, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (dir != null && dir.exists() && dir.isDirectory()) {
                    return new UnZipEvent(dir, url);
                }

                // Both fields null so onPostExecute takes the failure branch.
                return new UnZipEvent(null, null);
            }

            @Override
            protected void onPostExecute(UnZipEvent unZipEvent) {
                // With no listener the result is dropped.
                if(listener == null) {
                    return;
                }
                if (null == unZipEvent.targetDir) {
                    listener.unZipFailure(unZipEvent);
                } else {
                    listener.unZipSuccess(unZipEvent);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Returns null unless the target is an existing directory, which unZipFile reports as failure.
     */
    public static File unzip(File zipFile, File targetDirectory, boolean isDir) throws IOException {
        if (targetDirectory.exists() && targetDirectory.isDirectory()) {
            return unzipUnchecked(zipFile, targetDirectory, isDir);
        } else {
            return null;
        }
    }

    /**
     * Stream-based extraction in archive order. With isDir true the target is deleted and
     * recreated by mkdir, which needs its parent to exist. On an exception, files already written
     * stay on disk.
     */
    public static File unzipUnchecked(File zipFile, File targetDirectory, boolean isDir) throws IOException {
        if (isDir) {
            deleteRecursive(targetDirectory);
        }
        if (!targetDirectory.exists() && !targetDirectory.isDirectory()) {
            targetDirectory.mkdir();
        }

        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192];
            // Canonical path plus separator, compared per entry with the same prefix rule as
            // checkInsideDir.
            String targetPath = targetDirectory.getCanonicalPath() + File.separator;

            while ((zipEntry = zipStream.getNextEntry()) != null) {
                File file = new File(targetDirectory, zipEntry.getName());
                // reject entries that would be written outside the target directory
                if (!(file.getCanonicalPath() + File.separator).startsWith(targetPath)) {
                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                }
                // Parents of file entries are made as needed, so archives without directory
                // entries still extract; a failed mkdirs aborts with FileNotFoundException.
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                }
                if (zipEntry.isDirectory()) continue;
                // An existing file with the same name is overwritten.
                FileOutputStream fout = new FileOutputStream(file);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fout);
                try {
                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // archive, so each loop copies one entry.
                    while ((len = zipStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, len);
                    }
                } finally {
                    bufferedOutputStream.close();
                }
            }
        } finally {
            zipStream.close();
        }

        return targetDirectory;
    }

}
