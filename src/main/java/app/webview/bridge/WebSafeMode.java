/*
 * Removes the extracted UC core when the architecture of its native libraries does not match the
 * running process. clearMismatchedUcCore walks the core's update directories for armeabi-v7a and
 * arm64-v8a library folders and compares what it finds with is64BitRuntime. That check asks the
 * platform on API 23 and later and falls back to detectLibrary64Bit on older releases. Any failure
 * is logged and swallowed, leaving the files as they were.
 */
package app.webview.bridge;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;

import app.log.KLog;
import fileutil.FileUtils2;

public class WebSafeMode {

    // 进程位数与已解压的UC内核架构不一致时删除UC内核目录
    public static void clearMismatchedUcCore(Application context) {
        // Layout searched: ucmsdk/updates/<child>/<grandchild>/lib/<abi>. A missing or empty level
        // ends the check without deleting anything.
        try {
           File ucmsDir = context.getDir("ucmsdk", Context.MODE_PRIVATE);
           if (!ucmsDir.exists()) {
               KLog.warnFormatted("KLWeb", "UCSafeMode", "ucmsdk: %s is not exist", ucmsDir.getAbsolutePath());
               return;
           }
           File updatesDir = new File(ucmsDir, "updates");
           if (!updatesDir.exists()) {
               KLog.warnFormatted("KLWeb", "UCSafeMode", "ucmsdk updates is not exist", updatesDir.getAbsolutePath());
               return;
           }
           File[] childFiles = updatesDir.listFiles();
           if (childFiles == null || childFiles.length == 0) {
               KLog.warn("KLWeb", "UCSafeMode", "ucmsdk updates subDir is not exist");
               return;
           }

           File armV7Dir = null;
           File arm64Dir = null;
           // Process bitness is read once, up front, and compared with whichever library folders
           // are found.
           boolean oldProcess64Bit = is64BitRuntime(context);

           for (File child : childFiles) {
               if (!child.isDirectory()) {
                   continue;
               }
               File[] secondLevelFiles = child.listFiles();
               // An empty child directory stops the whole check, not just the scan of this child.
               if (secondLevelFiles == null || secondLevelFiles.length == 0) {
                   KLog.warn("KLWeb", "UCSafeMode", "ucmsdk updates subDir's subDir is not exist");
                   return;
               }
               for (File file : secondLevelFiles) {
                   if (!file.isDirectory()) {
                       continue;
                   }
                   // Stops scanning this child's entries once both ABI folders have been seen;
                   // until then a later match overwrites an earlier one.
                   if (armV7Dir != null && arm64Dir != null) {
                       break;
                   }
                   File armV7File = new File(file, "lib/armeabi-v7a");
                   if (armV7File.exists()) {
                       KLog.warnFormatted("KLWeb", "UCSafeMode", "find armeabi-v7a dir: %s dir exists:%s", armV7File.getAbsolutePath(), armV7File.exists());
                       armV7Dir = armV7File;
                   }
                   File arm64File = new File(file, "lib/arm64-v8a");
                   if (arm64File.exists()) {
                       KLog.warnFormatted("KLWeb", "UCSafeMode", "find arm64-v8a dir: %s dir  exists:%s", arm64File.getAbsolutePath(), arm64File.exists());
                       arm64Dir = arm64File;
                   }
               }
           }

           // A 32-bit library folder under a 64-bit process deletes the whole ucmsdk tree, not
           // only that folder: armeabi-v7a found and is64BitRuntime true means delete.
           if ((armV7Dir != null && armV7Dir.exists()) && oldProcess64Bit) {
               FileUtils2.deleteRecursively(ucmsDir.getAbsolutePath());
               KLog.warnFormatted("KLWeb", "UCSafeMode", "32->64 enter safe mode delete uc dir: %s, ucmsdk exists: %s", ucmsDir.getAbsolutePath(), ucmsDir.exists());
           } else if (armV7Dir != null && armV7Dir.exists()) {
               KLog.warnFormatted("KLWeb", "UCSafeMode", "32 process is using armeabi-v7a: %s", armV7Dir.getAbsolutePath());
           }

           // Checked independently of the branch above, so when both ABI folders exist one of the
           // two branches deletes, whatever the process bitness.
           if ((arm64Dir != null && arm64Dir.exists()) && !oldProcess64Bit) {
               FileUtils2.deleteRecursively(ucmsDir.getAbsolutePath());
               KLog.warnFormatted("KLWeb", "UCSafeMode", "64->32 enter safe mode delete uc dir: %s, ucmsdk exists: %s", ucmsDir.getAbsolutePath(), ucmsDir.exists());
           } else if (arm64Dir != null && arm64Dir.exists()) {
               KLog.warnFormatted("KLWeb", "UCSafeMode", "64 process is using arm64-v8a: %s", arm64Dir.getAbsolutePath());
           }
       } catch (Throwable throwable) {
           KLog.warn("KLWeb", "UCSafeMode", "Error happened in safe mode. ");
           throwable.printStackTrace();
       }
    }

    public static boolean is64BitRuntime(Application context) {
        // Process.is64Bit exists from API 23 (M) onward, so older releases use detectLibrary64Bit
        // instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? android.os.Process.is64Bit() : detectLibrary64Bit(context);
    }

    public static boolean detectLibrary64Bit(Application context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            // findLibrary is protected on ClassLoader, hence the reflective call with
            // setAccessible; a resolved path containing lib64 counts as 64-bit, and a null path as
            // 32-bit.
            Method method = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            method.setAccessible(true);
            String libPath = (String) method.invoke(classLoader, "art");
            return libPath != null && libPath.contains("lib64");
        } catch (Throwable throwable) {
            // If reflection fails, the device's first supported ABI decides: "arm64-v8a" gives
            // true, while "armeabi-v7a" or an empty list gives false.
            String cpuAbi = "";
            if (Build.SUPPORTED_ABIS.length > 0) {
                cpuAbi = Build.SUPPORTED_ABIS[0];
            }

            if (cpuAbi != null && cpuAbi.contains("arm64")) {
                return true;
            }
            return false;
        }
    }

}
