package com.netease.hearttouch.candywebcache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Workaround for Android's {@code UnsatisfiedLinkError}: if the system loader
 * can't find a native library, it is unpacked from the APK and loaded from there.
 */
public class ReLinker {
    private static final int COPY_BUFFER_SIZE = 4096;
    private static final String LIB_DIR = "lib";
    private static final int MAX_TRIES = 5;

    private ReLinker() {
    }

    /**
     * Quietly closes a closeable resource (e.g. a stream or file). The input
     * can be null and any IOException thrown by close() is ignored. This is
     * an alternative to the Java 7 technique of try-with-resources.
     *
     * @param closeable The closeable object.
     */
    private static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Copy some bytes from an input stream to an output stream.
     *
     * @param from Stream to read from.
     * @param to   Stream to write to.
     * @throws IOException if there is a problem reading or writing.
     */
    private static void copy(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[COPY_BUFFER_SIZE];
        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
        }
    }

    /**
     * Get the source APK file for a context.
     *
     * @param context The context.
     * @return The APK file.
     */
    private static File getApkFile(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return new File(info.sourceDir);
    }


    /**
     * Get the lib directory for storing our unpacked library.
     * Requires Context for getting application data directory.
     *
     * @param context The context.
     * @return The private workaround lib directory.
     */
    private static File getAppWorkaroundLibDir(Context context) {
    /* context.getDir() returns a private app directory with the given name.
       We choose to use the lib directory, with mode zero.
     */
        return context.getDir(LIB_DIR, 0);
    }


    /**
     * Get the external storage /sdcard directory for storing our unpacked library.
     *
     * @return The external storage workaround lib directory.
     */
    private static File getExternalWorkaroundLibDir(Context context) {
        File main = Environment.getExternalStorageDirectory();
        File apk = new File(main, context.getPackageName());
        File lib = new File(apk, "libs");
        if (!lib.exists()) {
            lib.mkdirs();
        }

        return lib;
    }

    /**
     * Get the lib file to write to before unpacking and trying it.
     * Given a Context, and a library name.
     *
     * @param libName The library name.
     * @return The library file.
     */
    private static File getWorkaroundLibFile(Context context, String libName) {
        String libraryFileName = System.mapLibraryName(libName);
        File dir = getAppWorkaroundLibDir(context);
        File libFile = new File(dir, libraryFileName);

        // If the free space left is smaller than the APK, use sdcard.
        if (!libFile.exists()) {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            long spaceLeft = (long) stat.getFreeBlocks() * stat.getBlockSize();

            long apkSize = getApkFile(context).length();
            if (spaceLeft < apkSize) {
                // We won't have space for our library. Try the private cache directory.
                File extDir = context.getCacheDir();
                libFile = new File(extDir, libraryFileName);
            }
        }

        return libFile;
    }


    /**
     * Given a Context, and a library name, unpack the library if necessary
     * and try it. Returns false if it still can't be loaded.
     *
     * @param context The application context.
     * @param libName The library name.
     * @return If the library was loaded successfully.
     */
    public static boolean loadLibrary(Context context, String libName) {
        if (context != null && !TextUtils.isEmpty(libName)) {
            try {
                System.loadLibrary(libName);
                return true;
            } catch (UnsatisfiedLinkError e) {
                File libFile = getWorkaroundLibFile(context, libName);
                if (!libFile.exists()) {
                    unpackLibrary(context, libName, libFile);
                }


                try {
                    // Attempt to load
                    System.load(libFile.getAbsolutePath());
                    return true;
                } catch (UnsatisfiedLinkError e2) {
                    // Nothing we can do anymore
                    return false;
                }
            }
        } else {
            // Invalid arguments.
            return false;
        }
    }


    /**
     * Unpack an APK resource into the destination file.
     *
     * @param context   The context.
     * @param libName   The library name.
     * @param toInstall The install location for the library.
     */
    private static void unpackLibrary(Context context, String libName, File toInstall) {
        ZipFile zipFile = null;

        try {
            InputStream zipEntryContentStream = null;
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            zipFile = new ZipFile(new File(applicationInfo.sourceDir), ZipFile.OPEN_READ);

            ZipEntry zipEntry = null;

            String mappedLibName = System.mapLibraryName(libName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
                String bestLibFileName = null;
                for (String abi : Build.SUPPORTED_ABIS) {
                    String libFileName = LIB_DIR + "/" + abi + "/" + mappedLibName;
                    bestLibFileName = libFileName;
                    ZipEntry tempEntry = zipFile.getEntry(libFileName);
                    if (tempEntry != null) {
                        zipEntry = tempEntry;
                        break;
                    }
                }

                if (zipEntry == null) {
                    // 没有匹配的abi，直接抛出异常
                    if (bestLibFileName != null) {
                        throw new MissingLibraryException(bestLibFileName);
                    } else {
                        throw new MissingLibraryException(libName);
                    }
                }
            } else {
                String bestLibFileName = LIB_DIR + "/" + Build.CPU_ABI + "/" + mappedLibName;
                zipEntry = zipFile.getEntry(bestLibFileName);
                if (zipEntry == null) {
                    // 没有匹配的abi，直接抛出异常
                    throw new MissingLibraryException(bestLibFileName);
                }
            }

            // "touch"
            toInstall.delete();
            if (toInstall.createNewFile()) {
                try {
                    FileOutputStream targetOutStream = null;
                    try {
                        zipEntryContentStream = zipFile.getInputStream(zipEntry);
                        targetOutStream = new FileOutputStream(toInstall);
                        copy(zipEntryContentStream, targetOutStream);

                        toInstall.setReadable(true, false);
                        toInstall.setExecutable(true, false);
                        toInstall.setWritable(true);
                    } catch (FileNotFoundException ignored) {
                        return;
                    } finally {
                        closeSilently(zipEntryContentStream);
                        closeSilently(targetOutStream);
                    }
                } catch (IOException ignored) {
                    // Exception unpacking libraries.
                }
            }
        } catch (IOException ignored) {
        } catch (MissingLibraryException ignored) {
            // No entry for a supported ABI; loading will fail and return false.
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }

    }


    private static class MissingLibraryException extends RuntimeException {
        public MissingLibraryException(String path) {
            super(path);
        }
    }
}
