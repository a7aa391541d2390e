/*
 * Works out the name of the current process and finds or kills the app's processes through
 * ActivityManager. getCurrentProcessName fills the static processName cache once from
 * getProcessNameFromProc. That method matches the own pid in the running-process list and falls
 * back to /proc/<pid>/cmdline. getProcessNameCompat asks the framework first and overwrites the
 * cache on success. findProcessInfo and killProcessByName search getRunningProcesses by name, and
 * killPackageProcesses and its two wrappers kill the processes whose names begin with the package
 * name, the calling process last.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.util2.ListUtils;

public class ProcessUtils {

    /**
     * Cache for the current process name; null means not looked up yet. An empty result from
     * getProcessNameFromProc is cached too, so it is not retried.
     */
    public static String processName;


    /**
     * Scans the running processes in order for an exact name match. Returns the first match, or
     * null when the list is null or empty or nothing matches.
     */
    public static ActivityManager.RunningAppProcessInfo findProcessInfo(String processName) {
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = getRunningProcesses();
        if (ListUtils.isEmptyCollection(appProcessInfos)) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
            if (info.processName.equals(processName)) {
                return info;
            }
        }
        return null;
    }

    public static String getCurrentProcessName() {
        if (processName == null) {
            processName = getProcessNameFromProc(AppContextHolder.getAppContext());
        }
        return processName;
    }

    /**
     * Calls the hidden static ActivityThread.currentProcessName by reflection; any failure, or a
     * result that is not a String, gives null.
     */
    public static String readActivityThreadProcessName() {
        try {
            Class clz = Class.forName("android.app.ActivityThread");
            Method mtd = clz.getDeclaredMethod("currentProcessName");
            mtd.setAccessible(true);
            Object r = mtd.invoke(null);
            if ((r instanceof String))
                return (String) r;
        } catch (Throwable e) {
        }
        return null;
    }

    public static String getProcessNameFromProc(Context context) {
        int pid = Process.myPid();

        if (context == null || pid <= 0) {
            return "";
        }

        ActivityManager manager = ((ActivityManager) context.getSystemService("activity"));

        ActivityManager.RunningAppProcessInfo process = null;
        try {
            // If getRunningAppProcesses returns null the loop throws, which is caught here, and
            // the /proc fallback below is used.
            for (ActivityManager.RunningAppProcessInfo temp : manager.getRunningAppProcesses()) {
                if (temp.pid == pid) {
                    process = temp;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (process != null) {
            return process.processName;
        }

        FileInputStream in = null;
        // cmdline holds the process name followed by a zero byte. At most 128 bytes are read, so
        // longer names come back cut short.
        String procName = "/proc/" + pid + "/cmdline";
        try {
            byte[] data = new byte[128];
            in = new FileInputStream(procName);
            int len = in.read(data);
            if (len > 0) {
                int firstZeroIndex = len;
                for (int i = 0; i < len; i++) {
                    int currentByte = 0xFF & data[i];
                    // Stops at the first byte that is zero or has the high bit set; data[i] is
                    // signed, so those read as <= 0. For example, "app:remote" followed by a zero
                    // byte stops at index 10 and returns "app:remote".
                    if (currentByte > 0x80 || data[i] <= 0) {
                        firstZeroIndex = i;
                        break;
                    }
                }
                return new String(data, 0, firstZeroIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }

        return "";
    }

    public static String getProcessNameCompat() {
        String proName = null;
        // Application.getProcessName exists from API 28; older releases use the reflective
        // ActivityThread lookup.
        if (Build.VERSION.SDK_INT >= 28) {
            proName = Application.getProcessName();
        } else {
            proName = readActivityThreadProcessName();
        }
        if (TextUtils.isEmpty(proName)) {
            return getCurrentProcessName();
        }
        processName = proName;
        return processName;
    }


    /**
     * Returns null both when the system gives no list and when the call throws; findProcessInfo
     * checks for that.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
        List<ActivityManager.RunningAppProcessInfo> actProcess = null;
        try {
            actProcess = ((ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        } catch (Exception e) {

        }
        return actProcess;
    }


    public static boolean killProcessByName(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo find = findProcessInfo(processName);
        if (find == null) {
            return false;
        }
        // Only the first process with that name is killed, and true means the signal was sent, not
        // that the process has exited.
        Process.killProcess(find.pid);
        return true;
    }

    /**
     * With exclude_push_process set, any of the package's processes whose name contains "push" is
     * left running.
     */
    public static void killPackageProcesses(boolean exclude_push_process) {
        List<Integer> termination_pids = new ArrayList<Integer>();
        Context context = AppContextHolder.getAppContext();
        List<ActivityManager.RunningAppProcessInfo> actProcess = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // With no process list to work from, only the calling process is killed.
        if (ListUtils.isEmptyCollection(actProcess)) {
            termination_pids.add(Process.myPid());
        } else {
            int main_process_pid = -1;
            // The main process pid is held back and appended last. The calling process is
            // skipped in the kill loop and killed only after every other one has been
            // signalled.
            for (ActivityManager.RunningAppProcessInfo info : actProcess) {
                // 主进程后关闭
                if (info.processName.equals(context.getPackageName())) {
                    main_process_pid = info.pid;
                } else if (info.processName.startsWith(context.getPackageName())) {
                    if (!exclude_push_process) {
                        termination_pids.add(info.pid);
                    } else {
                        if (!info.processName.contains("push")) {
                            termination_pids.add(info.pid);
                        }
                    }
                }
            }

            if (main_process_pid != -1) {
                termination_pids.add(main_process_pid);
            }

        }

        if (!ListUtils.isEmptyCollection(termination_pids)) {
            boolean kill_self = false;
            for (Integer termination_pid : termination_pids) {
                // termination_pid is an Integer, and == against the int from myPid unboxes it, so
                // values are compared, not references.
                if (termination_pid == Process.myPid()) {
                    kill_self = true;
                    continue;
                }
                Process.killProcess(termination_pid);
            }
            if (kill_self) {
                Process.killProcess(Process.myPid());
            }
        }
    }


    /**
     * The main process is the one named exactly as the package, compared against the cached name
     * from getCurrentProcessName.
     */
    public static boolean isMainProcess() {
        Context context = AppContextHolder.getAppContext();
        return context.getPackageName().equals(getCurrentProcessName());
    }

    public static void killAllPackageProcesses() {
        killPackageProcesses(false);
    }


    public static void killPackageProcessesExceptPush() {
        killPackageProcesses(true);
    }
}
