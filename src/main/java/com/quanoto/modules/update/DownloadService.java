/*
 * Service that downloads and installs an app upgrade package, doing all its work in onCreate. It
 * reads the expected size from preferences and reuses an existing file when checkExist matches its
 * size and version. Otherwise it checks free space, the download URL and the network before
 * starting a DownloadTask. That task's listener updates the progress notification and calls
 * startInstall on success. startInstall records the downloaded version, runs chmod when no SD card
 * is mounted, and launches an install intent. Failure branches and the end of startInstall call
 * stopSelf, and each step is reported through CollectInterestCoverHost tracking calls.
 */
package com.quanoto.modules.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quanoto.R;
import app.util.DeviceInfo;
import com.quanoto.base.util.FileUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.file.FileChecker;
import com.quanoto.base.util.file.UriHelper;
import task.TaskExecutor;
import com.quanoto.core.task.ScheduledTask;
import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.notification.update.UpdateNotification;

import java.io.File;
import java.io.IOException;

/**
 * 更新下载apk服务类
 *
 */

public class DownloadService extends Service {

    //保存在本地的Path
    private String mPath;
    //服务端的Size
    private long mSize;
    //文件夹名字
    private static final String UPGRADE_PATH = "upgrade";
    /**
     * getUpgradeFile builds mPath from the same folder and name constants that are passed to
     * DownloadTask.
     */
    private static final String UPGRADE_NAME = "quanoto.apk";
    private static final String TAG = "DownloadService";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started, and a bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CollectInterestCoverHost.trackUpgradeStatus("开始升级");
        // The size is stored as an int preference and widened to long. A missing or zero value
        // aborts at once, because the size is needed both for the space check and for matching an
        // existing file.
        mSize = PreferenceUtils.getInt("new_package_size", 0);
        if (mSize <= 0) {
            CollectInterestCoverHost.trackUpgradeStep("apk文件大小小于0");
            LogUtils.e(TAG, "apk file size error : " + 0);
            stopSelf();
            return;
        }
        mPath = getUpgradeFile();
        if (!checkExist()) {
            long availableBytes;
            // Free space is measured on external storage when an SD card is mounted, and on the
            // data partition otherwise.
            if (DeviceInfo.isSdCardMounted()) {
                if (DeviceInfo.isSdCardMounted()) {
                    availableBytes = getAvailableBytes(Environment.getExternalStorageDirectory());
                } else {
                    availableBytes = -1L;
                }
            } else {
                availableBytes = getAvailableBytes(Environment.getDataDirectory());
            }
            // The whole expected size must fit. For example, 50,000,000 bytes needed against
            // 40,000,000 free stops the service with a toast.
            if (mSize > availableBytes) {
                CollectInterestCoverHost.trackUpgradeStep("存储空间不足，导致无法下载");
                ToastUtils.show(R.string.anq, 0);
                stopSelf();
            } else {
                //如果本地没有下载过， 则从服务端下载apk
                String path = PreferenceUtils.getString("upgrade_apk_url", "");
                if (TextUtils.isEmpty(path)) {
                    CollectInterestCoverHost.trackUpgradeStep("下载链接为空，无法下载");
                    ToastUtils.show(R.string.anr, 0);
                    stopSelf();
                } else if (!NetworkUtils.isNetworkAvailable()) {
                    CollectInterestCoverHost.trackUpgradeStep("网络连接异常，取消下载");
                    ToastUtils.show(R.string.a_a, 0);
                    stopSelf();
                } else {
                    CollectInterestCoverHost.trackUpgradeStep("开始下载安装包，下载链接 = " + path);
                    DownloadTask task = new DownloadTask(path, UPGRADE_PATH, UPGRADE_NAME, mSize);
                    task.mShowProgress = true;
                    task.mDownloadListener = new DownloadTask.Listener() {
                        @Override
                        public void onSuccess(String url, String localPath) {
                            CollectInterestCoverHost.trackUpgradeStep("安装包下载成功");
                            //取消正在更新的通知栏
                            final UpdateNotification updateNotification = UpdateNotification.getInstance();
                            LogUtils.i("CancelUpdateNotify!");
                            // The notification is cancelled by a task submitted to TaskExecutor
                            // rather than inline in this callback; the success toast and install
                            // follow straight away.
                            TaskExecutor.getInstance().submit(new ScheduledTask(new Runnable() {
                                @Override
                                public void run() {
                                    updateNotification.cancel();
                                }
                            }, null));
                            ToastUtils.showToast(getString(R.string.ans));
                            // startInstall stops the service itself, so no stopSelf is needed on
                            // this path.
                            startInstall();
                        }

                        @Override
                        public void onFailure(String url, int errorCode, String errorMessage) {
                            CollectInterestCoverHost.trackUpgradeStep("安装包下载失败");
                            CollectInterestCoverHost.trackUpgradeStatus("升级失败");
                            ToastUtils.showToast(getString(R.string.qg));
                            stopSelf();
                        }

                        @Override
                        public void onProgress(long totalSize, long downloadSize) {
                            //更新通知栏的状态
                            int progress = (int) (100L * downloadSize / totalSize);
                            LogUtils.debug("---------> download apk file ----> progress = " + progress);
                            UpdateNotification.getInstance().updateProgress(progress >= 100 ? 100 : progress);
                        }
                    };
                    task.start();
                    // Shows the notification at 0% right after the task is started.
                    UpdateNotification.getInstance().updateProgress(0);
                }
            }
        } else {
            CollectInterestCoverHost.trackUpgradeStep("apk文件已经下载过");
            // A file of the right size and version is installed without any space or network
            // check.
            startInstall();
            stopSelf();
        }
    }

    // 目录所在分区的可用空间
    private long getAvailableBytes(File dir) {
        StatFs fs = new StatFs(dir.getPath());
        // API levels above 17 read the available bytes directly. Older ones multiply the free
        // block count by the block size, e.g. 10,000 blocks of 4,096 bytes give 40,960,000.
        // Because the block size is a long, the product is computed in long.
        if (DeviceInfo.getSdkInt() > 17) {
            return fs.getAvailableBytes();
        }
        long blockSize = fs.getBlockSize();
        return fs.getAvailableBlocks() * blockSize;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    private String getUpgradeFile() {
        // The path has the form storage dir/upgrade/quanoto.apk. It is computed once in onCreate
        // and used by both checkExist and startInstall.
        File file = FileUtils.getStorageDir("");
        return file.getAbsolutePath() + File.separator + UPGRADE_PATH + File.separator + UPGRADE_NAME;
    }

    private void chmod(String path) {
        //用户(u),同组(g),其他组(o)
        //可读(+r),可写 (+w),可执行(+x)
        //604：用户可读写，同组无权限，其他组可读
        if (StringUtils.isEmpty(path)) {
            return;
        }
        // The path is passed as its own argument to ProcessBuilder, so spaces in it need no
        // quoting or escaping.
        String[] command = {"chmod", "604", path};
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.directory(new File("/"));
            builder.redirectErrorStream(true);
            Process process = builder.start();
            try {
                // Waiting makes the permission change finish before startInstall goes on to fire
                // the intent. An interrupt is re-flagged on the thread instead of being lost.
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                // The process and all three of its streams are released whether or not the wait
                // completes.
                process.destroy();
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private boolean checkExist() {
        boolean isExist = false;
        // Both the length and the version must match. A file of the right size left from an older
        // release is downloaded again when upgrade_new_version differs from down_loaded_version.
        if (FileChecker.isFileExist(mPath)) {
            File file = new File(mPath);
            if (file.length() == mSize) {
                isExist = true;
            }
        }
        return isExist && PreferenceUtils.getInt("upgrade_new_version", 0) == PreferenceUtils.getInt("down_loaded_version", 0);
    }

    private void startInstall() {
        if (StringUtils.isEmpty(mPath)) {
            CollectInterestCoverHost.trackUpgradeStep("下载完成，下载保存路径异常");
            ToastUtils.show(R.string.abc, 1);
            stopSelf();
            return;
        }
        File apkFile = new File(mPath);
        if (!apkFile.exists()) {
            CollectInterestCoverHost.trackUpgradeStep("下载完成，在SD卡中找不到安装包");
            ToastUtils.show(R.string.abc, 1);
            stopSelf();
            return;
        }
        int statusCode = PreferenceUtils.getInt("upgrade_new_version", 0);
        // Saving the version here is what later lets checkExist accept this same file without
        // downloading it again.
        PreferenceUtils.saveInt("down_loaded_version", statusCode);
        if (!DeviceInfo.isSdCardMounted()) {
            chmod(mPath);
        }
        LogUtils.debug("---------> apk file path = " + apkFile.getAbsolutePath());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24 a file Uri can't be handed to another app, so a content Uri from
            // UriHelper with read permission is used. Older versions pass the file Uri directly.
            if (DeviceInfo.getSdkInt() >= 24) {
                Uri contentUri = UriHelper.getUri(this, apkFile);
                LogUtils.debug("-------------> contentUri = " + contentUri.toString());
                UriHelper.grantReadPermission(intent);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            startActivity(intent);
            CollectInterestCoverHost.trackUpgradeStatus("升级成功");
        } catch (Exception e) {
            CollectInterestCoverHost.trackUpgradeStep("下载完成，安装过程中失败");
            CollectInterestCoverHost.trackUpgradeStatus("升级失败");
            ToastUtils.show(R.string.a21, 0);
            ThrowableExtension.printStackTrace(e);
        }
        stopSelf();
    }
}
